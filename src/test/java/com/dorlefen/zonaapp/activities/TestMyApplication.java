/*
 * Swaps in for MyApplication under Robolectric so that app-wide setup suits the test JVM before
 * any screen starts.
 */
package com.dorlefen.zonaapp.activities;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * Robolectric uses this in place of MyApplication; it creates Picasso's provider, which
 * Robolectric does not start from the manifest.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        // As on a device, so Retrofit answers on the main looper rather than on OkHttp's threads.
        System.setProperty("java.vm.name", "Dalvik");
        // Set ahead of super.onCreate() so whatever MyApplication sets up there already sees the
        // changed VM name.
        super.onCreate();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }
}
