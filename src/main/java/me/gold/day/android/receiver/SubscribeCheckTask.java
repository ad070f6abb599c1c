/*
 * Requests the user's subscription list of type 3, signed through ApiSigner. For each subKey it
 * checks isSubed, fetches 60-minute K-lines, builds indicator data and runs both signal finders,
 * collecting one Subscribe per hit. dkType 1 marks the band finder and 2 the EMA-cross finder.
 * onPostExecute skips hits whose timestamp matches the one stored for subKey|dkType. It notifies
 * the rest, each opening a product page. scanFailed is written on the worker thread and read on
 * the main thread.
 */
package me.gold.day.android.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.dao.OptionalDao;
import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.Optional;
import cn.calrenor.day.entity.Subscribe;
import cn.calrenor.day.entity.TempObject;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.entity.response.CommonResponse4List;
import cn.calrenor.day.format.CommonUtils;
import cn.calrenor.day.view.CandleData;
import cn.calrenor.day.view.IndicatorCalculator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.gold.day.android.c.QuoteParser;
import me.gold.day.android.service.ApiSigner;
import me.gold.day.android.tools.PushAlarmUtil;
import me.gold.day.android.ui.LoadDataActivity;
import me.gold.day.android.ui.ProductDetailActivity;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.util.StringUtils;

/**
 * Scans every subscribed key for new signals. A null or empty result makes onPostExecute cancel
 * the alarm, so every early return of an empty list cancels it too, unless the scan ended in an
 * exception.
 */
class SubscribeCheckTask extends AsyncTask<String, String, List<Subscribe>> {
		final AlarmReceiver receiver;
		final Context context;
		/**
		 * It is volatile because doInBackground sets it on a worker thread and onPostExecute reads
		 * it on the main thread.
		 */
		private volatile boolean scanFailed;

		SubscribeCheckTask(AlarmReceiver receiver, Context context) {
			this.receiver = receiver;
			this.context = context;
		}

		@Override
		protected List<Subscribe> doInBackground(
				String... params) {
			List<Subscribe> resList = new ArrayList<Subscribe>();
			try {
				// With no stored user, null is returned, and onPostExecute cancels the alarm.
				if (!new UserInfoDao(context).hasUserInfo()) {
					return null;
				}
				Map<String, String> query = ApiSigner.buildBaseParams(context);
				query.put("userId", new UserInfoDao(context)
						.getUserInfo().getUserId());
				query.put("subConType", "3");
				// The signature covers the parameters already in the map, so auth has to be added
				// last.
				query.put("auth", ApiSigner.sign(context, query));

				String resStr = CommonUtils.httpPost(query,
						"http://api.example/user/subscribe/list", null);

				LogUtil.logError(receiver.tag, "resStr="
						+ resStr);
				CommonResponse4List<Subscribe> subscribes = CommonResponse4List
						.fromJson(resStr, Subscribe.class);
				if (subscribes != null && subscribes.isSuccess()) {
					List<Subscribe> lists = subscribes
							.getData();
					// An empty list cancels the alarm here; the null return makes onPostExecute
					// cancel it again.
					if (lists != null && lists.size() == 0) {
						PushAlarmUtil.cancelAlarm(context);
						return null;
					}
					if (lists != null && lists.size() >= 0) {
						for (int i = 0; i < lists.size(); i++) {
							String rkey = lists.get(i).getSubKey();
							LogUtil.logError(receiver.tag, "subKey ==" + rkey);
							// A null key ends the whole scan with null, dropping hits already
							// collected from earlier keys and cancelling the alarm.
							if (rkey == null) {
								return null;
							}
							// "\\" + "|" forms the regex \|, a literal pipe. For example, "AU|SRC"
							// gives code "AU" and source "SRC"; a key without a pipe leaves source
							// null.
							String klineKeys[] = rkey.split("\\" + "|");
							String code = null, source;
							if (klineKeys.length > 0) {
								code = klineKeys[0];
							}
							source = null;
							if (klineKeys.length > 1) {
								source = klineKeys[1];
							}
							// The map is rebuilt for each key so that the previous key's subKey
							// and auth do not end up in the new signature.
							query = ApiSigner.buildBaseParams(context);
							query.put("userId", new UserInfoDao(
									context).getUserInfo().getUserId());
							query.put("subConType", "3");
							query.put("subKey", rkey);
							query.put("auth", ApiSigner.sign(context, query));
							String res = CommonUtils.httpPost(
									query, "http://api.example/user/subscribe/isSubed", null);
							LogUtil.logError(receiver.tag,
									"res=" + res);
							CommonResponse<TempObject> resObj = CommonResponse
									.fromJson(res, TempObject.class);
							// A response that parsed but is not a success stops the scan and
							// returns the hits so far. A response that fails to parse (null) does
							// not stop it.
							if (resObj != null && !resObj.isSuccess()) {
								return resList;
							}
							LogUtil.logError(receiver.tag,
									"step to get stick data");
							List<CandleData> candleList = QuoteParser
									.fetchKline(code, source,"min60");
							List<CandleData> stickData = new ArrayList<CandleData>();
							// Keys with 20 or fewer candles are skipped without a signal check.
							if (candleList != null
									&& candleList.size() > 20) {
								// stickData is the list reversed; calculateIndicators receives
								// both the original and the reversed list.
								for (int j = candleList.size() - 1; j >= 0; j--) {
									stickData.add(candleList.get(j));
								}
								AppSettings appSettings=AppSettings.getInstance(context);
								List<CandleData> emaList=IndicatorCalculator.calculateIndicators(candleList, stickData,appSettings
										.getRsiShortPeriod(), appSettings.getBollPeriod(), appSettings
										.getBollDeviation());
								// Fewer than 25 indicator points stops the whole scan, not just
								// this key.
								if (emaList==null || emaList.size()<25){
									return resList;
								}
								int[] info = receiver.findLatestSignal(context,
										emaList);
								// A found position is always at least 8, while a miss is -1, so
								// this test just means a signal was found.
								if (info[1] >= 2) {
									Subscribe subscribe = new Subscribe();
									subscribe.setDkType(1);
									subscribe.setSignOritional(info[0]);
									subscribe.setIdInt(info[1]);
									// The candle at the returned position supplies the timestamp
									// that onPostExecute compares, plus the low and high shown in
									// the title.
									CandleData data = emaList.get(info[1]);
									subscribe.setTimeLong(data.getTime());
									subscribe.setSubKey(rkey);
									subscribe.setLow(data.getLow() + "");
									subscribe.setHigh(data.getHigh() + "");
									resList.add(subscribe);
								}
								int[] info2 = receiver
										.findLatestCrossSignal(context,
												emaList);
								if (info2[1] >= 2) {
									Subscribe subscribe2 = new Subscribe();
									subscribe2.setDkType(2);
									subscribe2.setSignOritional(info2[0]);
									subscribe2.setIdInt(info2[1]);
									CandleData data = emaList.get(info2[1]);
									subscribe2.setTimeLong(data.getTime());
									subscribe2.setSubKey(rkey);
									subscribe2.setLow(data.getLow() + "");
									subscribe2.setHigh(data.getHigh() + "");
									resList.add(subscribe2);
								}
							}
						}
						return resList;
					}
				} else {
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The partial list is still returned, but the flag keeps an empty one from
				// cancelling the alarm.
				scanFailed = true;
			}
			return resList;
		}

		@Override
		protected void onPostExecute(List<Subscribe> result) {
			super.onPostExecute(result);
			try {
				if (result != null && result.size() != 0) {

					for (int i = 0; i < result.size(); i++) {
						Subscribe subscribe = result.get(i);
						LogUtil.logError(receiver.tag, " dklastePosition="
								+ subscribe.getIdInt());
						String subKey = subscribe.getSubKey();
						LogUtil.logError(receiver.tag, "subKey=" + subKey);
						// The key joins the subKey with the dkType, so each finder keeps its own
						// last timestamp per product. The new timestamp is saved before notifying,
						// so a later run with the same candle time skips this hit.
						long localid = PushAlarmUtil.getAlarmTimestamp(context,
								subKey + "|" + subscribe.getDkType());
						long newId = subscribe.getTimeLong();
						LogUtil.logError(receiver.tag, "localid=" + localid
								+ " newId=" + newId);
						if (localid != newId) {
							PushAlarmUtil
									.putAlarmTimestamp(context, subKey + "|"
											+ subscribe.getDkType(), newId);
						} else {
							// 通知相同，无需重复显示
							continue;
						}
						Optional optional = PushAlarmUtil.parseOptional(subKey);
						if (optional == null) {
							// A subKey that cannot be parsed ends the loop, so any remaining
							// results are not notified.
							return;
						}
						LogUtil.logError(receiver.tag,
								"code=" + optional.getTreaty());
						Optional o = new OptionalDao(context)
								.getOptionalByTreaty(StringUtils.valueOrDefault(
										optional.getTreaty(), ""));
						Intent intent = new Intent();
						// A product found in OptionalDao opens ProductDetailActivity; an unknown
						// one opens LoadDataActivity.
						if (o == null) {
							intent.setClass(context, LoadDataActivity.class);
						} else {
							intent.setClass(context,
									ProductDetailActivity.class);
						}
						intent.putExtra("object", optional);
						intent.putExtra("code", optional.getTreaty());

						String title = "";
						String content = "";
						// Direction 1 puts the candle's high in the title; any other direction
						// uses its low.
						if (subscribe.getSignOritional() == 1) {
							title = optional.getTitle() + " \u4e8e "
									+ subscribe.getHigh()
									+ "\u51fa\u73b0\u7a7a\u5934\u4fe1\u53f7";
						} else {
							title = optional.getTitle() + " \u4e8e "
									+ subscribe.getLow()
									+ "\u51fa\u73b0\u591a\u5934\u4fe1\u53f7";
						}

						// The content text is chosen by dkType, separating band-finder hits from
						// EMA-cross hits.
						if (subscribe.getDkType() == 1) {
							content = "\u5929\u7391\u7ebf"
									+ "\u9707\u8361\u7248(\u70b9\u51fb\u67e5\u770b\u8be6\u60c5)";
						} else {
							content = "\u5929\u7391\u7ebf"
									+ "\u8d8b\u52bf\u7248(\u70b9\u51fb\u67e5\u770b\u8be6\u60c5)";
						}
						String code = intent.getStringExtra("code");
						LogUtil.logError(receiver.tag, "intent code =" + code);
						// Two hits with the same title share a notification id, so the later one
						// replaces the earlier.
						AlarmReceiver.showNotification(context, intent, title,
								content);
					}
				} else {
					// A null or empty result cancels the alarm, unless the scan ended in an exception.
					if (!scanFailed) {
						PushAlarmUtil.cancelAlarm(context);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
