// Stand-in for BetterVideoPlayer (the library is not available here): a frame holding the
// framework's VideoView, to which it hands on.
package com.halilibo.bettervideoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class BetterVideoPlayer extends FrameLayout {

    private final VideoView videoView;

    public BetterVideoPlayer(Context context) {
        this(context, null);
    }

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Loads the video and starts playing it.
     */
    public void setSource(Uri source) {
        videoView.setVideoURI(source);
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void stop() {
        videoView.stopPlayback();
    }

    /**
     * VideoView frees its media player when playback stops, so release hands on to that too.
     */
    public void release() {
        videoView.stopPlayback();
    }
}
