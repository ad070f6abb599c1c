/*
 * Turns a video file into a JPEG thumbnail on disk using the platform thumbnail extractor.
 */
package me.gold.day.android.function.p2pmessage.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 视频缩略图的生成。
 */
public class BitmapDecoder {

    /** 从视频 videoPath 取一帧缩略图存为 JPEG 文件 thumbPath；取不到或写不出时返回 false */
    public static boolean extractThumbnail(String videoPath, String thumbPath) {
        // A null result means no frame could be extracted, and nothing is written.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            File thumb = new File(thumbPath);
            // Missing parent directories are created before the stream opens.
            thumb.getParentFile().mkdirs();
            out = new FileOutputStream(thumb);
            // Quality 80 on the 0 to 100 scale; compress returns false if encoding fails, and that
            // becomes the result.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Frees the bitmap's pixels whatever the outcome, since it never leaves this method.
            bitmap.recycle();
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
