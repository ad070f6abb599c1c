/*
 * Receives share responses from the SDK, lets the parent callback activity handle each one first,
 * then shows a short toast for success or failure.
 */
package me.gold.day.android.wxapi;

import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onResp(BaseResp baseResp) {
        super.onResp(baseResp);
        // Only these two codes show a toast; any other code ends silently after the parent
        // handling.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            Toast.makeText(this, "分享成功！", Toast.LENGTH_SHORT).show();
        } else if (baseResp.errCode == -3) {
            Toast.makeText(this, "分享失败！", Toast.LENGTH_SHORT).show();
        }
    }
}
