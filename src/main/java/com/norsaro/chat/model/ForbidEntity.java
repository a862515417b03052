package com.norsaro.chat.model;

import java.io.Serializable;

/**
 * Body of api/school/msgGroup/forbid: whether the group is to be silenced.
 */
public class ForbidEntity implements Serializable {

    private boolean forbid;
    /**
     * The group whose mute state is set.
     */
    private String groupId;

    public void setForbid(boolean forbid) {
        this.forbid = forbid;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
