/*
 * Runs the guess up-or-down screen. onCreate builds a CandleData from ViewFactory, passes it as
 * the "object" argument to a chart fragment and binds the up/down and tab listeners.
 * showConfirmDialog opens a betting dialog whose seek bar range comes from the displayed coin
 * total, capped at maxBet. submitGuess starts GuessSubmitTask, and onSubmitResult then shows the
 * history fragment and undoes showLoading.
 */
package me.gold.day.android.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.calrenor.day.format.DensityUtil;
import cn.calrenor.day.model.ResourceIds;
import cn.calrenor.day.view.CandleData;

import java.util.List;

import me.gold.day.android.base.BaseActivity;
import me.gold.day.android.f.ViewFactory;
import me.gold.day.android.ui.fragment.GuessChartFragment;
import me.gold.day.android.ui.fragment.GuessHistoryFragment;
import me.gold.day.android.view.MarkSeekBar;

public class GuessUpOrDownActivity extends BaseActivity {
    String TAG = "GuessUpOrDownActivity";
    GuessUpOrDownActivity self = this;
    View progressView = null;
    View contentView = null;
    public static final boolean DEBUG = false;
    private String indicatorMacd = "NORM_MACD";
    private String indicatorSma = "NORM_SMA";
    CandleData guessData = null;
    View historyTab = null;
    View desTab = null;
    View percentUpView = null;
    View percentDownView = null;
    View selectedTab = null;
    GuessChartFragment chartFragment = new GuessChartFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.act_guess_upordown);
        this.guessData = ViewFactory.createView();
        this.initAll();
    }

    /**
     * Lower end of the bet range. showConfirmDialog sets it back to 20 each time and drops it to 0
     * for small balances.
     */
    int minBet = 20;

    void initAll() {
        bindViews();
        showChartFragment();
        this.bindTabListeners();
    }

    void bindViews() {
        setAppCommonTitle(this.getResources().getString(ResourceIds.StringRes.str_title_guess_upordown));
        this.contentView = findViewById(ResourceIds.IdRes.layoutContent);
        this.progressView = findViewById(ResourceIds.IdRes.appprogressView);
    }

    void showChartFragment() {
        Bundle b = new Bundle();
        b.putSerializable("object", guessData);
        this.chartFragment.setArguments(b);

        // Adds rather than replaces, so it runs once from onCreate into the chart container.
        getSupportFragmentManager().beginTransaction()
                .add(ResourceIds.IdRes.guessChartView, this.chartFragment).commit();
    }

    void showDescriptionFragment() {
        showFragment(GuessHistoryFragment.class);
    }

    void showFragment(Class clazz) {
        Bundle b = new Bundle();
        b.putSerializable("object", guessData);

        // Builds the fragment by class name with the same "object" argument and tags it with that
        // name in the transaction.
        Fragment fragment = Fragment.instantiate(self, clazz.getName(), b);

        getSupportFragmentManager().beginTransaction()
                .replace(ResourceIds.IdRes.fragment_container, fragment, clazz.getName()).commit();
    }

    public void bindTabListeners() {
        this.percentUpView = this.findViewById(ResourceIds.IdRes.view_percent_up);
        if (this.percentUpView != null) {
            this.percentUpView.setOnClickListener(new GuessUpClickListener(this));
        }
        this.percentDownView = this.findViewById(ResourceIds.IdRes.view_percent_down);
        if (this.percentDownView != null) {
            this.percentDownView.setOnClickListener(new GuessDownClickListener(this));
        }
        // The history tab starts selected when it exists in the layout.
        this.historyTab = findViewById(ResourceIds.IdRes.tv_tab_history);
        if (historyTab != null) {
            selectedTab = this.historyTab;
            this.selectedTab.setSelected(true);
            this.historyTab.setOnClickListener(new GuessTabSwitchListener(this));
        }

        desTab = findViewById(ResourceIds.IdRes.tv_tab_des);
        if (desTab != null) {
            desTab.setOnClickListener(new GuessTabSwitchReverseListener(this));
        }
    }

    int betAmount = 0;
    int maxBet = 400;
    Dialog confirmDialog = null;

    void showConfirmDialog(final int position) {
        confirmDialog = new Dialog(self, ResourceIds.StyleRes.dialog_Translucent_NoTitle);
        confirmDialog.setContentView(ResourceIds.LayoutRes.dialog_guess_confirm);
        WindowManager.LayoutParams params = confirmDialog.getWindow().getAttributes();
        // The dialog takes 80% of the screen width and wraps its content height.
        params.width = (int) (DensityUtil.getScreenWidth(self) * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView titleView = (TextView) confirmDialog.findViewById(ResourceIds.IdRes.titleHit);

        Button btnPos = (Button) confirmDialog.findViewById(ResourceIds.IdRes.btnPos);
        Button btnNeg = (Button) confirmDialog.findViewById(ResourceIds.IdRes.btnNeg);
        final MarkSeekBar bar = (MarkSeekBar) confirmDialog.findViewById(ResourceIds.IdRes.seekBar);
        TextView totalMoneyView = (TextView) this.findViewById(ResourceIds.IdRes.tv_toalMoney);
        if (totalMoneyView != null) {
            try {
                // The bet limit is parsed from the displayed coin total. If parsing fails,
                // betAmount keeps its value from the previous dialog, which starts at 0.
                betAmount = Integer.parseInt(totalMoneyView.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (betAmount > maxBet) {
            betAmount = maxBet;
        }
        minBet = 20;
        // For a balance of 15, minBet becomes 0, the bar max is 15 and progress is 7. For 1000,
        // the amount is capped at 400, so the max is 380, progress is 190 and the mark reads 210.
        if (betAmount <= minBet) {
            minBet = 0;
        }

        // With nothing to bet, the dialog is built but never shown.
        if (betAmount <= 0) {
            this.showCusToast("没有更多金豆！");
            return;
        }

        bar.setMax(betAmount - minBet);
        if (betAmount > minBet) {
            bar.setProgress((betAmount - minBet) / 2);
        }
        // The bar is offset by minBet, so the bet shown is minBet plus progress.
        bar.setMarkString("" + (minBet + bar.getProgress()));

        bar.setStartProgressText("" + minBet);
        bar.setMaxProgressText("" + betAmount);

        bar.setOnSeekBarChangeListener(new CoinSeekBarListener(this, titleView, bar));

        if (titleView != null) {
            titleView.setText(self.getResources().getString(ResourceIds.StringRes.str_guess_set_coins) + (minBet + bar.getProgress()));
        }

        //取消投注

        btnNeg.setOnClickListener(new DismissDialogListener(this));

        //确认投注
        btnPos.setOnClickListener(new ConfirmBetListener(this, position, bar));
        confirmDialog.show();
    }

    public void showLoading() {
        if (this.contentView != null) {
            this.contentView.setVisibility(View.INVISIBLE);
        }

        if (this.progressView != null) {
            this.progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns if the activity is closing. Otherwise it shows the history fragment and reverses
     * showLoading by revealing the content and hiding the progress view.
     */
    public void onSubmitResult(String result) {
        if (this.isFinishing())
            return;

        showDescriptionFragment();

        if (this.contentView != null) {
            this.contentView.setVisibility(View.VISIBLE);
        }
        if (this.progressView != null) {
            this.progressView.setVisibility(View.GONE);
        }

    }

    void submitGuess(int guessType, int betAmount) {
        String url = "http://mobile.company.example/user/guessMarket/insertGuess";

        // Passes the guess type and the chosen amount to the task, which receives the endpoint as
        // its execute argument.
        GuessSubmitTask t = new GuessSubmitTask(this, guessType, betAmount);

        t.execute(url);
    }

    List<CandleData> guesses = null;

    public List<CandleData> getGuesses() {
        return this.guesses;
    }

    public void setGuesses(List<CandleData> guesses) {
        this.guesses = guesses;
    }
}
