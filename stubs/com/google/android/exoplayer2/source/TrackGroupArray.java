// Stand-in for ExoPlayer's TrackGroupArray (ExoPlayer is not available here): only the type that
// Player.EventListener.onTracksChanged names.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
