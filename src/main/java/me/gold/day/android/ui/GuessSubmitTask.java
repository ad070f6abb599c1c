/*
 * Submits a guess off the main thread and reports the outcome to GuessUpOrDownActivity.
 * requestGuess copies the open price and time of the first entry in the activity's guesses into
 * its shared guessData. It skips the request when either value is zero, and otherwise calls
 * GuessApi with the first argument given to execute(). handleResponse runs on the UI thread: on
 * success it marks the up or down view, shows the new total, refreshes the list and schedules an
 * alarm for an order built from guessData. Every failure ends in a toast.
 */
package me.gold.day.android.ui;

import android.os.AsyncTask;
import android.widget.TextView;

import cn.calrenor.day.entity.GuessObject;
import cn.calrenor.day.entity.GuessOrder;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.model.ResourceIds.IdRes;

import me.gold.day.android.pulltorefresh.PullToRefreshListView;
import me.gold.day.android.service.GuessApi;
import me.gold.day.android.tools.GuessAlarmUtil;
import me.gold.day.android.ui.liveroom.common.LogUtil;

/**
 * A Task used to submit a guess to the server.
 * 
 */
class GuessSubmitTask extends AsyncTask<String, Integer, CommonResponse<GuessObject>> {
  final GuessUpOrDownActivity activity;
  /**
   * The value 1 means up; handleResponse treats any other value as down.
   */
  final int upOrDown;
  /**
   * The stake passed to the server and stored in the alarm order as the user's integral.
   */
  final int integral;

  GuessSubmitTask(GuessUpOrDownActivity a, int position, int betAmount) {
    this.activity = a;
    this.upOrDown = position;
    this.integral = betAmount;
  }

  @Override
  protected CommonResponse<GuessObject> doInBackground(String... fragmentStrings) {
    return requestGuess(fragmentStrings);
  }

  @Override
  protected void onPostExecute(CommonResponse<GuessObject> resp) {
    handleResponse(resp);
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }
  
  /**
   * AsyncTask's own onPostExecute is an empty default, so this super call adds no behavior.
   */
  protected void handleResponse(CommonResponse<GuessObject> resp) {
    super.onPostExecute(resp);
    
    // A null response covers three cases: no guesses, a zero time or open price, or an exception
    // in requestGuess. All three show the generic failure toast.
    if (resp != null) {
      if (resp.isSuccess()) {
        GuessObject obj = resp.getData();
        // A successful response whose data is null shows no toast and changes nothing.
        if (obj != null) {
          activity.showCusToast("提交成功！");

          if (upOrDown == 1) {
            activity.percentUpView.setSelected(true);
            activity.percentDownView.setSelected(false);
          } else {
            activity.percentUpView.setSelected(false);
            activity.percentDownView.setSelected(true);
          }
          TextView moneyTv = (TextView) activity.findViewById(IdRes.tv_toalMoney);
          if (moneyTv != null) {
            moneyTv.setText("" + obj.getTotalIntegral());
          }

          // save order
          GuessOrder order = new GuessOrder();
          // These values come from guessData, which requestGuess filled with the first guess's
          // open price and time just before the request.
          order.setDatatime(activity.guessData.getTime());
          order.setOpen(activity.guessData.getOpen());
          order.setCode(activity.guessData.getSymbol());
          order.setGuessId(obj.getGuessId());
          order.setInterval(activity.guessData.getAlias());
          order.setSource(activity.guessData.getPrefix());
          order.setUserIntegral(integral);
          order.setUpOrDown(upOrDown);
 
          // The list and the money view are looked up by id each time; a missing view is skipped
          // rather than failing.
          PullToRefreshListView pl = (PullToRefreshListView) activity.findViewById(IdRes.pull_refresh_list);
          if (pl != null) {
            pl.doPullRefreshing(false, 0L);
          }

          // set up alarm
          GuessAlarmUtil.startGuessAlarm(activity.self, order);
        }
      }
      else {
        if (resp.getErrorInfo() != null && resp.getErrorInfo().trim().length() > 0) {
          activity.showCusToast(resp.getErrorInfo());
        } else {
          activity.showCusToast("提交失败！");
        }
      }
    } else {
      activity.showCusToast("提交失败！");
    }
  }

  protected CommonResponse<GuessObject> requestGuess(String... params) {
    CommonResponse<GuessObject> resp = null;

    try {
      // A null or empty list returns null, which handleResponse shows as the generic failure.
      if (activity.guesses == null || activity.guesses.size() == 0) {
        return resp;
      }

      // This writes the activity's shared guessData from the worker thread; handleResponse reads
      // it later on the UI thread.
      activity.guessData.setOpen(activity.guesses.get(0).getOpen());
      activity.guessData.setTime(activity.guesses.get(0).getTime());

      LogUtil.logError(activity.TAG, "getTimelong=" + activity.guessData.getTime());
      // A zero time or a zero open price is taken to mean there is no usable quote, so no request
      // is sent.
      if (activity.guessData.getTime() == 0L || activity.guessData.getOpen() == 0.0) {
        return resp;
      }

      // This needs at least one execute() argument. Without one, the array access throws, the
      // catch below handles it, and null is returned.
      resp = new GuessApi(activity.self).placeGuess(params[0], activity.guessData, upOrDown, integral);
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return resp;
  }
}
