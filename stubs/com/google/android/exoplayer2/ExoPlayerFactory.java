// Stand-in for ExoPlayer's ExoPlayerFactory (ExoPlayer is not available here).
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /**
     * The stand-in player reads one progressive stream, so the track selector and load control
     * have nothing to steer.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector,
                                                    DefaultLoadControl loadControl) {
        // Ignores all three arguments, which ExoPlayer's factory builds its player from.
        return new SimpleExoPlayer();
    }
}
