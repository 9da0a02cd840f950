/*
 * Shows one trailer passed in the intent and plays it. navigate starts this screen with the
 * trailer as a Serializable extra and a shared-element transition on the list image. onCreate
 * binds the poster, name, genre and HTML description. Tapping the video thumbnail copies the
 * trailer's link and poster into Config, where the player screens read them, and play then opens
 * the player named in Config.namePlayer.
 */
package com.dorlefen.zonaapp.activities.Trailers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlefen.zonaapp.Config;
import com.dorlefen.zonaapp.R;
import com.dorlefen.zonaapp.activities.players.BetterVideoPlayActivity;
import com.dorlefen.zonaapp.activities.players.ExoVideoPlayerActivity;
import com.dorlefen.zonaapp.activities.players.WebViewPlayer;
import com.dorlefen.zonaapp.models.TrailerModel;
import com.dorlefen.zonaapp.utils.Tools;
import com.squareup.picasso.Picasso;

/**
 * One trailer: poster, name, genre and description; play opens the trailer in the chosen player.
 */
public class ActivityTrailerDetail extends AppCompatActivity {

    /**
     * Key of the trailer extra, and also the transition name that links the list image to the
     * poster here.
     */
    public static final String EXTRA_OBJC = "key.EXTRA_OBJC";

    public static void navigate(ActivityMainTrailers activity, View transitionImage, TrailerModel obj) {
        Intent intent = new Intent(activity, ActivityTrailerDetail.class);
        intent.putExtra(EXTRA_OBJC, obj);
        // The animation pairs transitionImage with the view on this screen that carries the
        // transition name EXTRA_OBJC.
        ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionImage, EXTRA_OBJC).toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trailer_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }

        // The trailer extra must be present; the lines below use it without a null check.
        final TrailerModel trailer = (TrailerModel) getIntent().getSerializableExtra(EXTRA_OBJC);
        ImageView image = findViewById(R.id.image);
        // This must match the name given in navigate, or the image won't animate from the list.
        ViewCompat.setTransitionName(image, EXTRA_OBJC);
        // With no poster link, the layout's own image stays.
        if (trailer.getPosterSrc() != null && !trailer.getPosterSrc().isEmpty()) {
            Picasso.get().load(trailer.getPosterSrc()).placeholder(R.drawable.ic_thumbnail).into(image);
        }
        ((TextView) findViewById(R.id.title)).setText(trailer.getName());
        ((TextView) findViewById(R.id.category)).setText(trailer.getZhanr());
        ((TextView) findViewById(R.id.description)).setText(Html.fromHtml(String.valueOf(trailer.getDescription())));

        findViewById(R.id.thumbnail_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Config must hold the link before play() runs, because the players are started
                // without it in the intent and the "other" branch reads it from Config.
                Config.urlFimlMp4 = trailer.getLinkMp4();
                Config.image = trailer.getPosterSrc();
                play();
            }
        });
    }

    /**
     * Starts the player that the settings chose, as the film detail does.
     */
    private void play() {
        // Any value not handled below starts nothing.
        switch (Config.namePlayer) {
            case "web":
                startActivity(new Intent(this, WebViewPlayer.class));
                break;
            case "exo":
                startActivity(new Intent(this, ExoVideoPlayerActivity.class));
                break;
            case "better":
                startActivity(new Intent(this, BetterVideoPlayActivity.class));
                break;
            case "mx":
                // The three external players are looked up by package name. When one is missing,
                // appNotInstalledDownload is called with its display name and package instead.
                if (Tools.isExternalPlayerAvailable(this, "com.mxtech.videoplayer.ad")) {
                    Tools.playMxPlayer(this);
                } else {
                    Tools.appNotInstalledDownload(this, "MX Player", "com.mxtech.videoplayer.ad", false);
                }
                break;
            case "vlc":
                if (Tools.isExternalPlayerAvailable(this, "org.videolan.vlc")) {
                    Tools.playVlcPlayer(this);
                } else {
                    Tools.appNotInstalledDownload(this, "VLC Player", "org.videolan.vlc", false);
                }
                break;
            case "xmtv":
                if (Tools.isExternalPlayerAvailable(this, "com.xmtex.videoplayer.ads")) {
                    Tools.playXmtvPlayer(this);
                } else {
                    Tools.appNotInstalledDownload(this, "XMTV Player", "com.xmtex.videoplayer.ads", true);
                }
                break;
            case "other":
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(Config.urlFimlMp4), "video/*");
                startActivity(Intent.createChooser(i, "Смотреть через ..."));
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
