// Stand-in for ExoPlayer's TrackSelection (ExoPlayer is not available here).
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    /**
     * Makes the track selections of a DefaultTrackSelector.
     */
    interface Factory {
    }
}
