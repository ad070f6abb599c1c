/*
 * Background task that claims the treasure box on the server and handles the three outcomes:
 * success, an empty box, or an error. onPreExecute shows a loading dialog, doInBackground makes
 * the claim off the main thread, and onPostExecute hides the dialog, updates the views held by the
 * listener and shows the matching dialog or toast.
 */
package me.gold.day.android.ui;

import android.os.AsyncTask;
import android.view.View;

import cn.calrenor.day.entity.Treasure;
import cn.calrenor.day.entity.response.CommonResponse;
import me.gold.day.android.helper.TreasureHelper;

/**
 * 领取宝箱任务
 */
class TreasureTask extends AsyncTask<Void, Void, CommonResponse<Treasure>> {
    final ProductAdviceClickListener listener;

    TreasureTask(ProductAdviceClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.activity.showNetLoadingProgressDialog("");
    }

    @Override
    protected CommonResponse<Treasure> doInBackground(Void... voids) {
        CommonResponse<Treasure> commonResponse = null;
        try {
            // dkSwitchKey, set by TreasureFetchThread, selects "1003" or "1001", so the claim
            // matches the fetched box.
            String typeCode = ProductDetailActivity.dkSwitchKey.equals(ProductDetailActivity.dkKey) ? "1003" : "1001";
            commonResponse = TreasureHelper.clickTreasure(listener.activity.context, typeCode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Null after an exception; onPostExecute then only hides the loading dialog.
        return commonResponse;
    }

    @Override
    protected void onPostExecute(CommonResponse<Treasure> commonResponse) {
        super.onPostExecute(commonResponse);
        listener.activity.hideNetLoadingProgressDialog();
        if (commonResponse != null) {
            try {
                if (commonResponse.isSuccess()) {
                    listener.hideView.setVisibility(View.GONE);
                    listener.animView.clearAnimation();
                    // Cancels the pending timeout message so the box is not handled again after it
                    // is claimed.
                    listener.activity.timeoutHandler.removeMessages(0);
                    // The claim time is saved under dkSwitchKey, unlike a close, which uses
                    // iconCloseKey.
                    TreasureHelper.saveLastShownTime(listener.activity.context, ProductDetailActivity.dkSwitchKey, System.currentTimeMillis());
                    // TreasureResultCallback receives the response so it can show the reward once
                    // the dialog is done.
                    TreasureHelper.showTreasureDialog(listener.activity.context, commonResponse.getData(), new TreasureResultCallback(this, commonResponse));
                } else if ("11207".equals(commonResponse.getErrorCode())) {
                    TreasureHelper.showEmptyTreasureDialog(listener.activity.context, new TreasureClearCallback(this));
                } else {
                    // The server's error text is shown when it is non-blank; otherwise a generic
                    // failure toast appears.
                    if (commonResponse.getErrorInfo() != null && commonResponse.getErrorInfo().trim().length() > 0) {
                        listener.activity.showCusToast(commonResponse.getErrorInfo());
                    } else {
                        listener.activity.showCusToast("操作失败！");
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
