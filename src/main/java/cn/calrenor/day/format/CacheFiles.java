package cn.calrenor.day.format;

import android.content.Context;

import java.io.File;

import me.gold.day.android.ui.liveroom.util.PhoneValidator;

/**
 * Where downloaded images are cached: one file per url under the app's cache directory.
 */
public class CacheFiles {

    private static final String DIR_NAME = "images";

    /**
     * The same url always gives the same file; the file may not exist yet.
     */
    public static File getCacheFile(Context context, String url) {
        File dir = new File(context.getCacheDir(), DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, PhoneValidator.digest(url));
    }
}
