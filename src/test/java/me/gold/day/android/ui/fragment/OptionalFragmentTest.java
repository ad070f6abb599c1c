/*
 * Drives the market tab: it lists the watch list, refills the list when SocketService pushes
 * quotes, and opens a product or the watch-list manager on a tap. A second test checks
 * OptionalAdapter on its own.
 */
package me.gold.day.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.calrenor.day.entity.Optional;
import cn.calrenor.day.model.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import me.gold.day.android.adapter.OptionalAdapter;
import me.gold.day.android.ui.MainActivity;
import me.gold.day.android.ui.ProductDetailActivity;
import me.gold.day.android.ui.ProductManagerActivity;
import me.gold.day.android.tcp.SocketService;
import me.gold.day.android.ui.Screens;

@RunWith(RobolectricTestRunner.class)
public class OptionalFragmentTest {

    @Test
    public void theMarketTabListsTheWatchListAndOpensAProduct() throws Exception {
        Screens.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        Screens.settle();
        // Tapping more_optionals switches to the market tab, whose fragment is then found by
        // TAB_MARKET.
        main.findViewById(R.id.more_optionals).performClick();
        Screens.settle();
        OptionalFragment market = (OptionalFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_MARKET);
        assertTrue(market.isVisible());
        assertTrue(market.adapter.getCount() >= 3);
        android.view.View row = market.listView.getAdapter().getView(0, null, market.listView);
        // The first row is built through the list's own adapter, and its title must match the
        // adapter's first product.
        assertEquals(market.adapter.getOptional(0).getTitle(), ((TextView) row.findViewById(R.id.title)).getText().toString());

        // Quotes pushed while the tab is open refill its list.
        Intent socket = shadowOf(main).getNextStartedService();
        // Setting up the main screen started SocketService; the same intent is reused below to
        // build the service.
        assertEquals(SocketService.class.getName(), socket.getComponent().getClassName());
        int count = market.adapter.getCount();
        // Emptying the adapter first means a non-zero count later can only come from a push.
        market.adapter.setData(null);
        // create() starts the feed. The loop then polls in real time, up to 50 rounds of 100 ms,
        // and idles the main looper each round so that posted updates reach the adapter.
        ServiceController<SocketService> feed = Robolectric.buildService(SocketService.class, socket).create();
        for (int i = 0; i < 50 && market.adapter.getCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        feed.destroy();
        // The refilled list has exactly as many products as before it was emptied.
        assertEquals(count, market.adapter.getCount());

        // Position 0 opens ProductDetailActivity with the first product's treaty as the code
        // extra.
        market.listView.performItemClick(row, 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(market.adapter.getOptional(0).getTreaty(), detail.getStringExtra("code"));

        // The footer row after the products opens the watch-list manager.
        market.listView.performItemClick(null, market.adapter.getCount(), 0);
        assertEquals(ProductManagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptiedWatchListEmptiesItsListView() {
        // Built without any screen: after setData(null), the attached ListView must report zero
        // rows.
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        OptionalAdapter adapter = new OptionalAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(new Optional(), new Optional()));
        list.setAdapter(adapter);
        adapter.setData(null);
        assertEquals(0, list.getCount());
    }
}
