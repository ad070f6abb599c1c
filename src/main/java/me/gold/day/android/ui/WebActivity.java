package me.gold.day.android.ui;

/**
 * In-app browser opened with the extras "url", "title" and "isNewest" (sharing only for the
 * newest activities). DKHelpActivity is the same page, so this one only gives it its own name.
 */
public class WebActivity extends DKHelpActivity {
}
