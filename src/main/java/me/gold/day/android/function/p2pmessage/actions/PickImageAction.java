/*
 * Clicking opens the system content picker for images. The result is streamed into a new file in
 * the app's cache directory, and onPicked receives that file only when the copy finished without
 * an exception. The multiSelect argument is not stored.
 */
package me.gold.day.android.function.p2pmessage.actions;

import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 从相册选一张图片，复制到缓存目录后交给 onPicked。
 */
public abstract class PickImageAction extends BaseAction {

    private static final int PICK_IMAGE_REQUEST = 4;

    protected PickImageAction(int iconResId, int titleId, boolean multiSelect) {
        super(iconResId, titleId);
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        getActivity().startActivityForResult(intent, makeRequestCode(PICK_IMAGE_REQUEST));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stops on a request code other than the bare PICK_IMAGE_REQUEST, a missing Intent or an
        // Intent without a content Uri. The result code is not checked.
        if (requestCode != PICK_IMAGE_REQUEST || data == null || data.getData() == null) {
            return;
        }
        // The current time in the name keeps successive picks from overwriting one another; the
        // .jpg ending is fixed whatever the picked type.
        File file = new File(getActivity().getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = getActivity().getContentResolver().openInputStream(data.getData());
            out = new FileOutputStream(file);
            // Copies in chunks of up to 5120 bytes; write takes only read bytes, so a short last
            // chunk adds no stale data.
            byte[] buff = new byte[5120];
            int read;
            while ((read = in.read(buff)) != -1) {
                out.write(buff, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block closes both streams before this return, and onPicked is skipped; a
            // partly written file stays in the cache.
            return;
        } finally {
            // Both streams are closed one after the other in a single try, so if closing the input
            // fails, the output is left open.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs only after both streams are closed, so the file is fully written when the subclass
        // reads it.
        onPicked(file);
    }

    protected abstract void onPicked(File file);
}
