/*
 * Claims treasure "1002" in the background while a loading dialog is up. On success it hides the
 * box, stops its animation, cancels exitHandler message 0, records the show time and shows the
 * result dialog with TreasureResultHandler. Error "11207" shows the empty dialog with
 * TreasureErrorHandler. Other failures toast the server's text or a fallback. A null response,
 * from a background exception, only closes the loading dialog.
 */
package me.gold.day.android.ui;

import android.os.AsyncTask;
import android.view.View;

import cn.calrenor.day.entity.Treasure;
import cn.calrenor.day.entity.response.CommonResponse;

import me.gold.day.android.helper.TreasureHelper;

class TreasureTask2 extends AsyncTask<Void, Integer, CommonResponse<Treasure>> {

    final TreasureClickListener listener;

    TreasureTask2(TreasureClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.activity.showNetLoadingProgressDialog("");
    }

    @Override
    protected CommonResponse<Treasure> doInBackground(Void... params) {

        CommonResponse<Treasure> response = null;
        try {
            response = TreasureHelper.clickTreasure(listener.activity.context, "1002");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    @Override
    protected void onPostExecute(CommonResponse<Treasure> response) {
        super.onPostExecute(response);

        // The loading dialog is hidden before any branch, so it closes in every outcome, null
        // included.
        listener.activity.hideNetLoadingProgressDialog();
        if (response != null) {
            try {
                if (response.isSuccess()) {
                    listener.view.setVisibility(View.GONE);
                    listener.view1.clearAnimation();

                    // Cancelling message 0 lets VideoHeartbeatThread fetch again, as
                    // CloseVideoListener does.
                    listener.activity.exitHandler.removeMessages(0);
                    TreasureHelper.saveLastShownTime(listener.activity.context, "VideoActivity", System.currentTimeMillis());

                    TreasureHelper.showTreasureDialog(listener.activity.context, response.getData(), new TreasureResultHandler(this, response));
                } else {
                    if ("11207".equals(response.getErrorCode()))
                    {
                        TreasureHelper.showEmptyTreasureDialog(listener.activity.context, new TreasureErrorHandler(this));
                    } else {
                        // Whitespace-only error text counts as empty: "  " gets the fallback
                        // toast.
                        if (response.getErrorInfo() != null && response.getErrorInfo().trim().length() > 0) {
                            listener.activity.showCusToast(response.getErrorInfo());
                        } else {
                            listener.activity.showCusToast("操作失败！");
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while updating the screen is caught, leaving the screen as it was
                // at that point.
                e.printStackTrace();
            }
        }
    }
}
