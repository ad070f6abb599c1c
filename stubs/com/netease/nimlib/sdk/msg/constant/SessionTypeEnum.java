package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase IM SDK's session kinds; the stand-in holds one-to-one sessions only.
 */
public enum SessionTypeEnum {
    P2P
}
