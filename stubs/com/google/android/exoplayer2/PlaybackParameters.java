// Stand-in for ExoPlayer's PlaybackParameters (ExoPlayer is not available here): only the type
// that Player.EventListener.onPlaybackParametersChanged names.
package com.google.android.exoplayer2;

/**
 * Empty; ExoPlayer's holds speed and pitch.
 */
public final class PlaybackParameters {
}
