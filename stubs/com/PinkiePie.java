// Stand-in for the ad network's PinkiePie (not available here): showing an ad is only written to
// the log.
package com;

import android.util.Log;

public final class PinkiePie {

    private static final String TAG = "PinkiePie";

    private PinkiePie() {
    }

    public static void DianePie() {
        Log.i(TAG, "Ad requested");
    }
}
