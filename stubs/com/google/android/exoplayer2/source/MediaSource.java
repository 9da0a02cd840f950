// Stand-in for ExoPlayer's MediaSource (ExoPlayer is not available here).
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {

    /**
     * Opens the media and reads its first byte. Runs on the player's loading thread.
     */
    void prepareSource() throws IOException;
}
