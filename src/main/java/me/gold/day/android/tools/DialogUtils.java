/*
 * Builds the app's AlertDialogs and checks whether an app can be launched. The message, tip,
 * bean-shortage and login dialogs all go through createConfirmDialog, which adds a negative button
 * only when its text is non-null. The login variants go through loginDialog, which chooses between
 * startActivityForResult and startActivity from the request code and the context type. Every
 * builder returns the dialog unshown, so callers must call show() themselves.
 */
package me.gold.day.android.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import java.util.Map;

import me.gold.day.android.ui.LoginActivity;

/**
 * 对话框工具：登录提示、确认、消息、积分不足等
 */
public class DialogUtils {

	/**
	 * Title and message with a positive button; the negative button is added only when its text
	 * is given. A null listener just closes the dialog.
	 */
	public static AlertDialog createConfirmDialog(Context context, String title, CharSequence message, String okText,
												  String cancelText, DialogInterface.OnClickListener okListener,
												  DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(okText, okListener);
		// A null cancelText gives a single-button dialog; createTipDialog and
		// createBeansShortageDialog depend on this.
		if (cancelText != null) {
			builder.setNegativeButton(cancelText, cancelListener);
		}
		return builder.create();
	}

	/**
	 * 登录提示。"登录" opens the login screen with the given intent, for a result under
	 * requestCode when it is above 0 (LoginActivity then answers RESULT_OK); "取消" runs
	 * cancelListener.
	 */
	private static AlertDialog loginDialog(final Context context, String message, final Intent login,
										   final int requestCode, DialogInterface.OnClickListener cancelListener) {
		return createConfirmDialog(context, "提示信息", message, "登录", "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A result can only come back to an Activity. With any other context, or with
				// requestCode 0 (the value the two-argument overload passes), the login screen is
				// started plainly and no result is delivered.
				if (requestCode > 0 && context instanceof Activity) {
					// The request code also travels in the intent under the extra
					// "startActivityForResult", so the login screen receives it.
					login.putExtra("startActivityForResult", requestCode);
					((Activity) context).startActivityForResult(login, requestCode);
				} else {
					context.startActivity(login);
				}
			}
		}, cancelListener);
	}

	public static AlertDialog createLoginDialog(Context context, String message, int requestCode) {
		return loginDialog(context, message, new Intent(context, LoginActivity.class), requestCode, null);
	}

	/**
	 * After login, LoginActivity opens the route (ActivityRouter) with the params.
	 */
	public static AlertDialog createLoginDialog(Context context, String message, String route,
												Map<String, String> params) {
		// Passing requestCode 0 starts the login plainly, so this overload never returns a result
		// to the caller.
		return loginDialog(context, message,
				ActivityRouter.buildRouteIntent(context, LoginActivity.class, route, params), 0, null);
	}

	public static AlertDialog createLoginDialog(Context context, String message, int requestCode,
												DialogInterface.OnClickListener cancelListener) {
		return loginDialog(context, message, new Intent(context, LoginActivity.class), requestCode, cancelListener);
	}

	public static AlertDialog createLoginDialog(Context context, String message) {
		// Same as requestCode 0: the login starts without a result.
		return createLoginDialog(context, message, 0);
	}

	public static AlertDialog createMessageDialog(Context context, CharSequence message,
												  DialogInterface.OnClickListener okListener,
												  DialogInterface.OnClickListener cancelListener) {
		return createConfirmDialog(context, "提示信息", message, "确定", "取消", okListener, cancelListener);
	}

	/** One-button message dialog */
	public static AlertDialog createTipDialog(Context context, String title, CharSequence message, String okText,
											  DialogInterface.OnClickListener okListener) {
		return createConfirmDialog(context, title, message, okText, null, okListener, null);
	}

	/** 积分不足 */
	public static AlertDialog createBeansShortageDialog(Context context) {
		// With no listeners, the single 确定 button only closes the dialog.
		return createConfirmDialog(context, "提示信息", "您的积分不足！", "确定", null, null, null);
	}

	/**
	 * A dialog around the given view; a theme of -1 keeps the default theme.
	 */
	public static AlertDialog createInputDialog(Context context, View view, int theme, String title, String okText,
												String cancelText, DialogInterface.OnClickListener okListener,
												DialogInterface.OnClickListener cancelListener) {
		// -1 means no theme; any other value is passed to the builder as the theme resource.
		AlertDialog.Builder builder = theme == -1 ? new AlertDialog.Builder(context)
				: new AlertDialog.Builder(context, theme);
		// Unlike createConfirmDialog, this sets the negative button unconditionally.
		return builder.setTitle(title).setView(view).setPositiveButton(okText, okListener)
				.setNegativeButton(cancelText, cancelListener).create();
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		// An app counts as installed only if it has a launch intent, so a package without a
		// launcher activity reports false.
		return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
	}

	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// When the app is missing, nothing happens and nothing is thrown.
		if (intent != null) {
			context.startActivity(intent);
		}
	}
}
