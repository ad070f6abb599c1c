/*
 * Reacts to the result of a Umeng update check on the about screen. An available update opens the
 * agent's update dialog. No update shows a toast and reveals the version view. A timeout shows a
 * retry toast.
 */
package me.gold.day.android.ui;

import android.view.View;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class AboutUsUpdateListener implements UmengUpdateListener {

	final AboutUsActivity activity;
	final TextView versionView;
	
	AboutUsUpdateListener(AboutUsActivity activity, TextView versionView) {
		this.activity = activity;
		this.versionView = versionView;
	}
	
	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		// Status codes other than 0, 1 and 3 produce no feedback at all.
		switch (updateStatus) {
		case 0: // has update
			UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
			break;
		case 1: // has no update
			activity.showCusToast("已经是最新版本！");
			if (versionView != null) {
				versionView.setVisibility(View.VISIBLE);
			}
			break;
		case 3: // time out
			activity.showCusToast("检测已超时，请重试");
			break;
		}
		
	}
}
