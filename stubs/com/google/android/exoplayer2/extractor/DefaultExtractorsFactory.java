// Stand-in for ExoPlayer's DefaultExtractorsFactory (ExoPlayer is not available here): the default
// container formats; the stand-in does not parse containers.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
