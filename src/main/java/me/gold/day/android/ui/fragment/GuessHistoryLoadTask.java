/*
 * Loads one page of guess history, 10 records, on a background thread, and on page 1 also the
 * up/down percentages and the point balance, which it stores on the fragment. If the newest record
 * is still running, it settles that guess against a candle from the host activity, or resets its
 * alarm, and then reloads. On the main thread it ends the refresh, fills the page-1 header views,
 * adds rows that match the fragment's symbol and advances page. It shares page, totalMoney,
 * statueResponse and adapter with GuessHistoryFragment.
 */
package me.gold.day.android.ui.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.GuessObject;
import cn.calrenor.day.entity.GuessOrder;
import cn.calrenor.day.entity.GuessStatue;
import cn.calrenor.day.entity.response.CommonResponse4List;
import cn.calrenor.day.model.ResourceIds;
import cn.calrenor.day.model.ResourceIds.IdRes;
import cn.calrenor.day.view.CandleData;

import java.util.Date;
import java.util.List;

import me.gold.day.android.f.ViewFactory;
import me.gold.day.android.service.GuessApi;
import me.gold.day.android.service.UserService;
import me.gold.day.android.tools.GuessAlarmUtil;
import me.gold.day.android.ui.GuessUpOrDownActivity;
import me.gold.day.android.ui.liveroom.common.LogUtil;
import me.gold.day.android.ui.liveroom.util.DateUtil;
import me.gold.day.android.ui.liveroom.util.StringUtils;

class GuessHistoryLoadTask extends AsyncTask {

    final GuessHistoryFragment fragment;

    GuessHistoryLoadTask(GuessHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @SuppressWarnings("unchecked")
    protected CommonResponse4List<GuessObject> loadGuessHistory(String... params) {

        CommonResponse4List<GuessObject> data = null;
        // Each stage below has its own try block, so a failure in one stage does not skip the
        // others; data stays null if the list request throws.
        GuessApi api = new GuessApi(fragment.context);

        try {
            data = api.listGuesses(params[0], fragment.page, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Percentages and balance are fetched only for the first page, and showHistory reads
            // them only then.
            if (fragment.page == 1) {
                fragment.statueResponse = api
                        .queryGuessStatus(
                                "http://mobile.service.example/user/guessMarket/selectUpDownPercentage",
                                fragment.guessObject.getSymbol());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (fragment.page == 1) {
                UserService as = new UserService(fragment.getActivity());
                UserInfoDao userInfoDao = new UserInfoDao(fragment.getActivity());
                fragment.totalMoney = as.getPointBalance(userInfoDao.getUserInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Settlement is tried only on page 1 and only when the list call succeeded with at
            // least one record; the newest record is at index 0.
            if (fragment.page == 1 && data != null && data.isSuccess()) {
                List<GuessObject> listRt = data.getData();
                if (listRt != null && listRt.size() > 0) {
                    GuessObject latestObject = listRt.get(0);
                    if (latestObject.getStartEnd() == 1) {

                        LogUtil.logError(fragment.TAG, "latestObject is GUESS_STATUS_RUNING");

                        // The order describes the running guess so that GuessAlarmUtil can cancel
                        // or schedule its alarm.
                        GuessOrder guessOrder = new GuessOrder();
                        guessOrder.setDatatime(latestObject.getDatatime());
                        // Throws if getUserPrice is not a number, which ends settlement through
                        // the catch below and returns the list as loaded.
                        guessOrder.setOpen(Double.parseDouble(latestObject
                                .getUserPrice()));
                        guessOrder.setCode(latestObject.getMarketCode());
                        guessOrder.setGuessId(latestObject.getGuessId());
                        guessOrder.setInterval(ViewFactory.alias);
                        guessOrder.setSource(ViewFactory.prefix);
                        guessOrder.setUserIntegral(latestObject
                                .getUserIntegral());
                        guessOrder.setUpOrDown(latestObject.getGuessMarket());

                        // The host activity must be a GuessUpOrDownActivity; otherwise the cast
                        // throws and is caught below.
                        GuessUpOrDownActivity parent = ((GuessUpOrDownActivity) fragment.getActivity());
                        List<CandleData> guesses = parent.getGuesses();
                        // Without candles there is nothing to settle against, so the list is
                        // returned as loaded and the alarm is left alone.
                        if (guesses == null) {
                            return data;
                        }
                        // find the candle the running guess was placed on
                        int index = -1;
                        for (int i = 0; i < guesses.size(); i++) {
                            CandleData guessObject = guesses.get(i);
                            if (latestObject.getDatatime() == guessObject
                                    .getTime()) {
                                index = i;
                                break;
                            }
                        }
                        // Moves to the candle just before the one that matches the guess time. If
                        // no candle matched, index becomes -2.
                        index = index - 1;

                        // Example: a match at position 3 gives index 2, which settles. A match at
                        // 0 or 1, or no match, gives an index below 1, so the alarm is cancelled
                        // and scheduled again and the guess stays running.
                        if (index < 1 || index >= guesses.size()) {
                            GuessAlarmUtil.cancelGuessAlarm(
                                    fragment.context, guessOrder);
                            GuessAlarmUtil.startGuessAlarm(
                                    fragment.context, guessOrder);
                            return data;
                        }

                        // The guess is settled below, so its pending alarm is cancelled first.
                        GuessAlarmUtil.cancelGuessAlarm(
                                fragment.context, guessOrder);

                        CandleData rnCandle = guesses.get(index);
                        double nextOpen = rnCandle.getOpen();

                        LogUtil.logError(fragment.TAG, "getZuoShou=" + rnCandle.getZuoShou() + " nextOpen=" + nextOpen);
                        int openMarket = 0;
                        // Example: an open of 1201.5 against getZuoShou 1200 gives 1 (up), and an
                        // open below it gives 0. When the two are equal, the user's own guess
                        // direction is used.
                        if (nextOpen > rnCandle.getZuoShou()) {
                            openMarket = 1;
                        } else if (nextOpen == rnCandle.getZuoShou()) {
                            openMarket = latestObject.getGuessMarket();
                        } else {
                            openMarket = 0;
                        }
                        String url = "http://mobile.service.example/user/guessMarket/insertMarket";
                        api.settleGuess(url, latestObject.getGuessId() + "",
                                openMarket, nextOpen + "");

                        // Reloads the first page and the percentages so the list shows the settled
                        // result, not the running guess.
                        data = api.listGuesses(params[0], fragment.page, 10);
                        fragment.statueResponse = api
                                .queryGuessStatus(
                                        "http://mobile.service.example/user/guessMarket/selectUpDownPercentage",
                                        fragment.guessObject.getSymbol());

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Works because loadHistory passes a String[] holding the list URL.
        return loadGuessHistory((String[])params);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showHistory((CommonResponse4List<GuessObject>)obj);
    }

    protected void showHistory(CommonResponse4List<GuessObject> result) {
        super.onPostExecute(result);
        // The task can finish after the fragment has left its activity; touching its views then
        // would fail, so the result is dropped.
        if (!fragment.isAdded() || fragment.isDetached()) {
            return;
        }
        // Both headers are completed because the same task serves pull-down and pull-up loads.
        fragment.refreshListView.onPullDownRefreshComplete();
        fragment.refreshListView.onPullUpRefreshComplete();
        long currentTime = System.currentTimeMillis();
        fragment.refreshListView
                .setLastUpdatedLabel(DateUtil.formatDate(new Date(currentTime),
                        "yyyy-MM-dd HH:mm"));
        //首次拉取时才会加载相关数据
        if (fragment.page == 1) {
            // totalMoney is still null if the balance request threw, and then the label keeps its
            // old text.
            if (!TextUtils.isEmpty(fragment.totalMoney)) {

                LogUtil.logError(fragment.TAG, "set tv_toalMoney");

                TextView tv_toalMoney = (TextView) fragment.findView(ResourceIds.IdRes.tv_toalMoney);
                if (tv_toalMoney != null) tv_toalMoney.setText(fragment.totalMoney);
            }

            try {
                // Percentages are parsed as doubles and followed by "%", so "45.50" shows as
                // "45.5%". A bad number is caught and the labels keep their old text.
                if (fragment.statueResponse != null && fragment.statueResponse.isSuccess()
                        && fragment.statueResponse.getData() != null) {

                    LogUtil.logError(fragment.TAG, "set statueCommonResponse");

                    GuessStatue statue = fragment.statueResponse.getData();

                    // These views are looked up in the activity, not in the fragment's own layout.
                    TextView tv_percent_up = (TextView) fragment.getActivity().findViewById(
                            IdRes.tv_percent_up);
                    if (tv_percent_up != null) {
                        tv_percent_up.setText(Double.parseDouble(statue.getUpRate())
                                + "%");
                    }
                    TextView tv_percent_down = (TextView) fragment.getActivity()
                            .findViewById(IdRes.tv_percent_down);
                    if (tv_percent_down != null) {
                        tv_percent_down.setText(Double.parseDouble(statue
                                .getDownRate())
                                + "%");
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (result != null && result.isSuccess()) {
                List<GuessObject> listRt = result.getData();
                // On page 1 an empty list shows a message and returns early. That skips both the
                // page increment and the notify at the end, so the cleared list stays empty.
                if (listRt == null
                        || (listRt.size() == 0 || fragment.page != 1)) {
                    fragment.showMessage("暂无历史记录！");
                    return;
                }

                LogUtil.logError(fragment.TAG, "set laste GuessObject");

                GuessObject latestObject = listRt.get(0);
                TextView tv_toalMoney = (TextView) fragment.findView(ResourceIds.IdRes.tv_toalMoney);
                TextView tv_guesspost = (TextView) fragment.findView(
                        IdRes.tv_guesspost);
                // When the newest guess is still running, the header shows the odds of the guess
                // before it and marks the direction the user chose.
                if (latestObject.getStartEnd() == 1) {


                    try {
                        if (listRt.size() > 1 && tv_guesspost != null) {
                            GuessObject prevGuess = listRt.get(1);
                            tv_guesspost.setText(StringUtils.valueOrDefault(
                                    prevGuess.getUserOdds(), "--"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    if (latestObject.getGuessMarket() == 1) {
                        View view_percent_up = fragment.getActivity()
                                .findViewById(IdRes.view_percent_up);
                        if (view_percent_up != null) {
                            view_percent_up.setSelected(true);
                        }
                    } else {
                        View view_percent_down = fragment.getActivity()
                                .findViewById(IdRes.view_percent_down);
                        if (view_percent_down != null) {
                            view_percent_down.setSelected(true);
                        }
                    }

                } else {
                    // Otherwise, with no guess running, the header shows the newest guess's odds
                    // and clears both direction marks.
                    if (tv_guesspost != null) {
                        tv_guesspost.setText(StringUtils.valueOrDefault(
                                latestObject.getUserOdds(), "--"));
                    }

                    View view_percent_up = fragment.getActivity().findViewById(
                            IdRes.view_percent_up);
                    if (view_percent_up != null) {
                        view_percent_up.setSelected(false);
                    }
                    View view_percent_down = fragment.getActivity().findViewById(
                            IdRes.view_percent_down);
                    if (view_percent_down != null) {
                        view_percent_down.setSelected(false);
                    }

                }

            }
        }

        if (result != null && result.isSuccess()) {
            List<GuessObject> listRt = result.getData();
            // An empty later page means the end of the history: a message is shown and page stays
            // the same, so the next pull-up asks for the same page again.
            if (fragment.page > 1 && (listRt == null
                    || listRt.size() == 0)) {
                fragment.showMessage("没有更多数据！");
                return;
            }
            // Advanced for every successful load, including page 1, so the next pull-up requests
            // the following page.
            fragment.page++;

            for (GuessObject item : listRt) {
                // Only records for the fragment's symbol are added, so a page of 10 can add fewer
                // rows.
                if (fragment.guessObject.getSymbol().equals(
                        item.getMarketCode())) {
                    fragment.adapter.add(item);
                }
            }
        } else {
            // A failed result shows its error text only if it is not blank. A null result shows a
            // generic failure message, and a failed result with blank error text shows nothing.
            if (result != null
                    && result.getErrorInfo() != null
                    && result.getErrorInfo().trim().length() > 0) {
                fragment.showMessage(result.getErrorInfo());
            } else if (result == null) {
                fragment.showMessage("加载失败，请稍后重试！");
            }
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
