/*
 * Tests the photo picker against real empty files in Robolectric's external storage. A content
 * provider registered for the media authority answers the picker's image query. Each test writes
 * the files, opens the picker, waits until its directory popup exists, and checks the grid size
 * and total count. The first test also switches folders and picks a file, expecting its absolute
 * path back under takePhoto and the activity finishing.
 */
package me.gold.day.android.image.photochoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calrenor.day.model.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectActivityTest {

    /** MediaStore stand-in for the picker's scan: one row per image file under external storage. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            for (File dir : Environment.getExternalStorageDirectory().listFiles()) {
                for (File file : dir.listFiles()) {
                    rows.addRow(new Object[] {file.getAbsolutePath()});
                }
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void thePickerOpensOnTheBiggestFolderSwitchesFoldersAndReturnsThePickedFile() throws Exception {
        PhotoSelectActivity picker = openPickerOn("DCIM/a.jpg", "DCIM/b.jpg", "Pictures/c.png");
        File root = Environment.getExternalStorageDirectory();
        GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
        // The grid shows one cell more than DCIM's two files, just as Pictures below shows two
        // cells for its one file. The total counts all three images.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("3张", ((TextView) picker.findViewById(R.id.id_total_count)).getText().toString());

        picker.findViewById(R.id.id_bottom_ly).performClick();
        ListView dirs = (ListView) picker.dirPopup.getContentView().findViewById(R.id.id_list_dir);
        // listFiles order is not fixed, so the position of Pictures in the directory list is
        // worked out from its first entry.
        int pictures = picker.directories.get(0).getName().contains("Pictures") ? 0 : 1;
        dirs.performItemClick(null, pictures, pictures);
        assertEquals(2, grid.getAdapter().getCount());

        // Position 1 holds the single Pictures file, the cell after the extra one at position 0.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.id_item_image).performClick();
        String picked = shadowOf(picker).getResultIntent().getStringExtra("takePhoto");
        assertEquals(new File(root, "Pictures/c.png").getAbsolutePath(), picked);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aFolderOfUpperCaseJpgPhotosIsCountedAndShown() throws Exception {
        // Two upper-case .JPG files in Camera plus the leading cell again make three, so the
        // extension check ignores case.
        PhotoSelectActivity picker = openPickerOn("Camera/A.JPG", "Camera/B.JPG", "Pictures/c.png");
        assertEquals(3, ((GridView) picker.findViewById(R.id.id_gridView)).getAdapter().getCount());
        assertEquals("3张", ((TextView) picker.findViewById(R.id.id_total_count)).getText().toString());
    }

    /** Puts empty image files at the given paths, then opens the picker and waits for its scan. */
    private static PhotoSelectActivity openPickerOn(String... names) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        for (String name : names) {
            File file = new File(root, name);
            file.getParentFile().mkdirs();
            new FileOutputStream(file).close();
        }
        // The provider is registered before the activity starts, so the picker's query reaches it.
        Robolectric.setupContentProvider(Media.class, "media");

        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class).setup().get();
        // The loop runs up to 100 rounds of a 20 ms sleep and a main-looper idle, about two
        // seconds, until dirPopup is set. The tests take that as the scan's result having reached
        // the screen.
        for (int i = 0; i < 100 && picker.dirPopup == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return picker;
    }
}
