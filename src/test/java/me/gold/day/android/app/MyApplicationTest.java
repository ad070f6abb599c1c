/*
 * Robolectric creates the manifest's application before each test, so an initialised ImageLoader
 * shows that the application's own startup set it up.
 */
package me.gold.day.android.app;

import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startingTheAppSetsUpTheImageLoader() {
        assertTrue(ImageLoader.getInstance().isInited());
    }
}
