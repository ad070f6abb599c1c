/*
 * Drives the floating quote window service under Robolectric. Creating the service shows the
 * window, and its timer fills the title with the selected product. Clicking the window opens a
 * dialog listing the flagged products, and a row click starts the product detail screen.
 * Screens.start runs before each service is built. The first test also checks that destroying the
 * service clears the static floatWindowShown flag.
 */
package me.gold.day.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.calrenor.day.config.AppSettings;
import cn.calrenor.day.config.Constants;
import cn.calrenor.day.dao.OptionalDao;
import cn.calrenor.day.entity.Optional;
import cn.calrenor.day.model.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import me.gold.day.android.c.DataUtils;
import me.gold.day.android.c.QuoteConfig;
import me.gold.day.android.ui.ProductDetailActivity;
import me.gold.day.android.ui.Screens;

@RunWith(RobolectricTestRunner.class)
public class SmallWindowServiceTest {

    @Test
    public void theFloatingWindowShowsAProductAndItsListOpensTheDetail() throws Exception {
        Screens.start();
        Application app = RuntimeEnvironment.getApplication();
        // Runs before the data-ready flag below is set, so the optionals that flag announces are
        // fetched before the service starts.
        DataUtils.getOptionals(app, Constants.SOURCE_ALL, null);
        // Local data is ready, as on every start after the first: no sync runs, the timer alone
        // has to put a product on the window.
        AppSettings.getInstance(app).setDataReady(true);
        ServiceController<SmallWindowService> controller = Robolectric.buildService(SmallWindowService.class).create();
        SmallWindowService service = controller.get();
        // The flag is static and read on the class; it is already true after create() alone,
        // before any timer run.
        assertTrue(SmallWindowService.floatWindowShown);
        // The timer's first run fetches the selected product off the main thread.
        for (int i = 0; i < 50 && service.titleView.getText().length() == 0; i++) {
            // Polls at most 50 times at 100 ms each, about five seconds, and stops as soon as the
            // title has text; settle runs the main-thread work the background fetch posted.
            Thread.sleep(100);
            Screens.settle();
        }
        // If the loop ran out with the title still empty, this compares the product title against
        // empty text and fails.
        assertEquals(service.selectedOptional.getTitle(), service.titleView.getText().toString());

        SmallWindowService.floatView.performClick();
        Screens.settle();
        assertTrue(service.dialog.isShowing());
        // The dialog's list holds one row per flagged optional.
        assertEquals(new OptionalDao(app).getFlaggedOptionals().size(), service.adapter.getCount());
        // A row's percent change is taken of its base price: a tenth above it is 10%.
        Optional first = service.adapter.getOptional(0);
        // The base depends on the row's type: rows whose type equals QuoteConfig.EXCHANGE_NINGBO
        // use getLastClear, others getClosed. Example: a base of 4000 sets sellone to 4400, and
        // (4400 - 4000) / 4000 shows as 10.00%.
        double base = Double.parseDouble(QuoteConfig.EXCHANGE_NINGBO.equals(first.getType()) ? first.getLastClear() : first.getClosed());
        // The field is written by reflection, by name, so renaming it in Optional breaks this line
        // only at run time.
        ReflectionHelpers.setField(first, "sellone", String.valueOf(base * 1.1));
        // A null convertView makes the adapter build a fresh row that renders the changed price.
        View row = service.adapter.getView(0, null, service.refreshListView.getRefreshableView());
        assertEquals("10.00%", ((TextView) row.findViewById(R.id.change_rate_percent)).getText().toString());

        // A null view still runs the list's item listener for position 0.
        service.refreshListView.getRefreshableView().performItemClick(null, 0, 0);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(service.adapter.getOptional(0).getTreaty(), detail.getStringExtra("code"));
        controller.destroy();
        assertTrue(!SmallWindowService.floatWindowShown);
    }

    @Test
    public void stoppingTheServiceClosesTheOpenQuoteDialog() {
        Screens.start();
        ServiceController<SmallWindowService> controller = Robolectric.buildService(SmallWindowService.class).create();
        // showDialog is called directly rather than through a click on the window.
        controller.get().showDialog();
        // The dialog is captured before destroy so the same instance can be checked afterwards.
        Dialog dialog = controller.get().dialog;
        controller.destroy();
        assertFalse(dialog.isShowing());
    }
}
