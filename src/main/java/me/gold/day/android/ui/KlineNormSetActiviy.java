package me.gold.day.android.ui;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.model.R;

import me.gold.day.android.base.BaseActivity;

/**
 * 一个指标的参数设置(extra "norm": sma/ema/bool/macd/kdj/rsi)。参数按下面的键存入 AppSettings,
 * 图表通过 AppSettings 的指标参数读取同样的键。
 */
public class KlineNormSetActiviy extends BaseActivity {

    /** 每个指标: 标题, 然后每个参数的 {名称, 键, 默认值} */
    static final Object[][] NORMS = {
            { "sma", "SMA均线", new Object[][] { { "均线1", "sma_1", 5 }, { "均线2", "sma_2", 10 }, { "均线3", "sma_3", 20 } } },
            { "ema", "EMA均线", new Object[][] { { "均线1", "ema_1", 5 }, { "均线2", "ema_2", 10 }, { "均线3", "ema_3", 20 } } },
            { "bool", "BOLL布林线", new Object[][] { { "周期", "boll_period", 20 }, { "带宽", "boll_width", 2 } } },
            { "macd", "MACD指标", new Object[][] { { "短期", "macd_short", 12 }, { "长期", "macd_long", 26 }, { "信号", "macd_signal", 9 } } },
            { "kdj", "KDJ随机指标", new Object[][] { { "周期", "kdj_period", 9 } } },
            { "rsi", "RSI强弱指标", new Object[][] { { "周期1", "rsi_1", 6 }, { "周期2", "rsi_2", 12 }, { "周期3", "rsi_3", 24 } } } };

    private Object[][] params;
    private EditText[] inputs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kline_norm_set);
        String norm = getIntent().getStringExtra("norm");
        Object[] selected = NORMS[0];
        for (Object[] n : NORMS) {
            if (n[0].equals(norm)) {
                selected = n;
            }
        }
        ((TextView) findViewById(R.id.norm_title)).setText((String) selected[1]);
        params = (Object[][]) selected[2];
        inputs = new EditText[params.length];
        LinearLayout list = (LinearLayout) findViewById(R.id.norm_params);
        AppSettings settings = AppSettings.getInstance(this);
        for (int i = 0; i < params.length; i++) {
            LinearLayout row = new LinearLayout(this);
            TextView label = new TextView(this);
            label.setText((String) params[i][0]);
            row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            inputs[i] = new EditText(this);
            inputs[i].setInputType(InputType.TYPE_CLASS_NUMBER);
            inputs[i].setText(String.valueOf(settings.getInt((String) params[i][1], (Integer) params[i][2])));
            row.addView(inputs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            list.addView(row);
        }
        findViewById(R.id.norm_save).setOnClickListener(new KlineSetClickListener(this));
    }

    public void back(View view) {
        finish();
    }

    /** 保存输入的参数(每个都须是 1 到 250 的整数)后返回 */
    void openSettings() {
        int[] values = new int[inputs.length];
        for (int i = 0; i < inputs.length; i++) {
            try {
                values[i] = Integer.parseInt(inputs[i].getText().toString().trim());
            } catch (NumberFormatException e) {
                values[i] = 0;
            }
            if (values[i] < 1 || values[i] > 250) {
                Toast.makeText(this, "请输入1到250之间的整数", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        AppSettings settings = AppSettings.getInstance(this);
        for (int i = 0; i < inputs.length; i++) {
            settings.putInt((String) params[i][1], values[i]);
        }
        Toast.makeText(this, "设置已保存", Toast.LENGTH_SHORT).show();
        finish();
    }
}
