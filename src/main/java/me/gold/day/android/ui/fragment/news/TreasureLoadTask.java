/*
 * Claims a treasure when the box is tapped. It shows a loading dialog, calls
 * TreasureHelper.clickTreasure off the UI thread, then hides the dialog and branches on the
 * response. On success it hides the box, cancels any pending re-show, saves the shown time and
 * opens the reward dialog with TreasureWebCallback. Error code "11207" opens the empty dialog with
 * TreasureDismissCallback. Otherwise the server's error text, or a fixed message, is shown. The
 * fragment and views are reached through the TreasureOpenListener that started the task.
 */
package me.gold.day.android.ui.fragment.news;

import android.os.AsyncTask;
import android.view.View;

import cn.calrenor.day.entity.Treasure;
import cn.calrenor.day.entity.response.CommonResponse;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.helper.TreasureHelper;

class TreasureLoadTask extends AsyncTask<Void, Void, CommonResponse<Treasure>> {

    final TreasureOpenListener opener;

    TreasureLoadTask(TreasureOpenListener opener){
        this.opener = opener;
    }

    @Override
    protected CommonResponse<Treasure> doInBackground(Void... params) {
        return this.fetchTreasure(params);
    }

    @Override
    protected void onPostExecute(CommonResponse<Treasure> result) {
        this.handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // If the host activity is not a BaseActivity, the cast throws; the exception is printed
        // and the claim goes on without the dialog.
        try {
            ((BaseActivity) opener.fragment.getActivity()).showNetLoadingProgressDialog("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	protected CommonResponse<Treasure> fetchTreasure(Void... params) {
	    CommonResponse<Treasure> response = null;

	    try {
	        response = TreasureHelper.clickTreasure(opener.fragment.getActivity(), "1001");
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	    // null when clickTreasure throws; handleResult then only hides the dialog.
	    return response;
	}

	protected void handleResult(CommonResponse<Treasure> response) {
	    super.onPostExecute(response);
	    try {
	        ((BaseActivity) opener.fragment.getActivity()).hideNetLoadingProgressDialog();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    // A null response shows no message at all.
	    if (response != null) {
	        try {
	            if (response.isSuccess()) {
	                opener.treasureView.setVisibility(View.GONE);
                    opener.treasureImage.clearAnimation();
                    opener.fragment.handler.removeMessages(0);
                    TreasureHelper.saveLastShownTime(opener.fragment.getActivity(), NewsFragment.TAG, System.currentTimeMillis());

	                TreasureHelper.showTreasureDialog(opener.fragment.getActivity(), response.getData(), new TreasureWebCallback(this, response));

                } else if("11207".equals(response.getErrorCode())) {
                    TreasureHelper.showEmptyTreasureDialog(opener.fragment.getActivity(), new TreasureDismissCallback(this));
                } else if (response.getErrorInfo() != null && response.getErrorInfo().trim().length()>0) {
	                opener.fragment.showMessage(response.getErrorInfo());
	            } else {
	                opener.fragment.showMessage("操作失败！");
	            }
	        } catch(Exception e){
	        	e.printStackTrace();
	        }
	    }
	}

}
