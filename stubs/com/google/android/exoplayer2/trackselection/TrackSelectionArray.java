// Stand-in for ExoPlayer's TrackSelectionArray (ExoPlayer is not available here): only the type
// that Player.EventListener.onTracksChanged names.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
