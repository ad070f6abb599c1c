package me.gold.day.android.base;

import android.app.TabActivity;

/**
 * Superclass of the screens that host their pages in a TabHost.
 */
public class BaseTabActivity extends TabActivity {
}
