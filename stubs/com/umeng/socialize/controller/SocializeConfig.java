package com.umeng.socialize.controller;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the Umeng social SDK's configuration. The stand-in signs in to no platform and
 * starts no sign-in screen, so no handler waits for a result.
 */
public class SocializeConfig {

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
