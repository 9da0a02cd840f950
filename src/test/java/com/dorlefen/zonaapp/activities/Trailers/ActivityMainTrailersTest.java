/*
 * Renders the launcher of trailers with native graphics and records what it shows. After
 * StandIn.catalogue() the list fills with four trailers, each toolbar item is checked to start its
 * screen, and the test waits until every shown row's poster has loaded. Then the window is drawn
 * into launcher.png and its visible texts are written to launcher.txt under target/screen,
 * gathered by collectTexts walking the view tree.
 */
package com.dorlefen.zonaapp.activities.Trailers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlefen.zonaapp.R;
import com.dorlefen.zonaapp.StandIn;
import com.dorlefen.zonaapp.activities.Films.ActivityDownloads;
import com.dorlefen.zonaapp.activities.Films.ActivityFilter;
import com.dorlefen.zonaapp.activities.Films.ActivityPlayerSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityMainTrailersTest {

    /** The launcher shows the server's trailers and its menu opens the other screens; the screen goes to target/screen. */
    @Test
    public void launcherShowsTrailerList() throws IOException {
        StandIn.catalogue();
        ActivityMainTrailers activity = Robolectric.setupActivity(ActivityMainTrailers.class);
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        StandIn.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        int[] items = {R.id.action_search, R.id.action_downloads, R.id.action_settings};
        Class<?>[] screens = {ActivityFilter.class, ActivityDownloads.class, ActivityPlayerSettings.class};
        for (int i = 0; i < items.length; i++) {
            // Each item starts its own screen; getNextStartedActivity takes that intent off the
            // queue before the next item.
            activity.onOptionsItemSelected(toolbar.getMenu().findItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        // Waits for the shown rows' posters (200 x 300 from the stand-in) in place of ic_thumbnail.
        StandIn.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                Drawable poster = ((ImageView) list.getChildAt(i).findViewById(R.id.image)).getDrawable();
                // A poster counts as loaded only once it is a bitmap 200 wide, which the
                // placeholder is not.
                if (!(poster instanceof BitmapDrawable) || ((BitmapDrawable) poster).getBitmap().getWidth() != 200) {
                    return false;
                }
            }
            return true;
        });
        View root = activity.getWindow().getDecorView();
        // Lets the list's add animations finish before drawing the window at its own size.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The bitmap takes the decor view's own laid-out size, so the image matches the window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so the folder is created under the working directory the tests run in.
        File dir = new File("target/screen");
        dir.mkdirs();
        try (FileOutputStream png = new FileOutputStream(new File(dir, "launcher.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        try (FileWriter txt = new FileWriter(new File(dir, "launcher.txt"))) {
            txt.write(texts.toString());
        }
        // The written text must include a known trailer title, so an empty or blank render fails
        // here.
        assertTrue(texts.toString().contains("Тихая гавань"));
    }

    /**
     * Depth-first, appending each visible non-empty text on its own line, in child order.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            // Returning here skips the whole subtree, so text inside a hidden parent is never
            // collected.
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
