package me.gold.day.android.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import backend.BackendServer;

/**
 * Runs the app against the backend stand-in: its AsyncTasks run on the test thread in step with
 * the main looper, and save() keeps a picture of what a screen shows under target/screens/.
 */
public final class Screens {
    public static PausedExecutorService background;

    /** Starts the stand-in server (once) and takes over the app's AsyncTasks; call per test. */
    public static void start() {
        BackendServer.start();
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** Runs background tasks and main-looper messages, 100 ms of clock a round, until both are quiet. */
    public static void settle() {
        int quiet = 0;
        for (int i = 0; i < 50 && quiet < 3; i++) {
            int ran = background.runAll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            quiet = ran == 0 && !background.hasQueuedTasks() ? quiet + 1 : 0;
        }
    }

    public static void save(Activity activity, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
