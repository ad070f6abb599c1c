/*
 * Robolectric tests that drive market screens through their views: the watch-list manager, a
 * product key handed to LoadDataActivity, the CalcToolActivity converter and the help page reached
 * from product detail. Each test builds an activity with Robolectric and acts on its exposed
 * fields and views. It then checks the started intents, toasts, OptionalDao contents or edit-field
 * text. loadProducts runs before every test: it calls Screens.start(), then DataUtils.getOptionals
 * for all sources, so the manager and detail screens have product rows to show. Expected
 * calculator values are computed with the activity's own conversion methods and NumberFormatter,
 * so the tests check wiring and formatting, not conversion rates.
 */
package me.gold.day.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import cn.calrenor.day.config.Constants;
import cn.calrenor.day.dao.OptionalDao;
import cn.calrenor.day.entity.Optional;
import cn.calrenor.day.model.R;
import cn.calrenor.day.net.NumberFormatter;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.gold.day.android.c.DataUtils;
import me.gold.day.android.tools.ActivityRouter;

/**
 * The watch-list manager, a pushed product key, the price calculator and the DK help page.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketToolsTest {
    /**
     * Application context set in loadProducts and reused to build intents and DAOs.
     */
    private Application app;

    /**
     * Screens.start() comes before the product load, and the products are requested for
     * Constants.SOURCE_ALL, so each test begins with the product list in place.
     */
    @Before
    public void loadProducts() {
        Screens.start();
        app = RuntimeEnvironment.getApplication();
        DataUtils.getOptionals(app, Constants.SOURCE_ALL, null);
    }

    /**
     * The watched count is read from OptionalDao before any click, so the later check is relative:
     * one more flagged product than before. The first product in the other grid must start
     * unflagged, otherwise ticking it could not add it.
     */
    @Test
    public void aTickedProductJoinsTheWatchListWhenTheManagerCloses() {
        ProductManagerActivity manager = Robolectric.buildActivity(ProductManagerActivity.class).setup().get();
        Screens.settle();
        int watched = new OptionalDao(app).getFlaggedOptionals().size();
        assertEquals(watched, manager.userAdapter.getCount());
        Optional other = manager.otherAdapter.getOptional(0);
        assertFalse(other.isOptional());

        // Ticks the first unwatched product, child 0 at position 0. Screens.settle() runs between
        // the click and finish(), and the DAO is read only after finish(), where the test expects
        // the choice to be saved as the last flagged entry.
        manager.otherGrid.performItemClick(manager.otherGrid.getChildAt(0), 0, 0);
        Screens.settle();
        manager.finish();
        List<Optional> flagged = new OptionalDao(app).getFlaggedOptionals();
        assertEquals(watched + 1, flagged.size());
        assertEquals(other.getTreaty(), flagged.get(flagged.size() - 1).getTreaty());
    }

    @Test
    public void aPushedProductKeyOpensTheProductOrSaysItFailed() {
        // The subKey extra has three fields separated by '|'. The test expects the middle field,
        // AG, as the code extra of the ProductDetailActivity intent, and the loading screen to
        // finish itself.
        LoadDataActivity load = Robolectric.buildActivity(LoadDataActivity.class,
                new Intent(app, LoadDataActivity.class).putExtra("subKey", "NBCE|AG|宁波白银")).setup().get();
        Screens.settle();
        Intent detail = shadowOf(load).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("AG", detail.getStringExtra("code"));
        assertTrue(load.isFinishing());

        // A subKey of a single space must open nothing: the load-failure toast must appear and the
        // screen must finish.
        LoadDataActivity blank = Robolectric.buildActivity(LoadDataActivity.class,
                new Intent(app, LoadDataActivity.class).putExtra("subKey", " ")).setup().get();
        Screens.settle();
        assertEquals("数据加载失败！", ShadowToast.getTextOfLatestToast());
        assertTrue(blank.isFinishing());
    }

    @Test
    public void theCalculatorConvertsTheFocusedFieldAndIgnoresLongInput() {
        // The calculator is built from an intent that ActivityRouter parses from a route string,
        // not from a plain intent, so this also checks that the route maps to CalcToolActivity.
        Intent route = ActivityRouter.parseRouteIntent(app, "touzile://calcTool?x=1");
        CalcToolActivity calc = Robolectric.buildActivity(CalcToolActivity.class, route).setup().get();
        // Focus decides the direction of conversion. With the RMB field focused, typing 300 fills
        // the dollar field with gramToOuncePrice(300) formatted by formatDecimal.
        calc.rmbEdit.requestFocus();
        calc.rmbEdit.setText("300");
        assertEquals("" + NumberFormatter.formatDecimal(calc.gramToOuncePrice(300)), calc.dollarEdit.getText().toString());
        // An eight-digit entry is expected to be ignored, so the dollar field still shows the
        // result for 300, not for 12345678.
        calc.rmbEdit.setText("12345678");
        assertEquals("" + NumberFormatter.formatDecimal(calc.gramToOuncePrice(300)), calc.dollarEdit.getText().toString());

        // Moving focus to the dollar field reverses the direction: typing 1000 there drives the
        // RMB field through ounceToGramPrice and formatPrice.
        calc.dollarEdit.requestFocus();
        calc.dollarEdit.setText("1000");
        assertEquals(NumberFormatter.formatPrice(calc.ounceToGramPrice(1000)) + "", calc.rmbEdit.getText().toString());
    }

    @Test
    public void aLonePointInEitherFieldWaitsForMoreInput() {
        CalcToolActivity calc = Robolectric.buildActivity(CalcToolActivity.class).setup().get();
        calc.rmbEdit.requestFocus();
        calc.rmbEdit.setText(".");
        calc.rmbEdit.setText(".5");
        assertEquals("" + NumberFormatter.formatDecimal(calc.gramToOuncePrice(0.5)), calc.dollarEdit.getText().toString());
        calc.dollarEdit.requestFocus();
        calc.dollarEdit.setText(".");
        assertEquals(".5", calc.rmbEdit.getText().toString());
    }

    @Test
    public void theFirstDetailVisitIntroducesTheSignalsAndOpensTheirHelpPage() {
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(app, ProductDetailActivity.class).putExtra("code", "AG")).setup().get();
        detail.findViewById(R.id.show_tjx_btn).performClick();
        Intent help = shadowOf(detail).getNextStartedActivity();
        assertEquals(DKHelpActivity.class.getName(), help.getComponent().getClassName());
        DKHelpActivity page = Robolectric.buildActivity(DKHelpActivity.class, help).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview1);
        assertEquals("http://mobile.example/tianji/index.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("天玑线简介", ((android.widget.TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }
}
