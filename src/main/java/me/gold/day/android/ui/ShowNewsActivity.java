/*
 * Shows one news article in a WebView. The article either comes in the "content" extra and is
 * rendered at once, or NewsInfoLoadTask fetches it from the "api" extra URL. Both paths feed
 * ownHandler, where message 30 reaches renderNews. renderNews rewrites the body HTML, wraps it
 * with a font-size stylesheet, title, author and time line and an optional red text link, then
 * loads it into the WebView. GetLinkTask fetches that link and re-renders, and the JavaScript
 * bridge named control opens its target.
 */
package me.gold.day.android.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.dao.UserInfoDao;
import cn.calrenor.day.entity.NewInfoBean;
import cn.calrenor.day.entity.TextLinkInfo;
import cn.calrenor.day.entity.response.CommonResponse4List;
import cn.calrenor.day.model.ResourceIds;

import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.helper.IntentRouter;
import me.gold.day.android.service.NewsDataHelper;
import me.gold.day.android.task.NewsInfoLoadTask;
import me.gold.day.android.tools.DialogUtils;
import me.gold.day.android.tools.StatisticsUtil;
import me.gold.day.android.ui.liveroom.util.DateUtil;
import me.gold.day.android.ui.liveroom.util.PhoneValidator;
import me.gold.day.android.ui.liveroom.util.StringUtils;

public class ShowNewsActivity extends BaseActivity{
	/**
	 * Article id from the "id" extra, passed to NewsInfoLoadTask; it is replaced by the node id
	 * when an in-article link opens another article.
	 */
	private String newsId;
	private int newId;
	ShowNewsActivity activity;
	WebView webView;
	private TextView titleView;
	ImageView fontSizeButton;
	/**
	 * Last article rendered. renderNews(null, ...) redraws from it, so a font toggle or link
	 * arrival before any article is set draws nothing.
	 */
	private NewInfoBean newsInfo;
	private final int emptyMessageCode = 1000;
    /**
     * Set in onPageFinished; once true, onStart skips the network load when the activity starts
     * again.
     */
    Boolean pageLoaded = false;
	HashMap<Integer,String> dataMap = null;
	private boolean showTitle = true;
	/**
	 * First text link from GetLinkTask, or null. When it is set, renderNews adds clickable red
	 * text and doOnClick acts on it.
	 */
	private TextLinkInfo linkInfo = null;
	
	/**
	 * initHandler points this at the activity's handler. onDestroy swaps in a fresh Handler only
	 * if it still points here, so a handler installed by a newer instance is left alone.
	 */
	public static Handler handler = new Handler();
	private Handler ownHandler;
	 
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutRes.activity_show_news);
		activity = this;
		initViews();
	}
	
	public void initViews() {
		initWebView();
		titleView = (TextView) findViewById(ResourceIds.IdRes.title);
		fontSizeButton = (ImageView) findViewById(ResourceIds.IdRes.change_font_size);
		String title = StringUtils.valueOrDefault(getIntent().getStringExtra("subtitle"), "资讯");
		titleView.setText(title);
		newsId = getIntent().getStringExtra("id");
		try {
			String listType = getIntent().getStringExtra("type");
			// A "type" extra of 1 hides the article heading. A non-numeric value is caught and
			// logged, and the title stays shown.
			if (listType != null && Integer.parseInt(listType.trim()) == 1) {
				showTitle = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// ownHandler must exist before onStart, which runs after onCreate and calls it directly.
		initHandler();
		fontSizeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the stored large-font setting, swaps the icon and redraws the current
				// article at 18px or 16px.
				if(!AppSettings.getInstance(activity).isLargeFont()){
					fontSizeButton.setBackgroundResource(ResourceIds.DrawableRes.ziti_da);
					AppSettings.getInstance(activity).setLargeFont(true);
					renderNews(null, true);
				}else{
					fontSizeButton.setBackgroundResource(ResourceIds.DrawableRes.ziti_xiao);
					AppSettings.getInstance(activity).setLargeFont(false);
					renderNews(null, false);
				}
			}
		});
		
		TextView dataSubscription = (TextView) findViewById(ResourceIds.IdRes.user_data_subscription);
		if (dataSubscription != null) {
			dataSubscription.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					UserInfoDao dao = new UserInfoDao(activity);
					// Without stored user info, a login dialog opens instead of the subscription
					// screen.
					if (!dao.hasUserInfo()) {
						DialogUtils.createLoginDialog(activity, "查看重要数据请先登录").show();
					} else {
						Intent intent = new Intent(activity, PersonalSubscriptionActivity.class);
						startActivity(intent);
					}
				}
			});
		}
		// The link fetch runs apart from the article load and redraws whenever it finishes.
		new GetLinkTask().execute();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
		super.onResume();
		// The icon is read from the shared AppSettings on every resume so that it matches the
		// stored value.
		if(AppSettings.getInstance(activity).isLargeFont()){
			fontSizeButton.setBackgroundResource(ResourceIds.DrawableRes.ziti_da);
		}else{
			fontSizeButton.setBackgroundResource(ResourceIds.DrawableRes.ziti_xiao);
		}
	}
	
	@Override
	public void onDestroy() {
		if (handler == ownHandler) {
			handler = new Handler();
		}
		super.onDestroy();
	}
	
	public void back(View view) {
		finish();
	}
	
	@SuppressLint("HandlerLeak")
	@Override
	public void onStart() {
		super.onStart();
		String content = getIntent().getStringExtra("content");
		String title = getIntent().getStringExtra("subtitle");
		String timeLong = getIntent().getStringExtra("timeLong");
		// A non-blank content extra is rendered synchronously: a message 30 carrying a NewInfoBean
		// built from the extras goes straight into ownHandler.handleMessage rather than being
		// posted. timeLong may be epoch millis or display text, and renderNews handles both.
		if (content != null && content.trim().length() > 0) {
			@SuppressWarnings("unused")
			View dataSubscription = findViewById(ResourceIds.IdRes.user_data_subscription);
			Message msg = new Message();
			msg.what = 30;
			NewInfoBean newsInfo = new NewInfoBean();
			newsInfo.setBody(content);
			newsInfo.setTitle(title);
			newsInfo.setCreated(timeLong);
			msg.obj = newsInfo;
			ownHandler.handleMessage(msg);
		} else {
			// After a page has loaded, a restart does not fetch again.
			if (pageLoaded || activity == null) {
				return;
			}
			showNetLoadingProgressDialog("加载中...");
			// The list an item came from may name its own detail API ("api" extra).
			String api = StringUtils.valueOrDefault(getIntent().getStringExtra("api"), "http://mobile.newsapi.example/news/v2/{ids}");
			// Each message the task handles is first given to ownHandler, so the loading dialog is
			// hidden and message 30 renders the article.
			NewsInfoLoadTask load = new NewsInfoLoadTask(newsId, activity, api) {
				@Override
				public boolean handleMessage(Message msg) {
					ownHandler.handleMessage(msg);
					return super.handleMessage(msg);
				}
			};
			load.execute();
		}
		
	}
	
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = ownHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every message hides the loading dialog. Message 30 renders msg.obj with the
				// current font setting, and message 20 hides the WebView.
				hideNetLoadingProgressDialog();

			if (msg.what == 30) {
				renderNews((NewInfoBean) msg.obj, 
						AppSettings.getInstance(activity).isLargeFont());
			}

			if (msg.what == 20) {
				webView.setVisibility(View.GONE);
			}
			if (msg.what == emptyMessageCode) {

			}
		}
	};
}

	final void renderNews(NewInfoBean info, boolean isLargeFont) {
		if (info != null) {
			newsInfo = info;
			// A null body becomes empty. The chain strips two fixed phrases and prefixes
			// root-relative href and src values with a fixed http host. It also forces paragraph
			// colour to #343c48, including paragraphs styled white. Only style attributes whose
			// value ends in px are dropped: style="width:600px" goes, style="width:600px;" stays.
			// The rewritten body is stored back, so later redraws with null reuse it unchanged.
			String body = StringUtils.valueOrDefault(newsInfo.getBody(), "");
			body = body.replaceAll("更多精彩财经资讯，", "")
					.replaceAll("点击这里下载华尔街见闻App", "").replaceAll("href=\"/", "href=\"http://api.wallstreetcn.com/")
					.replaceAll("src=\"/", "src=\"http://api.wallstreetcn.com/")
					.replaceAll("style=\"[^\"]*px\"", "")
					.replaceAll("<p>", "<p style='color:" + "#343c48" + "'>")
					.replaceAll("style=\'color:white\'", "style=\'color:"+"#343c48"+"\'");
			newsInfo.setBody(body);
		}
	
		StringBuilder builder = new StringBuilder();
		// The two stylesheets differ only in body font size, 16px normal and 18px large; images
		// are stretched to full width.
		if (!isLargeFont) {
			builder.append(
					"<style type='text/css'> img{ border:0;margin:0;max-width:100%;width:100%;text-align:center;    vertical-align:middle;"
					+ "overflow:hidden;}"
					+ "body{padding:5;font-size:16px; font-family:'微软雅黑';font-style: normal;"
					+"color:" +"#343c48" + ";}"
					+ "a:link {text-decoration:none;color:black;}\n" + "a:hover {text-decoration:none;color:red;}\n"
					+ "a:active {text-decoration:none;color:red;}\n" + "a:visited {text-decoration:none;color:gray;}"
					+ "</style>");
		} else {
			builder.append(
					"<style type='text/css'> img{ border:0;margin:0;max-width:100%;width:100%;text-align:center;    vertical-align:middle;"
					+ "overflow:hidden;}"
					+ "body{padding:5;font-size:18px; font-family:'微软雅黑';font-style: normal; "
					+"color:" +"#343c48" + ";}" 
					+ "a:link {text-decoration:none;color:black;}\n" + "a:hover {text-decoration:none;color:red;}\n"
					+ "a:active {text-decoration:none;color:red;}\n" + "a:visited {text-decoration:none;color:gray;}"
					+ "</style>");
		}

		// Nothing is loaded until an article exists.
		if (newsInfo != null) {
			String title = StringUtils.valueOrDefault(newsInfo.getTitle(), "");
			if (showTitle) {
				// Title and author name are HTML-encoded, unlike the body, which is inserted as
				// markup.
				builder.append("<h4 style='color:"+"#343c48"+"'>" + TextUtils.htmlEncode(title) + "</br></h4>");
			}
			builder.append("<h5 style='color:" + "#469cff" + "'>");
			if (newsInfo.getName() != null && newsInfo.getName().trim().length() > 0) {
				builder.append("文&nbsp;/&nbsp;" + TextUtils.htmlEncode(newsInfo.getName()));
				builder.append("&nbsp;&nbsp;&nbsp;");
			}
			String created = newsInfo.getCreated();
			// All-digit text with no leading zero is taken as epoch milliseconds and formatted,
			// for example "1500000000000" as yyyy-MM-dd HH:mm:ss. Any other non-empty text is
			// shown encoded.
			if (!TextUtils.isEmpty(created) && created.matches("^[1-9]\\d*$")) {
				builder.append(DateUtil.formatDate(new Date(Long.parseLong(created)), "yyyy-MM-dd HH:mm:ss") + "</h5>");
			} else if (!TextUtils.isEmpty(created)) {
				builder.append(TextUtils.htmlEncode(created) + "</h5>");
			}
			if (linkInfo != null) {
				// The span's onClick calls doOnClick through the object registered as control in
				// initWebView.
				builder.append("<font color=\"" + "#fd0000" + "\"><span style=\"text-decoration:underline\" "
						+ "onClick=\"javascript:(function(){ window.control.doOnClick() })()\">" 
						+ TextUtils.htmlEncode(String.valueOf(linkInfo.getText()))
						+ "</span></font>");
			}
			
			builder.append(PhoneValidator.formatHtml(newsInfo.getBody()));
			builder.append("</br>");
			builder.append("</br>");
			
			// With pictures turned off in settings, img tags that carry a quoted src are removed
			// before loading.
			boolean showImages = AppSettings.getInstance(activity).isShowPicture();
			if (showImages) {
				// With a null base URL, relative links have nothing to resolve against; the
				// rewrite above makes root-relative ones absolute.
				webView.loadDataWithBaseURL(null, builder.toString(), "text/html", "utf-8", null);
			} else {
				webView.loadDataWithBaseURL(null, stripImages(builder.toString()), "text/html", "utf-8", null);
			}
		}
	}
 
	// Removes every <img> tag from the given html
	public String stripImages(String html) {
		String ret = "";
		// A null input returns an empty string.
		if (html == null) {
			ret = "";
		} else {
			// The pattern matches only img tags with a quoted src, such as <img src='a.png'>. Each
			// whole match is removed with a literal replace, so identical repeated tags all go at
			// once.
			String regexstr = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";
			Pattern pattern = Pattern.compile(regexstr);
			Matcher matcher = pattern.matcher(html);
			while (matcher.find()) {
				String imgstr = matcher.group();
				html = html.replace(imgstr, "");
			}
			ret = html;
		}
		return ret;
	}
 
 @SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = (WebView) findViewById(ResourceIds.IdRes.webview);

		webView.setDrawingCacheEnabled(true);
		webView.setBackgroundColor(0);
        //定义webview显示问题，利用webview.getSettings().setDefaultTextEncodingName("")就可以显示出网页来
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
        //定义js，利用webview.getSettings().setJavaScriptEnabled(true/false)定义了显示是否使用js的呈现
		webView.getSettings().setJavaScriptEnabled(true);
		// Exposed to page scripts as window.control. From API 17 on, only its @JavascriptInterface
		// method doOnClick is callable from the page.
		webView.addJavascriptInterface(new JsInteration(),"control");
		webView.setWebViewClient(new MyWebViewClient());

	}
	private void bindImageClick() {
		webView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  "
				+ "{    objs[i].onclick=function()  "
				+ "    {          pop_window.imagelistner.openImage(this.src);    " 
				+ "  }  "
				+ "}" + "})()");
	}
 
 	// 继承自WebViewClient 主要辅助WebView处理各种通知、请求事件
 	private class MyWebViewClient extends WebViewClient {

		// 当点击链接时,希望覆盖而不是打开新窗口
		@Override
		public boolean shouldOverrideUrlLoading(WebView webview, String url) {

			// A node link on either of two fixed hosts opens a new ShowNewsActivity for its
			// trailing id, and this screen finishes; for example, ".../node/12345" gives id
			// "12345". Every URL returns true, so other links are consumed without navigating.
			if (url.matches("http://wallstreetcn.com/node/\\w+") || url.matches("http://live.wallstreetcn.com/node/\\w+")) {
				final Intent intent = new Intent(activity, ShowNewsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				newsId = url.substring(url.lastIndexOf("/") + 1);

				bundle.putString("id", newsId);
				bundle.putInt("newid", newId);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();

			}

			return true;
		}

		@SuppressLint("SetJavaScriptEnabled")
		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			// Image click handlers are bound again after each load, and the finished load also
			// sets pageLoaded.
			bindImageClick();
			webView.getSettings().setBlockNetworkImage(false); 
			pageLoaded = true;
		}

		@Override
		@SuppressLint("SetJavaScriptEnabled")
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
			
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}
 	
	class GetLinkTask extends AsyncTask<Void, Void, TextLinkInfo> {

		@Override
		protected TextLinkInfo doInBackground(Void... params) {
			// Only the first link of the "1" list is used; an empty or failed response yields
			// null.
			CommonResponse4List<TextLinkInfo> response = NewsDataHelper.getTextLinks(activity, "1");
			if (response != null && response.getData() != null && response.getData().size() > 0) {
				return response.getData().get(0);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(TextLinkInfo result) {
			// Runs on the UI thread. A null result clears any earlier link before the current
			// article is redrawn.
			linkInfo = result;
			renderNews(null, AppSettings.getInstance(activity).isLargeFont());
		}
	}
	
	public class JsInteration {

        @JavascriptInterface
        public void doOnClick(){
        	// WebView calls this on its JavaScript thread. It records an analytics label, adds an
        	// extra event for modular 2 and starts IntentRouter's intent with the link text as
        	// "title"; a null intent does nothing.
        	if (linkInfo != null) {
        		StatisticsUtil.trackEventWithLabel(activity, "shownews_link_click", IntentRouter.getModularLabel(linkInfo));
        		if (linkInfo.getModular() == 2) {
        			StatisticsUtil.trackEvent(activity, "firm_offer_account_shownews_link");
        		}
				Intent intent = IntentRouter.createIntent(activity, linkInfo);
				if (intent != null) {
					intent.putExtra("title", StringUtils.valueOrDefault(linkInfo.getText(), ""));
					startActivity(intent);
				}
        	}
        }
    }
	
}
