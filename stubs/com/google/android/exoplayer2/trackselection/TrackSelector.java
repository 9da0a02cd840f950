// Stand-in for ExoPlayer's TrackSelector (ExoPlayer is not available here).
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
