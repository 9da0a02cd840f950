// Stand-in for ExoPlayer's DefaultLoadControl (ExoPlayer is not available here): the default
// buffering settings; the stand-in player reads a progressive stream and has nothing to tune.
package com.google.android.exoplayer2;

/**
 * Empty, unlike ExoPlayer's, which implements LoadControl.
 */
public class DefaultLoadControl {
}
