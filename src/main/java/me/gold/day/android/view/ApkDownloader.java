/*
 * Queues the file with the system DownloadManager and, on each download call, registers a new
 * receiver for the completion broadcast. The receiver ignores completions of other downloads,
 * unregisters itself on the first matching one, and reads that download's status row to decide
 * success. Only a successful status leads to counting the event and starting the installer, with
 * read permission on the URI the manager gives for the file. successEvent is read when the
 * broadcast arrives, so trackSuccess only has to be called before the download finishes.
 */
package me.gold.day.android.view;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import me.gold.day.android.tools.StatisticsUtil;

/**
 * Downloads an APK through the system DownloadManager (progress in the notification bar). When
 * the download succeeds, the event set by trackSuccess is counted and the installer is opened.
 */
public class ApkDownloader {

    private final Context context;
    private String successEvent;

    public ApkDownloader(FragmentActivity activity) {
        // The receiver is registered on this application context and the installer is started from
        // it, and it can outlive the activity that asked for the download.
        this.context = activity.getApplicationContext();
    }

    /** Statistics event to count once the file has arrived. */
    public void trackSuccess(String eventId) {
        this.successEvent = eventId;
    }

    /** Saves url as name.apk in the app's download folder. */
    public void download(String url, String name) {
        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(name);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name + ".apk");
        final long downloadId = manager.enqueue(request);

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // Completion broadcasts arrive for every download; only the id returned by enqueue
                // is handled, and a broadcast without an id reads as -1.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                // Unregistering on the first matching broadcast makes each call handle its own
                // download exactly once.
                context.unregisterReceiver(this);
                Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
                boolean success = false;
                if (cursor != null) {
                    // An empty cursor fails moveToFirst and so counts as a failed download.
                    success = cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(
                            DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
                    cursor.close();
                }
                if (success) {
                    if (successEvent != null) {
                        StatisticsUtil.trackEvent(context, successEvent);
                    }
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(manager.getUriForDownloadedFile(downloadId),
                            "application/vnd.android.package-archive");
                    // NEW_TASK is needed to start an activity from a context that is not an
                    // activity.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(install);
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
