/*
 * Runs when a claimed treasure's dialog sends its message, using the response from the claim. It
 * clears the fragment's stored treasure response. Then it either shows a success message or, for
 * treasure type 1003, opens WebActivity with the treasure's URL-decoded value and a title taken
 * from its description.
 */
package me.gold.day.android.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.calrenor.day.entity.Treasure;
import cn.calrenor.day.entity.response.CommonResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import me.gold.day.android.ui.WebActivity;

class TreasureMessageCallback implements Handler.Callback {

	final TreasureTask owner;
	final CommonResponse response;
	
	TreasureMessageCallback(TreasureTask parent, CommonResponse result) {
		owner = parent;
		response = result;
	}

	@Override
	public boolean handleMessage(Message msg) {
		owner.listener.owner.treasureResponse = null;
		if (!"1003"
				.equals(((Treasure) response.getData())
						.getTreasureTypeCode())) {
			owner.listener.owner.showMessage("领取成功！");
		} else {
			String title = ((Treasure) response.getData()).getDesc();
			String defaultTitle = title;
			String okBtnText = "";
			String cancelBtnText = "";
			// A description that splits into exactly three '|' parts gives title, ok text and
			// cancel text; for example, 'A|B|C' yields the title A. Any other shape keeps the
			// whole description as the title.
			if (title != null && title.contains("|")) {
				String[] descs = title.split("\\|");
				if (descs.length == 3) {
					defaultTitle = descs[0];
					okBtnText = descs[1];
					cancelBtnText = descs[2];
				}
			}
			String url;
			try {
				// UTF-8 is always supported by Java, so the catch exists only for the checked
				// exception; if it ever ran, no page would open.
				url = URLDecoder.decode(
						((Treasure) response.getData()).getValue(),
						"UTF-8");
				Intent intent = new Intent();
				intent.setClass(owner.listener.owner.getActivity(),
						WebActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", defaultTitle);
				owner.listener.owner.getActivity().startActivity(intent);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

}
