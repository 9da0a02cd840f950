/*
 * Starts video downloads and reports when they finish. downloadVideo creates the target folder and
 * hands a request to DownloadManager, keeping nothing but the toast. The one static receiver,
 * added by regReceiver and removed by unregReceiver, gets the system's completion broadcast. It
 * turns the download id into a title through findTitle before showing it. The receiver is shared
 * by all callers, so only one registration exists at a time, whatever context made it.
 */
package com.dorlefen.zonaapp.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

/**
 * Saves videos with the system DownloadManager into Download/zonafilms, the folder that the
 * downloads screen lists, and tells the user when a download has finished.
 */
public class Download {

    private static final String TAG = "Download";
    private static final String FOLDER = "zonafilms";
    /**
     * The completion receiver while it is registered, null otherwise.
     */
    private static BroadcastReceiver receiver;

    /**
     * Enqueues url as Download/zonafilms/&lt;name&gt;.mp4 with the title name.
     */
    public static void downloadVideo(Context context, String url, String name) {
        // The same expression as ActivityDownloads.updateDownloadVideo(), so the file lands where
        // that screen looks on every host. DownloadManager does not create the folder itself.
        File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/" + FOLDER);
        // mkdirs returns false when the folder already exists; its result is not needed because
        // both cases leave the folder in place.
        folder.mkdirs();
        // name "Film" becomes Download/zonafilms/Film.mp4, and the notification stays visible
        // after completion.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(name)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationUri(Uri.fromFile(new File(folder, name + ".mp4")));
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned id is not kept; the completion broadcast carries it back, and findTitle
        // turns it into the title.
        manager.enqueue(request);
        Toast.makeText(context, "Загрузка началась", Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts showing a message for each finished download. A second call before unregReceiver
     * changes nothing.
     */
    public static void regReceiver(Context context) {
        if (receiver != null) return;
        BroadcastReceiver completed = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // -1 is the default when the broadcast holds no id, and findTitle answers null for
                // it.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                String title = findTitle(ctx, id);
                // A download removed before it finished has no row left to name.
                if (title != null) {
                    Toast.makeText(ctx, "Загрузка \"" + title + "\" завершена", Toast.LENGTH_LONG).show();
                }
            }
        };
        context.registerReceiver(completed, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Assigned only after registerReceiver returns, so a failed registration leaves receiver
        // null and a later call tries again.
        receiver = completed;
    }

    /**
     * Stops the messages; does nothing when the receiver is not registered.
     */
    public static void unregReceiver(Context context) {
        if (receiver == null) return;
        BroadcastReceiver registered = receiver;
        // Cleared before unregistering, so even when unregistering throws, the next regReceiver
        // registers anew.
        receiver = null;
        try {
            context.unregisterReceiver(registered);
        } catch (IllegalArgumentException e) {
            // Registered with another context, which has already dropped it.
            Log.w(TAG, "Download receiver was not registered with " + context, e);
        }
    }

    /**
     * The title of download id, or null when DownloadManager no longer knows it.
     */
    private static String findTitle(Context context, long id) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // With no DownloadManager service, or the -1 default id, there is nothing to look up.
        if (manager == null || id == -1) return null;
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) return null;
        try {
            // An id that DownloadManager has dropped gives an empty cursor, so moveToFirst is
            // false and the result is null; finally closes the cursor on every path.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE)) : null;
        } finally {
            cursor.close();
        }
    }
}
