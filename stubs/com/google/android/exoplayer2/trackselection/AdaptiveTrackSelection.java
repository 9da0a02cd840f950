// Stand-in for ExoPlayer's AdaptiveTrackSelection (ExoPlayer is not available here): only its
// Factory.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    public static final class Factory implements TrackSelection.Factory {

        /**
         * The meter is ignored here, while ExoPlayer's factory adapts with it.
         */
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
