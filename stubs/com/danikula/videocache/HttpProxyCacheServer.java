// Stand-in for AndroidVideoCache's HttpProxyCacheServer (the library is not available here): a
// small caching HTTP proxy on 127.0.0.1. A request for getProxyUrl(url) is served from the cache
// folder when the whole file is there; otherwise the original is fetched with HttpURLConnection,
// streamed to the client and written to "<md5 of url>.mp4" (through a ".download" file renamed when
// complete). Listeners of the url hear the percent cached on the main thread.
package com.danikula.videocache;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HttpProxyCacheServer {

    private static final String TAG = "HttpProxyCacheServer";
    private final File cacheDir;
    private final ServerSocket serverSocket;
    private final Map<String, List<CacheListener>> listeners = new ConcurrentHashMap<>();
    private Handler mainHandler;

    /**
     * The library's constructor takes a Context (or goes through its Builder) and trims the cache
     * folder to a size limit; this stub takes the folder itself and never removes files.
     */
    public HttpProxyCacheServer(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the cache proxy", e);
        }
        Thread acceptor = new Thread(this::acceptClients, "VideoCacheProxy");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * Always gives a proxy address, unlike the library, whose getProxyUrl hands back a file URI
     * for a fully cached url and the original url when its proxy does not answer a ping.
     */
    public String getProxyUrl(String url) {
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isCached(String url) {
        return cacheFile(url).isFile();
    }

    public void registerCacheListener(CacheListener listener, String url) {
        listeners.computeIfAbsent(url, u -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void unregisterCacheListener(CacheListener listener) {
        for (List<CacheListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    private File cacheFile(String url) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            // Always ends in ".mp4", whereas the library's default name generator adds the url's
            // own extension, if any, to the MD5.
            return new File(cacheDir, hex + ".mp4");
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void acceptClients() {
        while (true) {
            try {
                Socket client = serverSocket.accept();
                Thread worker = new Thread(() -> serve(client), "VideoCacheProxyClient");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                Log.w(TAG, "Accept failed", e);
            }
        }
    }

    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int last4 = 0;
            int c;
            // Reads the request line and headers, up to the blank line that ends them.
            while (last4 != 0x0d0a0d0a && head.size() < 16384 && (c = in.read()) != -1) {
                head.write(c);
                last4 = (last4 << 8) | c;
            }
            // Headers after the request line are ignored here, so a Range request gets the whole
            // body with 200, unlike the library, which answers ranges with 206 Partial Content.
            String[] requestLine = head.toString("ISO-8859-1").split("\r\n")[0].split(" ");
            OutputStream out = client.getOutputStream();
            if (requestLine.length < 2 || !"GET".equals(requestLine[0])) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
                return;
            }
            String url = URLDecoder.decode(requestLine[1].substring(1), "UTF-8");
            File file = cacheFile(url);
            if (file.isFile()) {
                writeHeaders(out, file.length());
                try (InputStream cached = new FileInputStream(file)) {
                    copy(cached, out, null, -1, url, file);
                }
                report(url, file, 100);
            } else {
                fetch(url, file, out);
            }
        } catch (IOException e) {
            Log.w(TAG, "Client connection failed", e);
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
                // Nothing more to do with a socket that will not close.
            }
        }
    }

    private void fetch(String url, File file, OutputStream out) throws IOException {
        // Each client thread fetches on its own into its own temp file, whereas the library shares
        // one download of a url among all its clients.
        File temp = new File(cacheDir, file.getName() + "." + Thread.currentThread().getId() + ".download");
        boolean headersSent = false;
        HttpURLConnection connection = null;
        try {
            URLConnection opened = new URL(url).openConnection();
            if (!(opened instanceof HttpURLConnection)) {
                throw new IOException("Not an http(s) url: " + url);
            }
            connection = (HttpURLConnection) opened;
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("Origin answered " + connection.getResponseCode() + " for " + url);
            }
            long length = connection.getContentLengthLong();
            writeHeaders(out, length);
            headersSent = true;
            report(url, temp, 0);
            long written;
            try (InputStream origin = connection.getInputStream(); OutputStream disk = new FileOutputStream(temp)) {
                written = copy(origin, out, disk, length, url, temp);
            }
            if (length >= 0 && written != length) {
                throw new IOException("Origin sent " + written + " of " + length + " bytes for " + url);
            }
            if (!temp.renameTo(file)) {
                throw new IOException("Cannot rename " + temp + " to " + file);
            }
            report(url, file, 100);
        } catch (IOException e) {
            Log.w(TAG, "Caching " + url + " failed", e);
            temp.delete();
            if (!headersSent) {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void writeHeaders(OutputStream out, long length) throws IOException {
        String headers = "HTTP/1.1 200 OK\r\nContent-Type: video/mp4\r\n"
                + (length >= 0 ? "Content-Length: " + length + "\r\n" : "") + "Connection: close\r\n\r\n";
        out.write(headers.getBytes("ISO-8859-1"));
    }

    /**
     * Copies to the client and, when given, to disk. If the client goes away, the copy to disk goes
     * on, so the file is cached whole. Reports the percent written to disk as it changes.
     */
    private long copy(InputStream from, OutputStream client, OutputStream disk, long length, String url,
                      File reportFile) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int lastPercent = 0;
        int n;
        while ((n = from.read(buffer)) != -1) {
            if (client != null) {
                try {
                    client.write(buffer, 0, n);
                } catch (IOException e) {
                    if (disk == null) {
                        throw e;
                    }
                    client = null;
                }
            }
            total += n;
            if (disk != null) {
                disk.write(buffer, 0, n);
                int percent = length > 0 ? (int) Math.min(99, total * 100 / length) : 0;
                if (percent > lastPercent) {
                    lastPercent = percent;
                    report(url, reportFile, percent);
                }
            }
        }
        if (client != null) {
            client.flush();
        }
        return total;
    }

    private void report(String url, File file, int percent) {
        List<CacheListener> forUrl = listeners.get(url);
        if (forUrl == null || forUrl.isEmpty()) {
            return;
        }
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        for (CacheListener listener : forUrl) {
            mainHandler.post(() -> {
                if (forUrl.contains(listener)) {
                    listener.onCacheAvailable(file, url, percent);
                }
            });
        }
    }
}
