/*
 * Converts each edit of the RMB field into the dollar field through the activity's gram-to-ounce
 * price conversion, then formats the result with NumberFormatter.
 */
package me.gold.day.android.ui;

import android.text.Editable;
import android.text.TextWatcher;

import cn.calrenor.day.net.NumberFormatter;

/** 计算输入框输入监听器 */
class CalcInputWatcher implements TextWatcher {
    final CalcToolActivity activity;

    CalcInputWatcher(CalcToolActivity calcToolActivity) {
        this.activity = calcToolActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Conversion runs only while rmbEdit has focus; empty text and text of 8 or more
        // characters, such as "12345678", leave the dollar field unchanged.
        if (this.activity.rmbEdit.isFocused() && s != null && !"".equals(s.toString()) && s.toString().length() < 8) {
            try {
                this.activity.dollarEdit.setText("" + NumberFormatter.formatDecimal(this.activity.gramToOuncePrice(Double.parseDouble(s.toString()))));
            } catch (NumberFormatException e) {
                // Partial number such as "." or "-"; wait for more input.
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
