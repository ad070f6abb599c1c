package com.gensee.routine;

/**
 * Stand-in for the Gensee SDK's room member: the id the room gave it and its display name.
 */
public class UserInfo {

    private final long id;
    private final String name;

    public UserInfo(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
