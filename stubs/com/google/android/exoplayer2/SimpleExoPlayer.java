// Stand-in for ExoPlayer's SimpleExoPlayer (ExoPlayer is not available here; a player is a
// renderer): prepare opens the source on a background thread, then on the main thread tells the
// listeners STATE_READY, or onPlayerError when the source could not be opened.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Events always arrive on the main looper, whereas ExoPlayer uses the looper of the thread
     * that built the player.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    /**
     * Counts prepare, stop and release calls, so a load that finishes after them is ignored.
     */
    private int generation;

    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            for (Player.EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        }
    }

    public void prepare(MediaSource mediaSource) {
        final int loadGeneration = ++generation;
        // Listeners are not told of BUFFERING here, unlike ExoPlayer, which reports each state
        // change through onPlayerStateChanged.
        playbackState = STATE_BUFFERING;
        Thread loader = new Thread(() -> {
            IOException failure = null;
            try {
                mediaSource.prepareSource();
            } catch (IOException e) {
                failure = e;
            }
            final IOException error = failure;
            mainHandler.post(() -> finishLoad(loadGeneration, error));
        }, "ExoPlayerLoader");
        loader.setDaemon(true);
        loader.start();
    }

    private void finishLoad(int loadGeneration, IOException error) {
        if (loadGeneration != generation) {
            return;
        }
        if (error == null) {
            // Nothing plays after READY in this stub, so no state past it ever comes.
            playbackState = STATE_READY;
            for (Player.EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, STATE_READY);
            }
        } else {
            playbackState = STATE_IDLE;
            for (Player.EventListener listener : listeners) {
                listener.onPlayerError(new ExoPlaybackException(error));
            }
        }
    }

    public void stop() {
        generation++;
        if (playbackState != STATE_IDLE) {
            playbackState = STATE_IDLE;
            for (Player.EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, STATE_IDLE);
            }
        }
    }

    /**
     * The player tells nothing more to anyone after this.
     */
    public void release() {
        generation++;
        playbackState = STATE_IDLE;
        listeners.clear();
    }
}
