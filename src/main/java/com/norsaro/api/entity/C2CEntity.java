package com.norsaro.api.entity;

import java.io.Serializable;

/** The head image and nickname of a customer conversation's peer, kept under "C2C" + peer id. */
public class C2CEntity implements Serializable {
    /**
     * Both fields may be null when the peer's head image or nickname has not been set.
     */
    private String headUrl;
    private String nickName;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
