/*
 * Claims a treasure box in the background for HomeFragment through TreasureClickListener. The
 * progress dialog is shown before the request and hidden after it. doInBackground calls
 * TreasureHelper.clickTreasure with code 1001 and returns null if that throws. A successful claim
 * hides the box, stops the tip animation, cancels pending what-0 treasure messages, saves the
 * current time as the last shown time and shows the treasure dialog with a
 * TreasureMessageCallback. Error code 11207 shows the empty-box dialog instead, and any other
 * failure shows the server text or a generic message.
 */
package me.gold.day.android.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

import cn.calrenor.day.entity.Treasure;
import cn.calrenor.day.entity.response.CommonResponse;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.helper.TreasureHelper;

class TreasureTask extends AsyncTask<Void, Void, CommonResponse<Treasure>>{
	final TreasureClickListener listener;
	TreasureTask(TreasureClickListener parent) {
		listener = parent;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The cast and dialog call are wrapped, so an activity that is not a BaseActivity, or a
		// detached fragment, only prints a trace.
		try {
			((BaseActivity) listener.owner.getActivity())
					.showNetLoadingProgressDialog("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected CommonResponse<Treasure> doInBackground(Void... arg0) {
		CommonResponse<Treasure> response = null;
		try {
			response = TreasureHelper.clickTreasure(
					listener.owner.getActivity(), "1001");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	@Override
	protected void onPostExecute(CommonResponse<Treasure> result) {
		super.onPostExecute(result);
		try {
			((BaseActivity) listener.owner.getActivity())
					.hideNetLoadingProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null result, from a failed or thrown call, ends the task with no message.
		if (result != null) {
			try {
				if (result.isSuccess()) {
					listener.first.setVisibility(View.GONE);
					listener.second.clearAnimation();
					listener.owner.treasureHandler.removeMessages(0);
					TreasureHelper.saveLastShownTime(listener.owner.getActivity(), listener.owner.TAG, System.currentTimeMillis());
					TreasureHelper.showTreasureDialog(listener.owner.getActivity(), result.getData(), new TreasureMessageCallback(this, result));
				} else if ("11207".equals(result.getErrorCode())) {
					TreasureHelper.showEmptyTreasureDialog(listener.owner
							.getActivity(), new ClearLockCallback(this));
				}
				else {
					
					if (result.getErrorInfo() != null
							&& result.getErrorInfo().trim().length() > 0) {
						listener.owner.showMessage(result.getErrorInfo());
					} else {
						listener.owner.showMessage("操作失败！");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
