// Stand-in for ExoPlayer's SimpleExoPlayerView (ExoPlayer is not available here): a plain view for
// the player.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUseController(boolean useController) {
    }

    /**
     * Does nothing here, while ExoPlayer's view attaches the player's video output.
     */
    public void setPlayer(SimpleExoPlayer player) {
    }
}
