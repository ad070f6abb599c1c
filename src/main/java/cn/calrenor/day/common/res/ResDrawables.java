/*
 * Holds four drawable resource ids copied from the app's generated R class, so code in this
 * package can name them through ResDrawables under the same names.
 */
package cn.calrenor.day.common.res;

/**
 * Each field copies the same-named drawable entry of me.gold.day.android.R.
 */
public final class ResDrawables {

    public static final int account_bank_side_normal = me.gold.day.android.R.drawable.account_bank_side_normal;
    public static final int account_bank_side_select = me.gold.day.android.R.drawable.account_bank_side_select;
    public static final int app_icon = me.gold.day.android.R.drawable.app_icon;
    public static final int liverooms_tips_icon_pressed = me.gold.day.android.R.drawable.liverooms_tips_icon_pressed;
}
