/*
 * Wraps the interstitial call: showInterAdFragment calls PinkiePie.DianePie() and does nothing
 * else.
 */
package com.dorlefen.zonaapp.utils;

import android.content.Context;

import com.PinkiePie;

/**
 * Shows the interstitial ad of the ad network before a screen opens.
 */
public class AdsContext {

    public AdsContext(Context context) {
    }

    public void showInterAdFragment() {
        PinkiePie.DianePie();
    }
}
