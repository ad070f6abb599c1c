/*
 * Settles a single guess order in the background. It reads the GuessOrder from the alarm intent
 * and fetches K-line data for the order's source, code and interval. It then finds the candle
 * whose time equals the order's data time and compares the order's open with the open of the entry
 * before it to get the direction. The direction and that entry's close are posted to the
 * settlement endpoint. A successful response with data is passed to AlarmReceiver.callback in
 * onPostExecute, which runs on the main thread.
 */
package me.gold.day.android.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;

import cn.calrenor.day.entity.GuessObject;
import cn.calrenor.day.entity.GuessOrder;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.view.CandleData;

import java.util.List;

import me.gold.day.android.c.QuoteParser;
import me.gold.day.android.service.GuessApi;
import me.gold.day.android.ui.liveroom.common.LogUtil;

class GuessInsertTask extends AsyncTask<String, Void, CommonResponse<GuessObject>> {
		final AlarmReceiver receiver;
		final Intent intent;
		final Context context;

		GuessInsertTask(AlarmReceiver receiver, Intent intent, Context context) {
			this.receiver = receiver;
			this.intent = intent;
			this.context=context;
		}

		@Override
		protected CommonResponse<GuessObject> doInBackground(String... params) {
			CommonResponse<GuessObject> resObj=null;
			try {
				LogUtil.logError(receiver.tag, "doInBackground");
				GuessOrder order = (GuessOrder) intent
						.getSerializableExtra("object");
				LogUtil.logError(receiver.tag, "guessId == "
						+ order.getGuessId());
				if (order == null) {
					return resObj;
				}
				// Arguments are passed as source, code, interval, the order that
				// QuoteParser.fetchKline takes.
				List<CandleData> marketList = QuoteParser.fetchKline(
						order.getSource(), order.getCode(),
						order.getInterval());
				if (marketList != null && marketList.size() > 0) {
					final long time = order.getDatatime();
					double open = order.getOpen();
					int index = -1;
					for (int i = 0; i < marketList.size(); i++) {
						if (time == marketList.get(i).getTime()) {
							index = i;
							break;
						}
					}
					LogUtil.logError(receiver.tag, "index=" + index);
					// A match at 0 or 1 gives no usable earlier entry, since index - 1 must be at
					// least 1. No match gives -1. All of these return null and nothing is settled.
					if (index == 0) {
						return resObj;
					} else if (index - 1 >= 1 && index - 1 < marketList.size()) {
						// 取匹配位置的前一根K线
						CandleData data = marketList.get(index - 1);
						// An earlier entry with the same time is treated as a duplicate and not
						// settled.
						if (data.getTime() == time) {
							return resObj;
						} else {
							// The direction is 1 when the order's open is below the entry's open
							// and 0 when it is above. When they are equal, the user's own up/down
							// choice is kept.
							int updown = 0;
							if (open < data.getOpen()) {
								updown = 1;
							} else if (open == data.getOpen()) {
								updown = order.getUpOrDown();
							} else {
								updown = 0;
							}
							resObj = new GuessApi(context).settleGuess(
									"http://api.example/user/guessMarket/insertMarket",
									order.getGuessId() + "", updown,
									data.getClose() + "");
						}
					} else {
						return resObj;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resObj;
		}

		@Override
		protected void onPostExecute(CommonResponse<GuessObject> result) {
			super.onPostExecute(result);
			// Any early return or exception leaves the result null, so nothing is delivered.
			// handleMessage is called directly with a bare Message, not posted through a Handler.
			if (result != null) {
				if (result.isSuccess() && result.getData() != null) {
					if (AlarmReceiver.callback != null) {
						Message msg = new Message();
						msg.obj = result;
						AlarmReceiver.callback.handleMessage(msg);
					}
				}
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
}
