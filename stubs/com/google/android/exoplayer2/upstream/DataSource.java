// Stand-in for ExoPlayer's DataSource (ExoPlayer is not available here): reads the bytes at a Uri.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }

    /**
     * Returns the length in bytes, or -1 when it is not known.
     */
    long open(Uri uri) throws IOException;

    /**
     * Returns the number of bytes read, or -1 at the end of the data.
     */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;
}
