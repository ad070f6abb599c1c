package me.gold.day.android.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * 简短提示；a toast, so it stays visible after the screen that showed it finishes
 */
public class DialogUtil {

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
