/*
 * Plays the film at Config.urlFimlMp4 full screen with ExoPlayer, optionally routing it through
 * the shared HttpProxyCacheServer so it is cached while streaming. onCreate decides whether
 * caching applies, builds and prepares the player in setupPlayer, and starts playback. It also
 * attaches a listener that hides the progress bar once playback is ready and shows errorDialog on
 * a playback error. The caching rule (Config.cacheVideo on, Config.sng on, and the URL not
 * containing "zonafilms") is written out twice, in setupPlayer and in onCreate, and both copies
 * must agree so the icon and the listener registration match. Pause and resume toggle
 * playWhenReady, and onDestroy releases the player and unregisters the cache listener.
 */
package com.dorlefen.zonaapp.activities.players;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.dorlefen.zonaapp.Config;
import com.dorlefen.zonaapp.R;
import com.dorlefen.zonaapp.activities.MyApplication;

import java.io.File;

public class ExoVideoPlayerActivity extends AppCompatActivity implements CacheListener {
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private static final String TAG = "VideoPlayerActivity";
    private ImageView cacheStatusImageView;
    private SimpleExoPlayerView exoPlayerView;
    private Handler mainHandler;
    private DataSource.Factory mediaDataSourceFactory;
    private ProgressBar progressBar;
    private SimpleExoPlayer player;
    String video_url;

    /**
     * Same check as in the other player: a fully cached file shows the done icon and a toast,
     * anything less shows the download icon.
     */
    private void checkCachedState() {
        HttpProxyCacheServer proxy = MyApplication.getProxy(this);
        boolean fullyCached = proxy.isCached(video_url);
        setCachedState(fullyCached);
        if (fullyCached) {
            Toast.makeText(this, "Кеширование полностью завершено", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a player whose track selection adapts to measured bandwidth and whose buffering uses
     * ExoPlayer's default load control; the view is attached separately in setupPlayer.
     */
    private SimpleExoPlayer newSimpleExoPlayer() {
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);

        DefaultLoadControl loadControl = new DefaultLoadControl();
        return ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);
    }

    /**
     * Wraps the URL in an extractor-based source for a single progressive file, fetched over HTTP
     * with a user agent built from the app and "zonafilms". The two null arguments mean no event
     * handler or listener, so this source delivers no separate load-event callbacks.
     */
    private MediaSource newVideoSource(String url) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        String userAgent = Util.getUserAgent(this, "zonafilms");
        DataSource.Factory factory = new DefaultDataSourceFactory(this, userAgent, bandwidthMeter);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        return new ExtractorMediaSource(Uri.parse(url), factory, extractorsFactory, null, null);
    }

    private void setCachedState(boolean cached) {
        int statusIconId = cached ? R.drawable.ic_cloud_done : R.drawable.ic_cloud_download;
        cacheStatusImageView.setImageResource(statusIconId);
    }

    /**
     * Attaches the new player to the view with its built-in controls, then prepares it with either
     * the proxy URL or the direct URL. Preparing only loads the media; playback starts when
     * onCreate sets playWhenReady.
     */
    private SimpleExoPlayer setupPlayer() {
        SimpleExoPlayer player = newSimpleExoPlayer();
        exoPlayerView.setUseController(true);
        exoPlayerView.requestFocus();
        exoPlayerView.setPlayer(player);

        // Registering before getProxyUrl lets this activity receive progress callbacks for the
        // download the proxy serves. This condition must stay identical to the one in onCreate.
        if (Config.cacheVideo && ( !video_url.contains("zonafilms")) && Config.sng) {
            HttpProxyCacheServer proxy = MyApplication.getProxy(this);
            proxy.registerCacheListener(this, video_url);
            String proxyUrl = proxy.getProxyUrl(video_url);
            Log.d(TAG, "Используется прокси " + proxyUrl + " для урла " + video_url);
            player.prepare(newVideoSource(proxyUrl));
        } else {
            Log.d(TAG, "Прокси не используется для урла " + video_url);
            player.prepare(newVideoSource(video_url));
        }
        return player;
    }

    /**
     * The dialog can't be cancelled, so the user must choose. Retry recreates the activity, which
     * runs onCreate again and builds a fresh player; Cancel closes the activity.
     */
    public void errorDialog() {
        AlertDialog.Builder errorDialog = new AlertDialog.Builder(this);
        errorDialog.setIcon(android.R.drawable.ic_dialog_alert);
        errorDialog.setTitle("Упс!");
        errorDialog.setCancelable(false);
        errorDialog.setMessage("Не удалось загрузить поток, возможно, потоковый сервер в настоящий момент отключен!");
        errorDialog.setPositiveButton("Повтор", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                recreate();
            }
        });
        errorDialog.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        errorDialog.show();
    }

    public void retryLoad() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        player.stop();
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        setCachedState(percentsAvailable == 100);
        Log.d(TAG, String.format("ExoVideoPlayerActivity. Кеширование: %d, file: %s, url: %s", percentsAvailable, cacheFile, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exo_player);

        video_url = Config.urlFimlMp4;

        exoPlayerView = findViewById(R.id.exoPlayerView);
        progressBar = findViewById(R.id.progressBar);
        cacheStatusImageView = findViewById(R.id.cacheStatusImageView);

        // When caching does not apply, the status icon is hidden because no cache callbacks will
        // update it.
        if (Config.cacheVideo && ( !video_url.contains("zonafilms")) && Config.sng) {
        checkCachedState();
            } else {
            cacheStatusImageView.setVisibility(View.GONE);
        }

        player = setupPlayer();

        // Starts playback as soon as the prepared source is ready; the listener below then hides
        // the spinner.
        player.setPlayWhenReady(true);
        player.addListener(new Player.EventListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {

            }
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Only STATE_READY hides the progress bar; buffering or ended states leave it as
                // it is.
                if (playbackState == Player.STATE_READY) {
                    progressBar.setVisibility(View.GONE);
                }
            }
            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }
            @Override
            public void onPositionDiscontinuity() {
                // A position jump, for example after a seek, shows the progress bar again until
                // the next STATE_READY hides it.
                progressBar.setVisibility(View.VISIBLE);
            }
            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Stops the failed player before asking the user whether to retry or leave.
                player.stop();
                errorDialog();
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest) {}

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
        MyApplication.getProxy(this).unregisterCacheListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the play flag is cleared, so the player keeps its prepared source and position;
        // onResume sets it back.
        player.setPlayWhenReady(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.setPlayWhenReady(true);
    }
}
