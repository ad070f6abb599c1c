package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response: the result code of a share sent to WeChat.
 */
public class BaseResp {

    public static class ErrCode {
        public static final int ERR_OK = 0;
    }

    public int errCode;
}
