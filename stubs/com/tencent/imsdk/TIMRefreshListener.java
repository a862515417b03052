/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), which is not served and whose server can't be
 * had. See IMServer for the in-memory server behind it.
 */
package com.tencent.imsdk;

/** Told when the conversations have been synced after a login. */
public interface TIMRefreshListener {
    void onRefresh();
}
