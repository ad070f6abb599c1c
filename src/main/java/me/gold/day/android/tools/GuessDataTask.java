/*
 * Background task that loads the newest guess for the user and, if it is still running, settles it
 * from candle data. processGuessData fetches the first page of ten guesses from the URL given to
 * execute, copies the latest into a GuessOrder, and looks up its candle in the series for the
 * symbol and interval held by ViewFactory. It then cancels the order's alarm and posts the settled
 * direction. It always yields null, so onPostExecute receives nothing to act on.
 */
package me.gold.day.android.tools;

import android.content.Context;
import android.os.AsyncTask;

import cn.calrenor.day.entity.GuessObject;
import cn.calrenor.day.entity.GuessOrder;
import cn.calrenor.day.entity.response.CommonResponse4List;
import cn.calrenor.day.view.CandleData;

import me.gold.day.android.c.QuoteParser;
import me.gold.day.android.f.ViewFactory;
import me.gold.day.android.service.GuessApi;
import me.gold.day.android.ui.liveroom.common.LogUtil;

import java.util.List;

final class GuessDataTask extends AsyncTask<String, Void, CommonResponse4List<GuessObject>> {

	final Context context;

	GuessDataTask(Context context) {
		this.context = context;
	}

	@Override
	protected CommonResponse4List<GuessObject> doInBackground(String... params) {
		return processGuessData(params);
	}

	@Override
	protected void onPostExecute(CommonResponse4List<GuessObject> result) {
		onGuessListResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected CommonResponse4List<GuessObject> processGuessData(
			String... params) {
		try {
			// 竞猜闹铃
			GuessApi guessApi = new GuessApi(context);
			CommonResponse4List<GuessObject> list = null;
			try {
				// A failed request leaves list null and the task ends without settling.
				list = guessApi.listGuesses(params[0], 1, 10);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (list != null && list.isSuccess()) {
				List<GuessObject> objects = list.getData();
				String source = ViewFactory.prefix;
				String code = ViewFactory.symbol;
				String interval = ViewFactory.alias;
				if (objects != null && objects.size() > 0) {

					GuessObject latestObject = objects.get(0);
					// 获取到的列表数据，
					if (latestObject.getStartEnd() == 1) {// 如果状态正在竞猜
						LogUtil.logError(GuessAlarmUtil.TAG,
								"latestObject is GUESS_STATUS_RUNING");
						GuessOrder guessObj = new GuessOrder();
						guessObj.setDatatime(latestObject.getDatatime());
						// A non-numeric user price throws here and is caught by the outer handler.
						guessObj.setOpen(Double.parseDouble(latestObject
								.getUserPrice()));
						guessObj.setCode(latestObject.getMarketCode());
						guessObj.setGuessId(latestObject.getGuessId());
						guessObj.setInterval(interval);
						guessObj.setSource(source);
						guessObj.setUserIntegral(latestObject
								.getUserIntegral());
						guessObj.setUpOrDown(latestObject.getGuessMarket());
						int index = -1;
						List<CandleData> cds = QuoteParser
								.fetchKline(source, code, interval);
						if (cds != null) {
							// Logging the first two candles throws on a shorter series, which the
							// outer catch absorbs.
							LogUtil.logError(
									GuessAlarmUtil.TAG,
									"0=" + cds.get(0).getValue() + "1="
											+ cds.get(1).getValue());
							int size = cds.size();
							for (int i = 0; i < size; i++) {
								CandleData cd = cds.get(i);
								if (latestObject.getDatatime() == cd.getTime()) {// 找出与datatime相互对应的时间的数据
									index = i;
									break;
								}
							}
							
							// Steps to the candle before the matched one. No match gives -2, and a
							// match at index 0 or 1 fails the check below, so the match must be at
							// 2 or later; a match at 5 settles from candle 4.
							index--;
							if (index >= 1 && index < cds.size()) {// 当前时刻的上一条记录
								// 取消闹铃
								GuessAlarmUtil.cancelGuessAlarm(context, guessObj);
								CandleData data = cds.get(index);
								double nextPrice = data.getOpen();
								LogUtil.logError(GuessAlarmUtil.TAG,
										"getZuoShou=" + data.getClose()
												+ " nextOpen=" + nextPrice);
								int guessMarket;
								// Open below close settles as 1, open above close as 0, and a tie
								// keeps the user's own guess.
								if (nextPrice < data.getClose()) {
									guessMarket = 1;
								} else if (nextPrice == data.getClose()) {
									guessMarket = latestObject
											.getGuessMarket();
								} else {
									guessMarket = 0;

								}
								guessApi.settleGuess("http://api.service.example/user/guessMarket/insertMarket",
										"" + latestObject.getGuessId(),
										guessMarket, "" + nextPrice);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void onGuessListResult(CommonResponse4List<GuessObject> result) {
		super.onPostExecute(result);
	}
}
