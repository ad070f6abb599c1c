/*
 * Passes a page script's openImage(url) call to the FullImageListener given at construction; when
 * the listener is null, the call is ignored.
 */
package me.gold.day.android.tools;

import android.webkit.JavascriptInterface;

/**
 * 网页图片点击的JS接口：页面脚本调用 openImage(src) 时交给监听者显示大图
 */
public class JsObject {

	public interface FullImageListener {
		void onFullImage(String url);
	}

	private final FullImageListener listener;

	public JsObject(FullImageListener listener) {
		this.listener = listener;
	}

	/**
	 * This annotation is what lets page JavaScript call the method.
	 */
	@JavascriptInterface
	public void openImage(String url) {
		if (listener != null) {
			listener.onFullImage(url);
		}
	}
}
