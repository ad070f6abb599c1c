package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's check result: the version offered by an update.
 */
public class UpdateResponse {

    public final String version;

    public UpdateResponse(String version) {
        this.version = version;
    }
}
