package me.gold.day.android.service;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cn.calrenor.day.entity.response.AliApiResult;

/**
 * Checks an SMS code in the background behind a progress dialog, then hands the AliApiResult
 * (null when the request failed) to the callback as msg.obj on the UI thread.
 */
class ProgressApiTask extends AsyncTask<String, Void, AliApiResult> {
    final UserService service;
    final ProgressDialog dialog;
    final String codeKey;
    final String code;
    final Handler.Callback callback;

    ProgressApiTask(UserService service, ProgressDialog dialog, String codeKey, String code, Handler.Callback callback) {
        this.service = service;
        this.dialog = dialog;
        this.codeKey = codeKey;
        this.code = code;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        dialog.show();
    }

    @Override
    protected AliApiResult doInBackground(String... params) {
        return service.checkSmsCode(code, codeKey);
    }

    @Override
    protected void onPostExecute(AliApiResult result) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        Message msg = Message.obtain();
        msg.obj = result;
        callback.handleMessage(msg);
    }
}
