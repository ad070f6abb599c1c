/*
 * Lets the user pick one photo from device storage. onCreate binds the views, starts MediaScanTask
 * on a background thread behind a progress dialog, and makes the bottom bar open the folder popup.
 * When the scan reports to ScanHandler, populateGrid shows the folder with the most images and
 * showDirPopup builds the popup. Picking a folder refills the grid through onDirSelected. The
 * chosen path, or the camera choice, goes back to the caller as the activity result.
 */
package me.gold.day.android.image.photochoice;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import cn.calrenor.day.model.ResourceIds;
import me.gold.day.android.base.BaseActivity;

public class PhotoSelectActivity extends BaseActivity implements
		DirPopupWindow.OnDirSelectListener {
	private GridView imageGrid;
	private TextView chooseDirText;
	private TextView totalCountText;
	private PhotoGridAdapter gridAdapter;
	private List<String> imageNames;

	/** The image files of a folder, by extension in any case; the scan counts folders with it. */
	static final FilenameFilter IMAGE_FILES = new FilenameFilter() {
		public boolean accept(File dir, String filename) {
			// Lowercasing with Locale.ROOT keeps the match independent of the default locale, so
			// "IMG.JPG" passes.
			if (filename.toLowerCase(Locale.ROOT).endsWith(".jpg")
					|| filename.toLowerCase(Locale.ROOT).endsWith(".png")
					|| filename.toLowerCase(Locale.ROOT).endsWith(".jpeg"))
				return true;
			return false;
		}
	};
	RelativeLayout bottomBar;
	private Context context;

	ProgressDialog progressDialog;
	HashSet<String> scannedDirs = new HashSet<String>();
	/**
	 * This field and the counts below are written by the scan thread and read on the main thread
	 * only after its message arrives.
	 */
	List<ImageDirectory> directories = new ArrayList<ImageDirectory>();
	DirPopupWindow dirPopup;
	int totalImageCount = 0;

	private int screenHeight;
	/**
	 * largestDir stays null if the scan found no images.
	 */
	int maxImageCount;
	File largestDir;

	/**
	 * Created during construction on the main thread, so the handler receives messages on that
	 * thread.
	 */
	Handler scanHandler = new ScanHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutRes.activity_photo_select);
		context = this;
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		screenHeight = outMetrics.heightPixels;

		bindViews();
		startScan();
		bindListeners();
	}

	private void startScan() {
		// 判断SD卡是否挂载
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(PhotoSelectActivity.this, "暂无外部存储", Toast.LENGTH_SHORT)
					.show();
			// Without mounted storage no scan runs, so the grid stays empty and dirPopup stays
			// null, which DirPopupClickListener checks.
			return;
		}

		progressDialog = ProgressDialog.show(PhotoSelectActivity.this, null,
				"正在加载...");

		new Thread(new MediaScanTask(PhotoSelectActivity.this)).start();
	}

	final void populateGrid() {
		List<String> imageList = new ArrayList<String>();
		// The camera tile comes first whether or not any image was found.
		imageList.add(0, "takePhoto");
		if (largestDir == null) {
			Toast.makeText(getApplicationContext(), "一张图片没扫描到", Toast.LENGTH_SHORT).show();
		} else {
			// This lists the folder's images, with the same extension filter as onDirSelected and
			// the scan.
			imageNames = Arrays.asList(largestDir.list(IMAGE_FILES));
			imageList.addAll(imageNames);
		}
		
		gridAdapter = new PhotoGridAdapter(PhotoSelectActivity.this, imageList,
				ResourceIds.LayoutRes.grid_item_select_photo, largestDir == null ? null : largestDir.getAbsolutePath());
		imageGrid.setAdapter(gridAdapter);
		totalCountText.setText(totalImageCount + "张");

	}

	final void showDirPopup() {
		// Full width and 70% of screen height, so a 1920 px screen gives 1344 px.
		dirPopup = new DirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (screenHeight * 0.7), directories, LayoutInflater.from(
						getApplicationContext()).inflate(
						ResourceIds.LayoutRes.list_dir, null));
		dirPopup.setOnDismissListener(new PopupDismissListener(this));
		dirPopup.setListener(this);
	}

	private void bindViews() {
		setAppCommonTitle("图片选择");
		imageGrid = (GridView) findViewById(ResourceIds.IdRes.id_gridView);
		chooseDirText = (TextView) findViewById(ResourceIds.IdRes.id_choose_dir);
		totalCountText = (TextView) findViewById(ResourceIds.IdRes.id_total_count);
		bottomBar = (RelativeLayout) findViewById(ResourceIds.IdRes.id_bottom_ly);
	}

	private void bindListeners() {
		bottomBar.setOnClickListener(new DirPopupClickListener(this));
	}

	@Override
	public void onDirSelected(ImageDirectory directory) {
		// From here on, largestDir holds the chosen folder rather than the largest one.
		largestDir = new File(directory.getPath());
		imageNames = Arrays.asList(largestDir.list(IMAGE_FILES));
		List<String> imageList = new ArrayList<String>();
		imageList.addAll(imageNames);
		// Inserted after the names so the camera tile sits at index 0, as in populateGrid.
		imageList.add(0, "takePhoto");
		gridAdapter = new PhotoGridAdapter(PhotoSelectActivity.this, imageList,
				ResourceIds.LayoutRes.grid_item_select_photo, largestDir.getAbsolutePath());
		imageGrid.setAdapter(gridAdapter);
		// Shows the count stored during the scan, not the size of this new listing.
		totalCountText.setText(directory.getImageCount() + "张");
		chooseDirText.setText(directory.getName());
		dirPopup.dismiss();
	}
	
}
