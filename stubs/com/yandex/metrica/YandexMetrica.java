// Stand-in for the Yandex AppMetrica analytics library (not available here): events are only
// written to the log.
package com.yandex.metrica;

import android.util.Log;

public final class YandexMetrica {

    private static final String TAG = "YandexMetrica";

    private YandexMetrica() {
    }

    public static void reportEvent(String eventName) {
        Log.i(TAG, "Event: " + eventName);
    }
}
