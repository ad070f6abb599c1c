/*
 * Reuses CurrentMinuteFragment unchanged under another class name.
 */
package me.gold.day.android.ui.fragment.kline;

public class KLineDefaultFragment extends CurrentMinuteFragment {}
