/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), which is not served and whose server can't be
 * had. See IMServer for the in-memory server behind it.
 */
package com.tencent.imsdk;

/** Told when a group of the logged-in user changes (created, joined, muted). */
public interface TIMGroupEventListener {
    void onGroupChanged(String groupId);
}
