/*
 * Edits the parameters of one chart indicator chosen by the "norm" extra. onCreate picks the
 * matching NORMS row, reads the current values from AppSettings through read, and builds one
 * labelled numeric input per value. openSettings checks every input and writes all values through
 * write only if every input passes. read and write branch on the same norm strings, so adding an
 * indicator needs a NORMS row and a branch in both methods. That row must have as many labels as
 * read returns values.
 */
package me.gold.day.android.ui;

import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.model.R;

import me.gold.day.android.base.BaseActivity;

/**
 * 一个指标的参数设置(extra "norm": sma/ema/bool/macd/kdj/rsi)。参数存入 AppSettings 的指标参数,
 * 图表从那里读取。
 */
public class KlineNormSetActiviy extends BaseActivity {

    /** 每个指标: extra, 标题, 参数名称 */
    static final String[][] NORMS = {
            { "sma", "SMA均线", "均线1", "均线2", "均线3" },
            { "ema", "EMA均线", "均线1", "均线2", "均线3" },
            { "bool", "BOLL布林线", "周期", "带宽" },
            { "macd", "MACD指标", "短期", "长期", "信号" },
            { "kdj", "KDJ随机指标", "周期" },
            { "rsi", "RSI强弱指标", "周期1", "周期2", "周期3" } };

    private String norm;
    private EditText[] inputs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kline_norm_set);
        // A missing or unknown extra falls back to the first row, sma, which matches the default
        // branch of read and write.
        String[] selected = NORMS[0];
        for (String[] n : NORMS) {
            if (n[0].equals(getIntent().getStringExtra("norm"))) {
                selected = n;
            }
        }
        // norm must be set before read is called, because read branches on it.
        norm = selected[0];
        ((TextView) findViewById(R.id.norm_title)).setText(selected[1]);
        int[] values = read(AppSettings.getInstance(this));
        inputs = new EditText[values.length];
        LinearLayout list = (LinearLayout) findViewById(R.id.norm_params);
        // Labels start at index 2 of the row, after the key and the title; for example, macd's
        // third input is labelled 信号 from selected[4].
        for (int i = 0; i < values.length; i++) {
            LinearLayout row = new LinearLayout(this);
            TextView label = new TextView(this);
            label.setText(selected[i + 2]);
            // Zero width with weight 1 splits the row equally between the label and the input.
            row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            inputs[i] = new EditText(this);
            // The number input type limits the keyboard to digits, but the field can still be left
            // empty.
            inputs[i].setInputType(InputType.TYPE_CLASS_NUMBER);
            inputs[i].setText(String.valueOf(values[i]));
            row.addView(inputs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            list.addView(row);
        }
        findViewById(R.id.norm_save).setOnClickListener(new KlineSetClickListener(this));
    }

    /** 保存输入的参数(每个都须是 1 到 250 的整数)后返回 */
    void openSettings() {
        int[] values = new int[inputs.length];
        for (int i = 0; i < inputs.length; i++) {
            try {
                values[i] = Integer.parseInt(inputs[i].getText().toString().trim());
            } catch (NumberFormatException e) {
                // An empty or non-numeric input becomes 0, which then fails the range check.
                values[i] = 0;
            }
            // Example: "300" parses but fails this check. Because nothing is written until every
            // input is within 1 to 250, a partial set of values is never saved.
            if (values[i] < 1 || values[i] > 250) {
                Toast.makeText(this, "请输入1到250之间的整数", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Values are written in the same order read returned them, so each input goes back to its
        // own setting.
        write(AppSettings.getInstance(this), values);
        Toast.makeText(this, "设置已保存", Toast.LENGTH_SHORT).show();
        finish();
    }

    /** 当前指标的参数 */
    int[] read(AppSettings s) {
        if ("ema".equals(norm)) {
            return new int[] { s.getEmaFirstParam(), s.getEmaSecondParam(), s.getEmaThirdParam() };
        } else if ("bool".equals(norm)) {
            return new int[] { s.getBollPeriod(), s.getBollDeviation() };
        } else if ("macd".equals(norm)) {
            return new int[] { s.getMacdShortPeriod(), s.getMacdLongPeriod(), s.getMacdSignalPeriod() };
        } else if ("kdj".equals(norm)) {
            return new int[] { s.getKdjPeriod() };
        } else if ("rsi".equals(norm)) {
            return new int[] { s.getRsiShortPeriod(), s.getRsiMiddlePeriod(), s.getRsiLongPeriod() };
        }
        // The default branch serves sma and any unrecognised norm.
        return new int[] { s.getSmaShortPeriod(), s.getSmaMiddlePeriod(), s.getSmaLongPeriod() };
    }

    void write(AppSettings s, int[] v) {
        if ("ema".equals(norm)) {
            s.setEmaFirstParam(v[0]);
            s.setEmaSecondParam(v[1]);
            s.setEmaThirdParam(v[2]);
        } else if ("bool".equals(norm)) {
            s.setBollPeriod(v[0]);
            s.setBollDeviation(v[1]);
        } else if ("macd".equals(norm)) {
            s.setMacdShortPeriod(v[0]);
            s.setMacdLongPeriod(v[1]);
            s.setMacdSignalPeriod(v[2]);
        } else if ("kdj".equals(norm)) {
            s.setKdjPeriod(v[0]);
        } else if ("rsi".equals(norm)) {
            s.setRsiShortPeriod(v[0]);
            s.setRsiMiddlePeriod(v[1]);
            s.setRsiLongPeriod(v[2]);
        } else {
            s.setSmaShortPeriod(v[0]);
            s.setSmaMiddlePeriod(v[1]);
            s.setSmaLongPeriod(v[2]);
        }
    }
}
