// Stand-in for ExoPlayer's ExoPlaybackException (ExoPlayer is not available here): the error a
// player reports when its source cannot be opened; the cause says why.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    /**
     * Public here and without a type; ExoPlayer makes these through factory methods that set one.
     */
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
