package cn.calrenor.day.format;

import android.content.Context;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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
        return new File(dir, md5(url));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
