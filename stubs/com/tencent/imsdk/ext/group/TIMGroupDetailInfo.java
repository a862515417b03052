/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), which is not served and whose server can't be
 * had. See IMServer for the in-memory server behind it.
 */
package com.tencent.imsdk.ext.group;

public class TIMGroupDetailInfo {
    private final boolean silenceAll;
    private final long memberNum;

    public TIMGroupDetailInfo(boolean silenceAll, long memberNum) {
        this.silenceAll = silenceAll;
        this.memberNum = memberNum;
    }

    /** True while the whole group is muted. */
    public boolean isSilenceAll() {
        return silenceAll;
    }

    public long getMemberNum() {
        return memberNum;
    }
}
