/*
 * Runs the unfollow request off the main thread and reports the outcome on screen. onPreExecute
 * shows a loading dialog, and doInBackground calls UserService.cancelSubscription with the stored
 * user info and the analyst's id. onPostExecute hides the dialog, then either removes the analyst
 * from the list adapter or shows an error toast.
 */
package me.gold.day.android.ui;

import android.os.AsyncTask;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.TempObject;
import cn.calrenor.day.entity.response.CommonResponse;
import me.gold.day.android.service.UserService;
import me.gold.day.android.ui.fragment.HomeFragment2;

/** 执行取消关注操作的异步任务 */
class CancelFollowTask extends AsyncTask<Void, Void, CommonResponse<TempObject>> {
    final CancelFollowConfirmListener listener;

    CancelFollowTask(CancelFollowConfirmListener cancelFollowConfirmListener) {
        this.listener = cancelFollowConfirmListener;
    }

    @Override
    protected CommonResponse<TempObject> doInBackground(Void... voidArr) {
        return requestCancel(voidArr);
    }

    @Override
    protected void onPostExecute(CommonResponse<TempObject> r) {
        handleResult(r);
    }

    @Override
    protected void onPreExecute() {
        this.listener.activity.showNetLoadingProgressDialog("");
    }

    protected CommonResponse<TempObject> requestCancel(Void... voidArr) {
        // The analyst's user id is sent as decimal text, e.g. 42 becomes "42".
        return new UserService(this.listener.activity.context).cancelSubscription(this.listener.activity.context, new UserInfoDao(this.listener.activity.context).getUserInfo(), 1, this.listener.analystInfo.getUserId() + "");
    }

    protected void handleResult(CommonResponse<TempObject> commonResponse) {
        this.listener.activity.hideNetLoadingProgressDialog();
        // A null response closes the dialog and shows the generic failure message.
        if (commonResponse != null) {
            // On success the row is removed and HomeFragment2.needRefresh is set only when the
            // adapter exists; without an adapter only the toast appears.
            if (commonResponse.isSuccess()) {
                this.listener.activity.showCusToast("取消成功！");
                if (this.listener.activity.adapter != null) {
                    this.listener.activity.adapter.remove(this.listener.analystInfo);
                    this.listener.activity.adapter.notifyDataSetChanged();
                    HomeFragment2.needRefresh = true;
                    return;
                }
                return;
            }
            // A blank or whitespace-only error text, e.g. "  ", falls back to the generic failure
            // toast; otherwise the server's own text is shown.
            if (commonResponse.getErrorInfo() == null || commonResponse.getErrorInfo().trim().length() <= 0) {
                this.listener.activity.showCusToast("操作失败！");
            } else {
                this.listener.activity.showCusToast(commonResponse.getErrorInfo());
            }
        } else {
            this.listener.activity.showCusToast("操作失败！");
        }
    }
}
