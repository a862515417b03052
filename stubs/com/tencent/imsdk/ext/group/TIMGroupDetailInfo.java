/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), which is not served and whose server can't be
 * had. See IMServer for the in-memory server behind it.
 */
package com.tencent.imsdk.ext.group;

public class TIMGroupDetailInfo {
    private final String groupId;
    private final String groupName;
    private final boolean silenceAll;
    private final long memberNum;

    public TIMGroupDetailInfo(String groupId, String groupName, boolean silenceAll, long memberNum) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.silenceAll = silenceAll;
        this.memberNum = memberNum;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    /** True while the whole group is muted. */
    public boolean isSilenceAll() {
        return silenceAll;
    }

    public long getMemberNum() {
        return memberNum;
    }
}
