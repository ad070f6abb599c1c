/*
 * Converts between two price fields on one screen. After the two edit texts are bound, each gets
 * its own text watcher built with this activity. The two conversion methods scale a price by
 * EXCHANGE_RATE and the constant 31.1035 in opposite directions.
 */
package me.gold.day.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.calrenor.day.base.R;

import me.gold.day.android.base.BaseActivity;

public class CalcToolActivity extends BaseActivity {

    EditText rmbEdit;

    EditText dollarEdit;

    public static final double EXCHANGE_RATE = 6.1537;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matrixing);
        bindViews();
        addWatchers();
    }

    public void bindViews() {
        rmbEdit = (EditText)findViewById(R.id.et_rmb);
        dollarEdit = (EditText)findViewById(R.id.et_dollar);
    }

    public void addWatchers() {
        rmbEdit.addTextChangedListener(new CalcInputWatcher(this));
        dollarEdit.addTextChangedListener(new CalcTextWatcher(this));
    }

    public void back(View v) {
        super.finish();
    }

    /**
     * Multiplies by the rate and divides by 31.1035, so 1000 gives about 197.85; gramToOuncePrice
     * reverses this up to floating-point rounding.
     */
    public double ounceToGramPrice(double ounce) {
        double gram = ounce * EXCHANGE_RATE / 31.1035D;
        return gram;
    }

    public double gramToOuncePrice(double gram) {
        double ounce = gram * 31.1035D / EXCHANGE_RATE;
        return ounce;
    }
}
