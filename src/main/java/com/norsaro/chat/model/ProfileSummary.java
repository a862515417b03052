package com.norsaro.chat.model;

/** A group in a list: its id and name. */
public class ProfileSummary {
    private final String identify;
    private final String name;

    /**
     * getGroupName calls equals on identify, so identify must not be null.
     */
    public ProfileSummary(String identify, String name) {
        this.identify = identify;
        this.name = name;
    }

    public String getIdentify() {
        return identify;
    }

    public String getName() {
        return name;
    }
}
