/*
 * Lets the user walk the external storage tree and pick one file. onCreate roots the listing at
 * the storage directory. showDir refills two parallel lists for a directory: the File objects and
 * the adapter's labels. onItemClick descends into a directory or returns the chosen path, and
 * onBackPressed climbs back up until the root.
 */
package me.gold.day.android.function.p2pmessage.file.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.gold.day.android.R;
import me.gold.day.android.base.BaseActivity;

/**
 * 选择要发送的文件：从外部存储根目录开始逐级浏览，选中文件后把路径放在 EXTRA_DATA_PATH 中返回。
 */
public class FileBrowserActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static final String EXTRA_DATA_PATH = "EXTRA_DATA_PATH";

    /**
     * Kept index-aligned with the adapter rows so a clicked position maps straight to its File.
     * Both are rebuilt together in showDir.
     */
    private final List<File> files = new ArrayList<File>();
    private ArrayAdapter<String> adapter;
    private File currentDir;
    /**
     * Upper bound for back navigation; onBackPressed stops climbing here.
     */
    private File rootDir;

    public static void startActivityForResult(Activity activity, int reqCode) {
        Intent intent = new Intent(activity, FileBrowserActivity.class);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_browser_activity);
        setAppCommonTitle(getString(R.string.input_panel_file));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView listView = (ListView) findViewById(R.id.file_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        rootDir = Environment.getExternalStorageDirectory();
        showDir(rootDir);
    }

    private void showDir(File dir) {
        currentDir = dir;
        files.clear();
        adapter.clear();
        // listFiles returns null for an unreadable or non-directory path, and the listing then
        // stays empty instead of failing.
        File[] children = dir.listFiles();
        if (children != null) {
            // File sorts by path name, so entries appear in lexicographic order with directories
            // and files mixed.
            Arrays.sort(children);
            for (File child : children) {
                if (!child.isHidden()) {
                    files.add(child);
                    // A trailing slash marks directories; for example, a folder named Download is
                    // shown as Download/.
                    adapter.add(child.isDirectory() ? child.getName() + "/" : child.getName());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = files.get(position);
        if (file.isDirectory()) {
            showDir(file);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_DATA_PATH, file.getPath()));
            finish();
        }
    }

    /** 返回键先回到上一级目录 */
    @Override
    public void onBackPressed() {
        // Climbs to the parent only while below the root and a parent exists. Otherwise the
        // activity closes without setting a result.
        if (currentDir != null && !currentDir.equals(rootDir) && currentDir.getParentFile() != null) {
            showDir(currentDir.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
