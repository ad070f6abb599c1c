package com.netease.nimlib.sdk.uinfo.model;

/**
 * Stand-in for the NetEase IM SDK's user profile.
 */
public class NimUserInfo {

    private final String name;
    private final String avatar;

    public NimUserInfo(String name, String avatar) {
        this.name = name;
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
