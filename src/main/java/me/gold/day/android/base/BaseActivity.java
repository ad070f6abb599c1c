package me.gold.day.android.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;

import me.gold.day.android.R;
import me.gold.day.android.tools.StatisticsUtil;

/**
 * Common superclass of the app's activities: log tag, toast, loading dialog, title and system bar.
 */
public class BaseActivity extends FragmentActivity {

    /** Log tag, the simple name of the running activity's class. */
    public final String TAG = getClass().getSimpleName();

    /** This activity, for the helper classes that act on its behalf. */
    public Context context = this;

    /** Format of the pull-to-refresh "last updated" labels. */
    public SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");

    private ProgressDialog progressDialog;

    /**
     * Runs once the content view is set, so configSystemBar finds the layout's root view.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        configSystemBar();
    }

    /** Counts the usage session while one of the app's screens is in front. */
    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtil.resumeSession(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtil.pauseSession(this);
    }

    /**
     * Makes the status bar translucent; the layout's root keeps clear of it unless
     * isActivityFitsSystemWindows returns false.
     */
    public void configSystemBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                content.getChildAt(0).setFitsSystemWindows(isActivityFitsSystemWindows());
            }
        }
    }

    /**
     * Screens drawn under the status bar (full-screen pages, tabs inside a tab host) return false.
     */
    public boolean isActivityFitsSystemWindows() {
        return true;
    }

    public void showCusToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a spinner with the message; a dialog already showing only takes the new message.
     */
    public void showNetLoadingProgressDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public boolean isProgressDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void hideNetLoadingProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sets the text of the layout's tv_title view, or the window title when the layout has none.
     */
    public void setAppCommonTitle(String title) {
        View view = findViewById(R.id.tv_title);
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        } else {
            setTitle(title);
        }
    }

    /**
     * The screen's way out; screens that hand back a result or leave a session override it.
     */
    public void doMyfinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        hideNetLoadingProgressDialog();
        super.onDestroy();
    }
}
