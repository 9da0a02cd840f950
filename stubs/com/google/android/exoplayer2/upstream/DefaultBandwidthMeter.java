// Stand-in for ExoPlayer's DefaultBandwidthMeter (ExoPlayer is not available here).
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter {
}
