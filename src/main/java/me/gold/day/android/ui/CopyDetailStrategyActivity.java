/*
 * Fetches the strategy named by the "id" extra on an AsyncTask while a loading dialog is shown. It
 * then builds an HTML page from the title, author, date, an optional header image and the body,
 * and loads it into the WebView. After each page load, an injected script makes every img call the
 * imagelistner bridge. That bridge is a JsObject, which hands the picture's src to
 * ImageAttachCallback.
 */
package me.gold.day.android.ui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.calrenor.day.entity.DetailStrategy;
import cn.calrenor.day.model.R;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.service.NewsDataHelper;
import me.gold.day.android.tools.JsObject;
import me.gold.day.android.ui.liveroom.util.StringUtils;

/**
 * 名家策略详情: loads the article of the "id" extra and shows it in a WebView; a tapped picture
 * opens in ImageViewAttachActivity. Opened from the strategy list, the expert news type and the
 * "news" route.
 */
public class CopyDetailStrategyActivity extends BaseActivity {

	WebView webView;
	private String imageUrl;

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_copy_detail_strategy);
		setAppCommonTitle("名家策略");
		// An optional header picture placed above the body; when it is empty or missing, no header
		// image is added.
		imageUrl = getIntent().getStringExtra("image_url");

		webView = (WebView) findViewById(R.id.webview);
		// A transparent background lets the layout behind the WebView show through.
		webView.setBackgroundColor(0);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		// The name imagelistner must match the object the injected script calls in onPageFinished.
		webView.addJavascriptInterface(new JsObject(new ImageAttachCallback(this)), "imagelistner");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Every picture of the article opens the viewer when tapped.
				view.loadUrl("javascript:(function(){"
						+ "var objs = document.getElementsByTagName(\"img\");"
						+ "for(var i=0;i<objs.length;i++){"
						+ "objs[i].onclick=function(){window.imagelistner.openImage(this.src);}"
						+ "}})()");
			}
		});

		showNetLoadingProgressDialog("加载中...");
		new StrategyLoadTask().execute(getIntent().getStringExtra("id"));
	}

	public void back(View view) {
		finish();
	}

	void renderStrategy(DetailStrategy strategy) {
		StringBuilder builder = new StringBuilder();
		// The style stretches images to the view width, so wide pictures fit the screen.
		builder.append("<style type='text/css'>img{border:0;margin:0;max-width:100%;width:100%;}"
				+ "body{padding:5;font-size:16px;color:#343c48;}</style>");
		// Title, author, date and image URL are HTML-escaped; a null title or date becomes an
		// empty string.
		builder.append("<h4>" + TextUtils.htmlEncode(StringUtils.valueOrDefault(strategy.getArticle_title(), "")) + "</h4>");
		builder.append("<h5 style='color:#469cff'>");
		if (!TextUtils.isEmpty(strategy.getAuthor())) {
			builder.append("文&nbsp;/&nbsp;" + TextUtils.htmlEncode(strategy.getAuthor()) + "&nbsp;&nbsp;&nbsp;");
		}
		builder.append(TextUtils.htmlEncode(StringUtils.valueOrDefault(strategy.getArticle_date(), "")) + "</h5>");
		if (!TextUtils.isEmpty(imageUrl)) {
			builder.append("<img src=\"" + TextUtils.htmlEncode(imageUrl) + "\"/>");
		}
		// The body is inserted as raw HTML, not escaped, so its own markup renders.
		builder.append(StringUtils.valueOrDefault(strategy.getArticle_content(), ""));
		webView.loadDataWithBaseURL(null, builder.toString(), "text/html", "utf-8", null);
	}

	class StrategyLoadTask extends AsyncTask<String, Void, DetailStrategy> {

		@Override
		protected DetailStrategy doInBackground(String... params) {
			return NewsDataHelper.getDetailStrategy(CopyDetailStrategyActivity.this, params[0]);
		}

		@Override
		protected void onPostExecute(DetailStrategy result) {
			// The dialog is hidden before the finishing check, so it is dismissed even when the
			// screen is closing.
			hideNetLoadingProgressDialog();
			if (isFinishing()) {
				return;
			}
			// A null result from NewsDataHelper is treated as a network failure.
			if (result == null) {
				Toast.makeText(CopyDetailStrategyActivity.this, "网络异常或网络延迟", Toast.LENGTH_SHORT).show();
			} else {
				renderStrategy(result);
			}
		}
	}
}
