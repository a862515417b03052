/*
 * Integer codes 1 to 4 that tell what a device tree is built for: preview, playback, alarm query
 * or video.
 */
package com.android.business.entity;

public class GroupTreeType {

    /** 设备树用于预览 **/
    public static final int TREE_TYPE_PREVIEW = 1;
    /** 设备树用于回放 **/
    public static final int TREE_TYPE_PLAYBACK = 2;
    /** 设备树用于报警查询 **/
    public static final int TREE_TYPE_ALARMQUERY = 3;
    /** 设备树用于视频 **/
    public static final int TREE_TYPE_VIDEO = 4;
}
