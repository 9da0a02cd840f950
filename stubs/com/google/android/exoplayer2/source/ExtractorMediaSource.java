// Stand-in for ExoPlayer's ExtractorMediaSource (ExoPlayer is not available here): a progressive
// stream at a Uri, read through a DataSource from the given factory.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.EOFException;
import java.io.IOException;

public final class ExtractorMediaSource implements MediaSource {

    /**
     * Told of load errors in ExoPlayer; the app passes none, so errors reach only the player.
     */
    public interface EventListener {
    }

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    /**
     * The extractors factory, handler and listener are ignored here, while ExoPlayer uses them to
     * parse the container and to report load errors.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory, Handler eventHandler,
                                EventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public void prepareSource() throws IOException {
        DataSource dataSource = dataSourceFactory.createDataSource();
        try {
            dataSource.open(uri);
            if (dataSource.read(new byte[1], 0, 1) == -1) {
                throw new EOFException("No media data at " + uri);
            }
        } finally {
            dataSource.close();
        }
    }
}
