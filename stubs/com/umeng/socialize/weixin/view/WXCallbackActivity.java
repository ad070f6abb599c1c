package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the Umeng social SDK's WeChat callback screen. It reads the result the stand-in
 * share controller put under "errCode", hands it to onResp and closes.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseResp resp = new BaseResp();
        resp.errCode = getIntent().getIntExtra("errCode", -3);
        onResp(resp);
    }

    public void onResp(BaseResp resp) {
        finish();
    }
}
