/*
 * Runs two signed POST requests for the analyst whose id comes from the activity's intent extra
 * "id". The first fetches curve points, which are stored straight into the fragment's curves
 * field; the second fetches income statistics, which are returned as the task's result. Each
 * request sits in its own try, so a failed curve request does not stop the statistics request. On
 * the main thread onPostExecute ends the fragment's pull-to-refresh, stamps the update time, draws
 * the curve if points exist and, when statistics arrived, sets the profit and win-rate texts,
 * colours and arrow images.
 */
package me.gold.day.android.ui.fragment;

import android.os.AsyncTask;

import cn.calrenor.day.entity.FollowCurve;
import cn.calrenor.day.entity.FollowIncome;
import cn.calrenor.day.entity.response.CommonResponse;
import cn.calrenor.day.entity.response.CommonResponse4List;
import cn.calrenor.day.format.CommonUtils;
import cn.calrenor.day.model.R;

import java.util.Date;
import java.util.Map;

import me.gold.day.android.service.ApiSigner;
import me.gold.day.android.ui.liveroom.util.DateUtil;
import me.gold.day.android.ui.liveroom.util.StringUtils;

// Loads the analyst's curve and income statistics, then fills the fragment's views
class IncomeLoadTask extends AsyncTask<Void, Void, CommonResponse<FollowIncome>> {

	/**
	 * The fragment whose curves, refresh list, text views and image views this task reads and
	 * writes.
	 */
	final FollowProfitFragment fragment;

    IncomeLoadTask(FollowProfitFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected CommonResponse<FollowIncome> doInBackground(Void... voids) {
        CommonResponse<FollowIncome> incomes = null;

        try {
			// A fresh parameter map per request; auth is signed over the map before it is added,
			// so the signature does not cover itself.
			Map<String, String> params = ApiSigner
					.buildBaseParams(this.fragment.getActivity());
			params.put("analystId", this.fragment.getActivity()
					.getIntent().getStringExtra("id"));
			params.put("auth", ApiSigner.sign(this.fragment.getActivity(), params));

			final String content = CommonUtils.httpPost(params,
					"http://api.example/user/analyst/analystCurve", null);
            if (content != null) {
            	CommonResponse4List<FollowCurve> response = CommonResponse4List
						.fromJson(content, FollowCurve.class);
                if (response != null && response.isSuccess()) {
                    // curves is replaced only on a successful response; on failure it keeps any
                    // list from an earlier run, which onPostExecute then redraws.
                    this.fragment.curves = response.getData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {

			Map<String, String> params = ApiSigner
					.buildBaseParams(this.fragment.getActivity());
			params.put("analystId", this.fragment.getActivity()
					.getIntent().getStringExtra("id"));
			params.put("auth", ApiSigner.sign(this.fragment.getActivity(), params));

			final String content = CommonUtils.httpPost(params,
					"http://api.example/user/analyst/statistics", null);
			// incomes stays null if this request throws, and onPostExecute then skips all
			// statistics views.
			incomes = CommonResponse.fromJson(content, FollowIncome.class);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return incomes;
    }

    @Override
    protected void onPostExecute(CommonResponse<FollowIncome> incomes) {
        super.onPostExecute(incomes);

        // Stops when the fragment is no longer attached, as its views and resources would not be
        // usable.
        if (!this.fragment.isAdded() || this.fragment.isDetached()) {
			return;
		}
        // Both pull-down and pull-up refresh are marked complete, and the label shows the current
        // time as year-month-day hour:minute.
        this.fragment.refreshList.onPullDownRefreshComplete();
		this.fragment.refreshList.onPullUpRefreshComplete();
		long mUpdateTime = System.currentTimeMillis();
		this.fragment.refreshList.setLastUpdatedLabel(DateUtil.formatDate(new Date(
				mUpdateTime), "yyyy-MM-dd HH:mm"));
        // The curve is drawn only for a non-empty list; an empty or null list skips drawCurve.
        if (this.fragment.curves != null && this.fragment.curves.size() > 0) {
            this.fragment.drawCurve(this.fragment.curves);// 绘制图表
        }

        if (incomes != null && incomes.getData() != null) {
            FollowIncome income = incomes.getData();
            // A leading minus alone decides the loss colour, so "-3.2%" is shown in the loss
            // colour and "3.2%" in the label colour.
            String week = StringUtils.valueOrDefault(
					income.getWeekIncomeRate(), "--");
            String month = StringUtils.valueOrDefault(
					income.getMonthIncomeRate(), "--");
            String total = StringUtils.valueOrDefault(
					income.getTotalIncomeRate(), "--");

            // A leading minus marks a loss. The "--" placeholder also starts with "-", so it is
            // excluded and a missing rate keeps the normal colour.
            if (week != null && week.startsWith("-") && !"--".equals(week)) {
            	this.fragment.weekProfitText
						.setTextColor(this.fragment.getResources()
								.getColor(R.color.color_opt_lt));
            } else {
            	this.fragment.weekProfitText
						.setTextColor(this.fragment.getResources()
								.getColor(R.color.follow_lable));
            }

            if (month != null && month.startsWith("-") && !"--".equals(month)) {
            	this.fragment.monthProfitText
						.setTextColor(this.fragment.getResources()
								.getColor(R.color.color_opt_lt));
            } else {
            	this.fragment.monthProfitText
						.setTextColor(this.fragment.getResources()
								.getColor(R.color.follow_lable));
            }

            if (total != null && total.startsWith("-") && !"--".equals(total)) {
            	this.fragment.totalProfitText
						.setTextColor(this.fragment.getResources()
								.getColor(R.color.color_opt_lt));
            } else {
            	this.fragment.totalProfitText
						.setTextColor(this.fragment.getResources()
								.getColor(R.color.follow_lable));
            }

            // Colours are set on every load with statistics, so a view coloured as a loss earlier
            // is reset when the rate turns positive.
            this.fragment.weekProfitText.setText(week);
            this.fragment.monthProfitText.setText(month);
            this.fragment.totalProfitText.setText(total);

            // Win-rate texts get the same "--" fallback but are coloured below by the up-or-down
            // flags, not by sign.
            this.fragment.weekWinText.setText(StringUtils.valueOrDefault(
					income.getWeekWinRate(), "--"));
            this.fragment.monthWinText.setText(StringUtils.valueOrDefault(
					income.getMonthWinRate(), "--"));
            this.fragment.totalWinText.setText(StringUtils.valueOrDefault(
					income.getTotalWinRate(), "--"));

			// A flag of exactly 1 shows the increase arrow in the label colour; any other value,
			// including 0, shows the decrease arrow in the loss colour.
			if (income.getwWRUpOrDown() == 1) {
				this.fragment.weekWinImage.setImageDrawable(this.fragment
						.getResources().getDrawable(
								R.drawable.small_window_increase));
				this.fragment.weekWinText.setTextColor(this.fragment
						.getResources().getColor(R.color.follow_lable));
			} else {
				this.fragment.weekWinImage.setImageDrawable(this.fragment
						.getResources().getDrawable(
								R.drawable.small_window_decrease));
				this.fragment.weekWinText.setTextColor(this.fragment
						.getResources().getColor(R.color.color_opt_lt));
			}

			if (income.getmWRUpOrDown() == 1) {
				this.fragment.monthWinImage.setImageDrawable(this.fragment
						.getResources().getDrawable(
								R.drawable.small_window_increase));
				this.fragment.monthWinText.setTextColor(this.fragment
						.getResources().getColor(R.color.follow_lable));
			} else {
				this.fragment.monthWinImage.setImageDrawable(this.fragment
						.getResources().getDrawable(
								R.drawable.small_window_decrease));

				this.fragment.monthWinText.setTextColor(this.fragment
						.getResources().getColor(R.color.color_opt_lt));
			}

			if (income.gettWRUpOrDown() == 1) {
				this.fragment.totalWinImage.setImageDrawable(this.fragment
						.getResources().getDrawable(
								R.drawable.small_window_increase));
				this.fragment.totalWinText.setTextColor(this.fragment
						.getResources().getColor(R.color.follow_lable));
			} else {
				this.fragment.totalWinImage.setImageDrawable(this.fragment
						.getResources().getDrawable(
								R.drawable.small_window_decrease));
				this.fragment.totalWinText.setTextColor(this.fragment
						.getResources().getColor(R.color.color_opt_lt));
			}
        }
    }

}
