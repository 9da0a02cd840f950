/*
 * Holds app-wide state: a single caching proxy created on first use, and, at start, the Realm
 * setup plus the player settings and storage permission copied into Config.
 */
package com.dorlefen.zonaapp.activities;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.danikula.videocache.HttpProxyCacheServer;
import com.dorlefen.zonaapp.Config;

import java.io.File;

import io.realm.Realm;

public class MyApplication extends Application {

    private HttpProxyCacheServer proxy;

    /**
     * One caching proxy for the whole app. It keeps the videos in <external cache>/video-cache,
     * the folder that the player settings measure and clean.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        // The cast requires this class to be the app's Application class.
        MyApplication app = (MyApplication) context.getApplicationContext();
        // Created on the first call and reused after, so every player shares one cache folder.
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer(new File(app.getExternalCacheDir(), "video-cache"));
        }
        return app.proxy;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Realm is initialised before any screen can open it.
        Realm.init(this);
        // Read back what ActivityPlayerSettings stored, under the same keys.
        SharedPreferences preferences = getSharedPreferences("mysettings", MODE_PRIVATE);
        Config.cacheVideo = preferences.getBoolean("casheVideo", Config.cacheVideo);
        Config.showFilmsSearch = preferences.getBoolean("showFilms", Config.showFilmsSearch);
        Config.namePlayer = preferences.getString("videoPlayer", Config.namePlayer);
        // Taken once at start; a grant given later is not seen here.
        Config.isPermissionMemory = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
