/*
 * Text watcher for the calculator screen that converts the price typed into dollarEdit and writes
 * the formatted result into rmbEdit.
 */
package me.gold.day.android.ui;

import android.text.Editable;
import android.text.TextWatcher;

import cn.calrenor.day.net.NumberFormatter;

/**
 * 计算工具输入框联动换算
 */
class CalcTextWatcher implements TextWatcher {
    final CalcToolActivity activity;

    CalcTextWatcher(CalcToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Converting only while dollarEdit has focus means edits made while another field is
        // focused are not converted.
        if (activity.dollarEdit.isFocused()) {
            // Inputs of 8 or more characters are ignored, so "1234.56" is converted but "12345.67"
            // is not; a value like "1200" is parsed to 1200.0, passed through ounceToGramPrice and
            // formatted.
            if (s != null && !"".equals(s.toString()) && s.toString().length() < 8) {
                try {
                    double price = Double.parseDouble(s.toString());
                    activity.rmbEdit.setText(NumberFormatter.formatPrice(activity.ounceToGramPrice(price)) + "");
                } catch (NumberFormatException e) {
                    // Partial number such as "."; wait for more input.
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
