package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * Stand-in for the Umeng social SDK's sign-in handler: it takes the result of the sign-in screen
 * that was started for requestCode.
 */
public interface UMSsoHandler {

    void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
