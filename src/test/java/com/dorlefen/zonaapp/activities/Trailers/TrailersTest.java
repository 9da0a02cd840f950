/*
 * Exercises the trailer list's failure, empty, refresh and leaving paths, and the trailer detail's
 * play button. Each test points the app at a server through StandIn, builds ActivityMainTrailers
 * and waits for the list or the failed and no-item views through loaded() and StandIn.await. The
 * play test passes the started intent on to ActivityTrailerDetail and switches Config.namePlayer,
 * which reset() puts back to "web" with Config.urlFimlMp4 emptied.
 */
package com.dorlefen.zonaapp.activities.Trailers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlefen.zonaapp.Config;
import com.dorlefen.zonaapp.R;
import com.dorlefen.zonaapp.StandIn;
import com.dorlefen.zonaapp.activities.players.ExoVideoPlayerActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrailersTest {

    @After
    public void reset() {
        Config.namePlayer = "web";
        Config.urlFimlMp4 = "";
    }

    /**
     * Returns once the adapter holds at least one row; it does not wait for rows to be bound.
     */
    private static RecyclerView loaded(Activity a) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        StandIn.await(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads a private field by reflection, for state the class gives no getter for.
     */
    private static Object field(Class<?> c, Object o, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Offline and refused requests show the failed view with their message; Retry reloads. */
    @Test
    public void failedViewAndRetry() throws Exception {
        // Port 0 lets the system pick a free port; closing the socket right after leaves requests
        // to that port refused.
        ServerSocket socket = new ServerSocket(0);
        StandIn.proxyTo(socket.getLocalPort());
        socket.close();
        ActivityMainTrailers a = Robolectric.setupActivity(ActivityMainTrailers.class);
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the screen reports offline before any request is made.
        shadowOf(cm).setActiveNetworkInfo(null);
        View failed = a.findViewById(R.id.lyt_failed_home);
        StandIn.await(() -> failed.getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.msg_offline), text(a, R.id.failed_message));

        shadowOf(cm).setActiveNetworkInfo(online);
        a.findViewById(R.id.failed_retry).performClick();
        // Retry hides the failed view at once; it comes back because the port still refuses.
        assertEquals(View.GONE, failed.getVisibility());
        StandIn.await(() -> failed.getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.msg_no_network), text(a, R.id.failed_message));

        StandIn.catalogue();
        a.findViewById(R.id.failed_retry).performClick();
        // After StandIn.catalogue() the same Retry now loads the four trailers and hides the
        // failed view.
        RecyclerView list = loaded(a);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, failed.getVisibility());
    }

    /** An empty answer shows the no-item view with its message. */
    @Test
    public void emptyAnswerShowsNoItemView() throws Exception {
        HttpServer empty = StandIn.answerAll("{\"video\": []}");
        ActivityMainTrailers a = Robolectric.setupActivity(ActivityMainTrailers.class);
        StandIn.await(() -> a.findViewById(R.id.lyt_no_item_home).getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.msg_no_news), text(a, R.id.no_item_message));
        // Stops the server at once so it does not keep its port past this test.
        empty.stop(0);
    }

    /** Pull to refresh reloads the list in place, without duplicating rows. */
    @Test
    public void pullToRefreshReloads() throws Exception {
        StandIn.catalogue();
        ActivityMainTrailers a = Robolectric.setupActivity(ActivityMainTrailers.class);
        RecyclerView list = loaded(a);
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipe_refresh_layout_home);
        // The support library has no getter; the gesture's own call waits for a drawn frame.
        ((SwipeRefreshLayout.OnRefreshListener) field(SwipeRefreshLayout.class, swipe, "mListener")).onRefresh();
        // Refresh empties the list first, which is why it ends with 4 rows and not 8.
        assertEquals(0, list.getAdapter().getItemCount());
        loaded(a);
        assertEquals(4, list.getAdapter().getItemCount());
        // The spinner must stop once the reload finishes.
        assertFalse(swipe.isRefreshing());
    }

    /** Leaving while the list loads closes the dialog, and a request still waiting for its delay never runs. */
    @Test
    public void leavingWhileLoadingClosesDialog() throws Exception {
        // This socket stays open but never answers, so requests to it hang and the list never
        // finishes loading.
        ServerSocket silent = new ServerSocket(0);
        StandIn.proxyTo(silent.getLocalPort());
        Robolectric.buildActivity(ActivityMainTrailers.class).setup().pause().stop().destroy();
        // Idles past the delay: a request queued before destroy would have shown a dialog by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowDialog.getLatestDialog());

        ActivityController<ActivityMainTrailers> loading = Robolectric.buildActivity(ActivityMainTrailers.class).setup();
        // The same idle on a live screen does show the progress dialog, so the dialog comes after
        // a delay no longer than a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        loading.pause().stop().destroy();
        assertFalse(progress.isShowing());
        silent.close();
    }

    /** A tap opens that trailer's detail, and its play starts the chosen player on its link. */
    @Test
    public void tapOpensDetailAndPlays() {
        StandIn.catalogue();
        ActivityMainTrailers a = Robolectric.setupActivity(ActivityMainTrailers.class);
        RecyclerView list = loaded(a);
        // Measured and laid out at 480 x 800 by hand so the list has child views to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityTrailerDetail.class.getName(), started.getComponent().getClassName());
        // Built from the started intent itself, so the detail shows what the tap passed on.
        ActivityTrailerDetail d = Robolectric.buildActivity(ActivityTrailerDetail.class, started).setup().get();
        assertEquals("Тихая гавань", text(d, R.id.title));
        assertEquals("драма", text(d, R.id.category));
        assertEquals("Рыбак и его дочь встречают зиму в маленьком порту.", text(d, R.id.description));
        // The poster (200 x 300 from the stand-in) replaces the ic_thumbnail placeholder.
        ImageView poster = d.findViewById(R.id.image);
        StandIn.await(() -> poster.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) poster.getDrawable()).getBitmap().getWidth() == 200);

        Config.namePlayer = "exo";
        // The exo player reads its link from Config.urlFimlMp4, which the tap must fill in first.
        d.findViewById(R.id.thumbnail_video).performClick();
        assertEquals(ExoVideoPlayerActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        String link = "http://catalogue.example/video/trailer-1.mp4";
        assertEquals(link, Config.urlFimlMp4);

        Config.namePlayer = "other";
        d.findViewById(R.id.thumbnail_video).performClick();
        Intent chooser = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(link, view.getDataString());
        assertEquals("video/*", view.getType());
    }
}
