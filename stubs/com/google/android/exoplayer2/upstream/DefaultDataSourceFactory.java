// Stand-in for ExoPlayer's DefaultDataSourceFactory (ExoPlayer is not available here): makes data
// sources that read http(s) with HttpURLConnection (sending the user agent; the JVM proxy settings
// apply) and files (a path or file:).
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final String userAgent;

    /**
     * The context and meter are ignored here, while ExoPlayer uses them for content and asset Uris
     * and for bandwidth estimates.
     */
    public DefaultDataSourceFactory(Context context, String userAgent, BandwidthMeter bandwidthMeter) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new UriDataSource();
    }

    private final class UriDataSource implements DataSource {

        private HttpURLConnection connection;
        private InputStream stream;

        @Override
        public long open(Uri uri) throws IOException {
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setRequestProperty("User-Agent", userAgent);
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(8000);
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    throw new IOException("Response code " + code + " for " + uri);
                }
                stream = connection.getInputStream();
                return connection.getContentLengthLong();
            } else if (scheme == null || "file".equals(scheme)) {
                stream = new FileInputStream(uri.getPath());
                return new File(uri.getPath()).length();
            }
            // Content, asset and other schemes end here, although ExoPlayer's default data source
            // reads them.
            throw new IOException("Unsupported Uri " + uri);
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            return stream.read(buffer, offset, readLength);
        }

        @Override
        public void close() throws IOException {
            try {
                if (stream != null) {
                    stream.close();
                }
            } finally {
                stream = null;
                if (connection != null) {
                    connection.disconnect();
                    connection = null;
                }
            }
        }
    }
}
