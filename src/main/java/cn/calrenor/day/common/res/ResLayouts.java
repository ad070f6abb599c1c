/*
 * Copies five layout resource ids from the app's generated R class under the same names, giving
 * this package one place to reference them. A layout renamed in R must be renamed here as well.
 */
package cn.calrenor.day.common.res;

/**
 * Each field copies the same-named layout entry of me.gold.day.android.R.
 */
public final class ResLayouts {

    public static final int activity_dk_help = me.gold.day.android.R.layout.activity_dk_help;
    public static final int activity_personal_account_apply_yss = me.gold.day.android.R.layout.activity_personal_account_apply_yss;
    public static final int activity_personal_account_bank_yss = me.gold.day.android.R.layout.activity_personal_account_bank_yss;
    public static final int activity_pro = me.gold.day.android.R.layout.activity_pro;
    public static final int item_account_bank_view = me.gold.day.android.R.layout.item_account_bank_view;
}
