// Stand-in for ExoPlayer's Timeline (ExoPlayer is not available here): only the type that
// Player.EventListener.onTimelineChanged names.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
