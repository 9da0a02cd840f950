/*
 * Plays the film at Config.urlFimlMp4 full screen in a BetterVideoPlayer. When Config.cacheVideo
 * is on, playback can go through the shared HttpProxyCacheServer from MyApplication, so the video
 * is cached while it streams. In that case onCreate checks how much is already cached, registers
 * this activity as the cache listener and gives the player the proxy URL. Otherwise the cache icon
 * is hidden and the player gets the direct URL. Cache progress callbacks then swap the status
 * icon, and onDestroy releases the player and unregisters the listener.
 */
package com.dorlefen.zonaapp.activities.players;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;
import com.dorlefen.zonaapp.Config;
import com.dorlefen.zonaapp.R;
import com.dorlefen.zonaapp.activities.MyApplication;

import java.io.File;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BetterVideoPlayActivity extends AppCompatActivity implements CacheListener {


    private static final String TAG = "VideoPlayActivity";
    private ImageView cacheStatusImageView;
    private BetterVideoPlayer player;
    String video_url;

    /**
     * Asks the proxy whether the whole file is already on disk. If it is, the icon shows done and
     * a short toast confirms it; if not, the download icon stays until onCacheAvailable reports
     * 100.
     */
    private void checkCachedState() {
        HttpProxyCacheServer proxy = MyApplication.getProxy(this);
        boolean fullyCached = proxy.isCached(video_url);
        setCachedState(fullyCached);
        if (fullyCached) {
            Toast.makeText(this, "Кеширование полностью завершено", Toast.LENGTH_SHORT).show();
        }
    }

    private void setCachedState(boolean cached) {
        int statusIconId = cached ? R.drawable.ic_cloud_done : R.drawable.ic_cloud_download;
        cacheStatusImageView.setImageResource(statusIconId);
    }

    /**
     * Wraps the context with Calligraphy so its font settings apply to this activity's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        player.stop();
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        // Only exactly 100 percent counts as cached; any lower value, such as 99, keeps the
        // download icon.
        setCachedState(percentsAvailable == 100);
        Log.d(TAG, String.format("Кеширование видео: %d, file: %s, url: %s", percentsAvailable, cacheFile, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_better_player);
        cacheStatusImageView = findViewById(R.id.cacheStatusImageView);

        video_url = Config.urlFimlMp4;

        // The cache check has to come after cacheStatusImageView is assigned above, because
        // setCachedState writes to that view.
        if (Config.cacheVideo) {
            checkCachedState();
        } else {
            cacheStatusImageView.setVisibility(View.GONE);
        }

        player = findViewById(R.id.player);
        if (Config.cacheVideo){
        HttpProxyCacheServer proxy = MyApplication.getProxy(this);
        proxy.registerCacheListener(this, video_url);
        String proxyUrl = proxy.getProxyUrl(video_url);
        Log.d(TAG, "Используется прокси " + proxyUrl + " для урла " + video_url);
        player.setSource(Uri.parse(proxyUrl));} else
        {
            Log.d(TAG, "Прокси не используется для урла " + video_url);
            player.setSource(Uri.parse(video_url));
        }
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
        player.pause();
    }
}
