package me.gold.day.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.calrenor.day.model.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.gold.day.android.ui.MainActivity;
import me.gold.day.android.ui.ProductDetailActivity;
import me.gold.day.android.ui.ProductManagerActivity;
import me.gold.day.android.ui.Screens;

@RunWith(RobolectricTestRunner.class)
public class OptionalFragmentTest {

    @Test
    public void theMarketTabListsTheWatchListAndOpensAProduct() {
        Screens.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        Screens.settle();
        main.findViewById(R.id.more_optionals).performClick();
        Screens.settle();
        OptionalFragment market = (OptionalFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_MARKET);
        assertTrue(market.isVisible());
        assertTrue(market.adapter.getCount() >= 3);
        android.view.View row = market.listView.getAdapter().getView(0, null, market.listView);
        assertEquals(market.adapter.getOptional(0).getTitle(), ((TextView) row.findViewById(R.id.title)).getText().toString());

        market.listView.performItemClick(row, 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(market.adapter.getOptional(0).getTreaty(), detail.getStringExtra("code"));

        // The footer row after the products opens the watch-list manager.
        market.listView.performItemClick(null, market.adapter.getCount(), 0);
        assertEquals(ProductManagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
