/*
 * Static helpers for launching an outside video player. isExternalPlayerAvailable checks whether a
 * package is installed. The play methods send Config.urlFimlMp4 to one fixed package each.
 * appNotInstalledDownload offers that package's store page when it is missing.
 * getScreenOrientation reads the activity's configuration.
 */
package com.dorlefen.zonaapp.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.dorlefen.zonaapp.Config;

public class Tools {

    /**
     * The orientation that the list is shown in: Configuration.ORIENTATION_PORTRAIT or _LANDSCAPE.
     */
    public static int getScreenOrientation(Activity activity, RecyclerView recyclerView) {
        return activity.getResources().getConfiguration().orientation;
    }

    public static boolean isExternalPlayerAvailable(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra details; all that matters is whether the lookup throws
            // NameNotFoundException, which means the package is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void playMxPlayer(Activity activity) {
        playInPackage(activity, "com.mxtech.videoplayer.ad");
    }

    public static void playVlcPlayer(Activity activity) {
        playInPackage(activity, "org.videolan.vlc");
    }

    public static void playXmtvPlayer(Activity activity) {
        playInPackage(activity, "com.xmtex.videoplayer.ads");
    }

    /**
     * Opens Config.urlFimlMp4 in the given player app.
     */
    private static void playInPackage(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(Config.urlFimlMp4), "video/*");
        intent.setPackage(packageName);
        activity.startActivity(intent);
    }

    /**
     * Tells that the player is missing and offers its store page; a recommended player says so.
     */
    public static void appNotInstalledDownload(final Activity activity, String appName, final String packageName, boolean recommended) {
        // With recommended true, the recommendation sentence is appended after the install
        // question.
        String message = appName + " не установлен. Установить?";
        if (recommended) {
            message += " Мы рекомендуем этот плеер.";
        }
        new AlertDialog.Builder(activity)
                .setTitle(appName)
                .setMessage(message)
                .setPositiveButton("Установить", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // market: opens the store app; a device with nothing that handles it
                            // falls back to the store's web page for the same package id.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }
                })
                .setNegativeButton("Отмена", null)
                .show();
    }
}
