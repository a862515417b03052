/*
 * Maps a SortInfo element with coding and sort attributes; XStream converts sort to an int, so a
 * non-numeric value fails the parse.
 */
package com.android.business.dpsdk.entity;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 通道在某个组织（编码）下的排序
 */
@XStreamAlias("SortInfo")
public class DeviceTreeSortInfo {
    @XStreamAsAttribute
    public String coding;

    @XStreamAsAttribute
    public int sort;
}
