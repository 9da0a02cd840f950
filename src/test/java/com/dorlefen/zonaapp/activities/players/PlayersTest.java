/*
 * Covers the video players reached from the details: the exo player's error dialog and caching,
 * external players by package, the Better player through the caching proxy, and the web player's
 * page and full screen. The tests feed each player through static Config fields (urlFimlMp4,
 * cacheVideo, namePlayer, image) that reset() empties after each test. get() fetches a URL
 * directly so the exo test can compare the cached file with the real body.
 */
package com.dorlefen.zonaapp.activities.players;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlefen.zonaapp.Config;
import com.dorlefen.zonaapp.R;
import com.dorlefen.zonaapp.StandIn;
import com.dorlefen.zonaapp.activities.Films.ActivityFilmDetail;
import com.dorlefen.zonaapp.activities.MyApplication;
import com.dorlefen.zonaapp.models.VideoShortModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    static final String VIDEO = "http://catalogue.example/video/mf101-hd.mp4";
    /**
     * A path the server has no video for; the exo test uses it to force a playback error.
     */
    static final String MISSING = "http://catalogue.example/video/none-hd.mp4";
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandIn.catalogue();
    }

    @After
    public void reset() {
        Config.namePlayer = "web";
        Config.cacheVideo = false;
        Config.urlFimlMp4 = "";
        Config.image = "";
    }

    /**
     * Returns null for any status but 200, else the whole body in memory.
     */
    static byte[] get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (c.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** Through the proxy a failing stream shows Retry/Cancel, Cancel finishes; a good one hides the spinner and is cached whole. */
    @Test
    public void exoShowsErrorOrPlays() throws Exception {
        // Caching is on for both runs, so the second stream goes through the proxy into the cache
        // folder.
        Config.cacheVideo = true;
        Config.urlFimlMp4 = MISSING;
        ExoVideoPlayerActivity exo = Robolectric.setupActivity(ExoVideoPlayerActivity.class);
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Упс!", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // Cancel is the negative button and must finish the player.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIn.await(exo::isFinishing);

        Config.urlFimlMp4 = VIDEO;
        exo = Robolectric.setupActivity(ExoVideoPlayerActivity.class);
        View progress = exo.findViewById(R.id.progressBar);
        StandIn.await(() -> progress.getVisibility() == View.GONE);
        ImageView status = exo.findViewById(R.id.cacheStatusImageView);
        // The cloud-done icon shows once the whole stream is cached.
        StandIn.await(() -> shadowOf(status.getDrawable()).getCreatedFromResId() == R.drawable.ic_cloud_done);
        File[] cached = new File(app.getExternalCacheDir(), "video-cache").listFiles();
        assertEquals(1, cached.length);
        // One cached file of the same length as a direct fetch means the video was cached whole.
        assertEquals(get(VIDEO).length, cached[0].length());
    }

    /** External players start their package with the video when installed, else offer the install. */
    @Test
    public void externalPlayers() {
        VideoShortModel film = new VideoShortModel();
        film.id = 101;
        film.nameId = "tikhaia-gavan";
        film.mobiLinkId = "mf101";
        film.nameRus = "Тихая гавань";
        Activity detail = Robolectric.buildActivity(ActivityFilmDetail.class,
                new Intent(app, ActivityFilmDetail.class).putExtra(ActivityFilmDetail.EXTRA_OBJC, film)).setup().get();
        View play = detail.findViewById(R.id.thumbnail_video);
        // Waits for the detail to make play visible and store the film's link, which contains
        // "mobi_link_id".
        StandIn.await(() -> play.getVisibility() == View.VISIBLE && Config.urlFimlMp4.contains("mobi_link_id"));
        // Each short player name maps to the package its intent must target.
        String[][] players = {{"mx", "com.mxtech.videoplayer.ad"}, {"vlc", "org.videolan.vlc"}, {"xmtv", "com.xmtex.videoplayer.ads"}};
        for (String[] p : players) {
            Config.namePlayer = p[0];
            android.app.Dialog before = ShadowDialog.getLatestDialog();
            play.performClick();
            // Without the package a tap shows a new dialog offering the install, not the one shown
            // before.
            assertNotSame(before, ShadowDialog.getLatestDialog());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            PackageInfo info = new PackageInfo();
            info.packageName = p[1];
            // Installing the package makes the next tap start the player instead of the dialog;
            // packages stay installed for later iterations, but each targets its own.
            shadowOf(app.getPackageManager()).installPackage(info);
            play.performClick();
            Intent started = shadowOf(detail).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(p[1], started.getPackage());
            assertEquals(Config.urlFimlMp4, started.getDataString());
            assertEquals("video/*", started.getType());
        }
        Config.namePlayer = "other";
        play.performClick();
        Intent chosen = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Config.urlFimlMp4, chosen.getDataString());
        assertEquals("video/*", chosen.getType());
    }

    /** With caching on, the Better player plays the proxied URI and shows the cache icon. */
    @Test
    public void betterPlaysThroughProxy() {
        Config.cacheVideo = true;
        Config.urlFimlMp4 = VIDEO;
        Activity better = Robolectric.setupActivity(BetterVideoPlayActivity.class);
        View video = ((ViewGroup) better.findViewById(R.id.player)).getChildAt(0);
        // The view's URI must be the proxy's URL for the video, not the video's own URL.
        assertEquals(MyApplication.getProxy(app).getProxyUrl(VIDEO), shadowOf((android.widget.VideoView) video).getVideoURIString());
        assertEquals(View.VISIBLE, better.findViewById(R.id.cacheStatusImageView).getVisibility());
    }

    /** The web player's page holds the escaped URLs; Back leaves full screen before finishing. */
    @Test
    public void webPlayerPageAndFullScreen() {
        Config.urlFimlMp4 = VIDEO + "?a=1&b=2";
        // Holds quotes so the test can check they are escaped in the poster attribute.
        Config.image = "http://catalogue.example/images/\"p\".jpg";
        Activity web = Robolectric.setupActivity(WebViewPlayer.class);
        WebView page = web.findViewById(R.id.webView1);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // The ampersand is escaped to "&amp;" inside the src attribute.
        assertTrue(html.contains("src=\"" + VIDEO + "?a=1&amp;b=2\""));
        assertTrue(html.contains("poster=\"http://catalogue.example/images/&quot;p&quot;.jpg\""));
        // One-element array so the lambda below can record that the custom view was hidden.
        boolean[] hidden = {false};
        View full = new View(web);
        shadowOf(page).getWebChromeClient().onShowCustomView(full, () -> hidden[0] = true);
        // Entering full screen hides the main content.
        assertEquals(View.GONE, web.findViewById(R.id.main_content).getVisibility());
        // The first Back only leaves full screen: the callback runs, the view is detached and the
        // activity stays.
        web.onBackPressed();
        assertTrue(hidden[0]);
        assertEquals(null, full.getParent());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
