/*
 * Shows a candlestick chart of one product's quotes with a cross-line overlay, and reports the
 * loaded quotes to its host activity. onCreateView reads the product from the arguments, finds the
 * views, binds the press listeners and starts ChartLoadTask. The task fetches quotes off the main
 * thread and stores them in the shared fields rawData, stickData and fetchedData. Back on the main
 * thread it sets the title from the first quote's hour and configures both charts, which are
 * linked to each other and share the same stick data, indicator lines and sizes.
 */
package me.gold.day.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.model.R;
import cn.calrenor.day.view.CandleData;
import cn.calrenor.day.view.IndicatorCalculator;
import cn.calrenor.day.view.entity.LineSeries;
import cn.calrenor.day.view.view.CrossLineChart;
import cn.calrenor.day.view.view.NormUnionCandleStickChart;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.gold.day.android.base.BaseFragment;
import me.gold.day.android.c.QuoteParser;
import me.gold.day.android.ui.GuessUpOrDownActivity;

public class GuessChartFragment  extends BaseFragment {
	String logTag = "GuessUpOrDownActivity";
	NormUnionCandleStickChart candleChart;
	CrossLineChart crossLineChart;
	View progressView = null;
	View contentLayout = null;
	private String bottomNormType = "NORM_MACD";
	private String topNormType = "NORM_SMA";
	View rootView = null;
	TextView productNameView = null;
	Context context = null;
	CandleData product = null;
	/**
	 * Moving-average lines built in setupNormChart and handed to both charts.
	 */
	List<LineSeries<CandleData>> lines;
	/**
	 * Quotes as drawn: eight empty entries followed by the fetched list in its original order.
	 */
	List<CandleData> stickData;
	/**
	 * The fetched list in reverse order, used only for the moving-average calculation.
	 */
	private List<CandleData> rawData;
	/**
	 * Raw fetch result, passed to the host activity whatever the outcome.
	 */
	private List<CandleData> fetchedData = null;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frag_guess_chart, container, false);
		// The arguments must carry a CandleData under "object". It is read before initViews
		// because initViews puts its display name into the title view.
		product = (CandleData) getArguments().getSerializable("object");
	    initViews();  
		bindListeners();
		// Started after the listeners are bound; the charts stay unconfigured until the task's
		// onPostExecute runs.
		new ChartLoadTask().execute();
		return rootView;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}
	/**
	 * Returns null if called before onCreateView has inflated the layout.
	 */
	public View findChildView(int id) {
		if(rootView == null)
			return null;
		return rootView.findViewById(id);
	}
	void initViews() {
		candleChart = (NormUnionCandleStickChart) findChildView(R.id.norm_union_candle_stick_chart);
		crossLineChart = (CrossLineChart) findChildView(R.id.cross_line_chart);
		contentLayout = findChildView(R.id.layoutContent);
		progressView = findChildView(R.id.appprogressView);
		productNameView = (TextView)findChildView(R.id.productName_tv);
		productNameView.setText(product.getDisplayName());
	}
	public void bindListeners() {
		candleChart
				.setOnLongClickListener(new ChartLongClickListener(this));
		crossLineChart
				.setOnClickListener(new ChartClickListener(this));

	}
	 /**
	  * Configures the main candle chart and computes the moving-average lines. It must run after
	  * the load task has filled stickData and rawData, and before setupCrossLineChart, which
	  * reuses lines.
	  */
	 public void setupNormChart() {
		
	        // getDimension returns the dimension in pixels as a float, so these are pixel values
	        // despite the names; the int casts truncate, for example 14.7 becomes 14.
	        final float textSizeDp = getResources().getDimension(
					R.dimen.kline_textsize);
			final int textSize = (int) textSizeDp;

			final float quadrantWidthDp = getResources().getDimension(
					R.dimen.kline_quadrantWidth);
			final int quadrantWidth = (int) quadrantWidthDp;
			final float quadrantHeightDp = getResources().getDimension(
					R.dimen.kline_quadrantHeight);
			final int quadrantHeight = (int) quadrantHeightDp;

			final float stickWidthDp = getResources().getDimension(
					R.dimen.candle_stickwidth);
			final int stickWidth = (int) stickWidthDp;

			final float tipFontSizeDp = getResources().getDimension(
					R.dimen.bottom_tip_fontsize);
			final int tipFontSize = (int) tipFontSizeDp;
		
			candleChart.setDisplaySubChart(false);
			candleChart.setQuadrantHeightTop(DensityUtil.dip2px(context, 15.0F));
			candleChart.setQuadrantHeightMiddle(DensityUtil.dip2px(context, 15.0F));
			candleChart.setStickWidth(stickWidth);
			candleChart.setmCommonTextSize(textSize);
			candleChart.setBottomTipFontSize(tipFontSize);
			candleChart.setTopTipFontSize(tipFontSize);
			candleChart.setBorderColor(Color.parseColor("#2D2D2D"));
			
			candleChart.setNegativeStickFillColor(getResources().getColor(
					R.color.color_opt_lt));
			candleChart.setPositiveStickFillColor(getResources().getColor(
					R.color.color_opt_gt));

			candleChart.setCrossStarColor(getResources().getColor(R.color.black));
			candleChart.setLongitudeFontSize(textSize);
			candleChart.setLatitudeFontSize(textSize);
			candleChart.setLongitudeFontColor(getResources().getColor(
					R.color.app_common_content));
			candleChart.setLatitudeColor(context.getResources().getColor(
					R.color.kline_line));
			candleChart.setLatitudeFontColor(getResources().getColor(
					R.color.app_common_content));
			candleChart.setLongitudeColor(context.getResources().getColor(
					R.color.kline_line));

			candleChart.setDisplayLongitudeTitle(true);
			candleChart.setDisplayLatitudeTitle(true);

			candleChart.setDisplayLatitude(true);
			candleChart.setDisplayLongitude(true);

			candleChart.setLatitudeNum(4);
			candleChart.setLongitudeNum(4);
			candleChart.setAxisYTitleQuadrantWidth(quadrantWidth);
			candleChart.setAxisXTitleQuadrantHeight(quadrantHeight);
			candleChart.setDisplayLongitudeTitle(false);
			candleChart.setButtomLatitudeNum(3);

			// Links the candle chart to the overlay; setupCrossLineChart links the overlay back,
			// so both calls are needed.
			candleChart.setmCrossLineChart(crossLineChart);
			candleChart.setStickData(stickData);
			// The count of eight matches the eight empty entries placed at the front of stickData.
			candleChart.setTempKlineCount(8);

			// The three periods come from app settings, and the lines are computed from the
			// reversed copy rawData, not from the padded stickData.
			lines = IndicatorCalculator.calculateSma(
					rawData, AppSettings.getInstance(context).getSmaShortPeriod(),
					AppSettings.getInstance(context).getSmaMiddlePeriod(), AppSettings
							.getInstance(context).getSmaLongPeriod());
			candleChart.setLinesData(lines);
			candleChart.setTopNormType(topNormType);
			candleChart.setButtomNormType(bottomNormType);

	    }
	 /**
	  * Gives the overlay chart the same sizes, colours, padding count, stick data and lines as the
	  * candle chart so its cross lines match; its transparent background lets the candle chart
	  * show through.
	  */
	 private void setupCrossLineChart() {
			crossLineChart.setUnionCandleStickChart(candleChart);
			crossLineChart.setDisplaySubChart(false);
		
			// Keep same as NormUnionCandleStickChart's definition.
			final float textSizeDp = getResources().getDimension(
					R.dimen.kline_textsize);
			final int textSize = (int) textSizeDp;

			final float quadrantWidthDp = getResources().getDimension(
					R.dimen.kline_quadrantWidth);
			final int quadrantWidth = (int) quadrantWidthDp;
			final float quadrantHeightDp = getResources().getDimension(
					R.dimen.kline_quadrantHeight);
			final int quadrantHeight = (int) quadrantHeightDp;

			final float tipFontSizeDp = getResources().getDimension(
					R.dimen.bottom_tip_fontsize);
			final int tipFontSize = (int) tipFontSizeDp;

			crossLineChart.setTopTipFontSize(tipFontSize);
			crossLineChart.setBottomTipFontSize(tipFontSize);
			crossLineChart.setmCommonTextSize(textSize);
			crossLineChart.setCrossLinesColor(context.getResources()
					.getColor(R.color.kline_crossline));
			crossLineChart.setLatitudeColor(context.getResources()
					.getColor(R.color.kline_crossline));
			crossLineChart.setLongitudeColor(context.getResources()
					.getColor(R.color.kline_crossline));
			crossLineChart.setBorderColor(Color.parseColor("#2D2D2D"));
			crossLineChart.setLongitudeFontColor(context.getResources().getColor(
					R.color.app_common_content));
			crossLineChart.setLatitudeFontColor(context.getResources().getColor(
					R.color.app_common_content));
			crossLineChart.setTempKlineCount(8);
			crossLineChart.setNegativeStickFillColor(context.getResources()
					.getColor(R.color.color_opt_lt));
			crossLineChart.setPositiveStickFillColor(context.getResources()
					.getColor(R.color.color_opt_gt));
			crossLineChart.setBackgroundColor(Color.TRANSPARENT);
			crossLineChart.setAxisYTitleQuadrantWidth(quadrantWidth);
			crossLineChart.setAxisXTitleQuadrantHeight(quadrantHeight);
			crossLineChart.setDisplayLongitudeTitle(false);

			crossLineChart.setStickData(stickData);
			crossLineChart.setTopNormType(topNormType);
			// lines is null here unless setupNormChart has already run.
			crossLineChart.setLinesData(lines);
		}

		// Shows the four hours before and after the given hour, wrapping around midnight
		void updateTitle(int time){
			// Worked example: time 2 gives a start of -2, wrapped to 22, and an end of 6; time 22
			// gives 18 and 26, wrapped to 2. An end of exactly 24 is kept as 24.
			int offset = time - 4;
			if(offset < 0)
				offset = offset + 24;
			int endTime = time + 4;
			if(endTime > 24)
				endTime = endTime - 24;
			productNameView.setText(product.getDisplayName() + " 当前时间："+offset+":00" +"-"+time+":00"+" "+"竞猜时间："+time+":00" + "-"+endTime+":00");
		}
		/**
		 * Loads the quotes for product. doInBackground returns "success" or "error", and
		 * onPostExecute acts on it only while the fragment is still added.
		 */
		class ChartLoadTask extends AsyncTask<String, Void, String> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (contentLayout != null) {
					contentLayout.setVisibility(View.INVISIBLE);
				}
				if (progressView != null) {
					progressView.setVisibility(View.VISIBLE);
				}
				// The host must be a GuessUpOrDownActivity; any failure here, such as a different
				// host, is printed and loading continues.
				try {
					((GuessUpOrDownActivity) getActivity()).showLoading();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}

			@Override
			protected String doInBackground(String... arg0) {
				String result = "error";

				try {
					String securityId = product.getPrefix();
					String marketId = product.getSymbol();
					String chartPeriod = product.getAlias();
					fetchedData = QuoteParser
							.fetchKline(securityId, marketId, chartPeriod);
				} catch (Exception ex) {
					// On any fetch exception the task returns "error" with rawData and stickData
					// left as they were.
					return result;
				}

				// At least 21 quotes are required; 20 or fewer, or null, give "error" and leave
				// rawData empty.
				rawData = new ArrayList<CandleData>();
				if (fetchedData != null && fetchedData.size() > 20) {
					// Reversed copy used for the indicator lines
					for (int i = fetchedData.size() - 1; i >= 0; i--) {
						rawData.add(fetchedData.get(i));
					}

					List<CandleData> quotes = fetchedData;
					// Eight empty leading sticks before the real quotes
					stickData = new ArrayList<CandleData>();
					stickData.add(new CandleData());
					stickData.add(new CandleData());
					stickData.add(new CandleData());
					stickData.add(new CandleData());
					stickData.add(new CandleData());
					stickData.add(new CandleData());
					stickData.add(new CandleData());
					stickData.add(new CandleData());

					for (int i = 0; i < quotes.size(); i++) {
						stickData.add(quotes.get(i));
					}

					result = "success";
				} else {
					result = "error";
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Does nothing once the fragment is no longer added, since its views, resources
				// and activity would not be usable.
				if (isAdded()) {
					try {
						GuessUpOrDownActivity activity = (GuessUpOrDownActivity) getActivity();
						// The activity receives fetchedData even on error, when it may be null or
						// hold 20 or fewer quotes.
						activity.setGuesses(fetchedData);
						activity.onSubmitResult(result);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					if (contentLayout != null) {
						contentLayout.setVisibility(View.VISIBLE);
					}
					if (progressView != null) {
						progressView.setVisibility(View.GONE);
					}

					if ("success".equals(result)) {
						if (rawData.size() < 20) {
							Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
							if (contentLayout != null) {
								contentLayout.setVisibility(View.INVISIBLE);
							}
						} else {
							// The title hour comes from the first fetched quote's timestamp in the
							// device's default time zone, as a value from 0 to 23.
							CandleData firstdata = fetchedData.get(0);
							long curTimems  = firstdata.getTime();
							Date time = new Date(curTimems);
							int hour = time.getHours();							
							updateTitle(hour);
							
							// Order matters: setupNormChart computes lines, which
							// setupCrossLineChart then passes on.
							setupNormChart();
							setupCrossLineChart();
						}
					} else if ("error".equals(result)) {
						// A failed fetch hides the content area and leaves the charts
						// unconfigured.
						Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT)
								.show();
						if (contentLayout != null) {
							contentLayout.setVisibility(View.INVISIBLE);
						}
					} else {
						Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT)
								.show();
						if (contentLayout != null) {
							contentLayout.setVisibility(View.INVISIBLE);
						}
					}
				} 
			}
		}

	}
