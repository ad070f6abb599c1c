package me.gold.day.android.ui;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Named in robolectric.properties in place of Robolectric's shadows of TabActivity, TabHost and
 * TabSpec, so that their own code runs: a TabActivity's host is the one in its layout, the tab
 * indicators sit in its TabWidget and the current tab shows its content.
 */
public final class RealTabs {
    @Implements(TabActivity.class)
    public static class Tabs extends ShadowActivityGroup {
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    /** Starts a tab's activity (once per tag) through Robolectric, as ActivityThread can't here. */
    @Implements(LocalActivityManager.class)
    public static class Activities {
        private final Map<String, Activity> started = new HashMap<String, Activity>();

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            Class<? extends Activity> type = ReflectionHelpers.loadClass(getClass().getClassLoader(), intent.getComponent().getClassName()).asSubclass(Activity.class);
            return started.computeIfAbsent(id, tag -> Robolectric.buildActivity(type, intent).create().start().resume().get()).getWindow();
        }

        @Implementation
        protected Activity getActivity(String id) {
            return started.get(id);
        }
    }
}
