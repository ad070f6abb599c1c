/*
 * Copies twenty view ids from the app's generated R class into constants of the same names, so
 * classes in this package look views up through ResIds instead of R. Each constant holds whatever
 * value R.id holds for that name. If an id is renamed in the layouts, it must be renamed here too,
 * or this class stops compiling.
 */
package cn.calrenor.day.common.res;

/**
 * Each field copies the same-named id entry of me.gold.day.android.R.
 */
public final class ResIds {

    public static final int account_city = me.gold.day.android.R.id.account_city;
    public static final int account_prov = me.gold.day.android.R.id.account_prov;
    public static final int account_title_one = me.gold.day.android.R.id.account_title_one;
    public static final int account_title_two = me.gold.day.android.R.id.account_title_two;
    public static final int btn_account_next = me.gold.day.android.R.id.btn_account_next;
    public static final int edit_account_address = me.gold.day.android.R.id.edit_account_address;
    public static final int edit_account_bank_number = me.gold.day.android.R.id.edit_account_bank_number;
    public static final int edit_account_webside = me.gold.day.android.R.id.edit_account_webside;
    public static final int edit_dealers_name = me.gold.day.android.R.id.edit_dealers_name;
    public static final int edit_img_code = me.gold.day.android.R.id.edit_img_code;
    public static final int edit_person_number = me.gold.day.android.R.id.edit_person_number;
    public static final int img_account_bank = me.gold.day.android.R.id.img_account_bank;
    public static final int img_account_code = me.gold.day.android.R.id.img_account_code;
    public static final int lin_account_banks = me.gold.day.android.R.id.lin_account_banks;
    public static final int ll_xianhuobaiying = me.gold.day.android.R.id.ll_xianhuobaiying;
    public static final int ll_xianhuotong = me.gold.day.android.R.id.ll_xianhuotong;
    public static final int rel_account_code = me.gold.day.android.R.id.rel_account_code;
    /**
     * shareView and webview1 keep the mixed case and digit of their R names, because each field
     * must match its R entry exactly.
     */
    public static final int shareView = me.gold.day.android.R.id.shareView;
    public static final int txt_account_bank = me.gold.day.android.R.id.txt_account_bank;
    public static final int webview1 = me.gold.day.android.R.id.webview1;
}
