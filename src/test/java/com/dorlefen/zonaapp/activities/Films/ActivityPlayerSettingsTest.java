/*
 * Robolectric tests for the player settings screen. One checks that choices made there are written
 * somewhere the application's onCreate reads back into the static Config fields. The other checks
 * that the cache button measures and empties the video-cache folder under the external cache
 * directory. reset puts Config back to its values after every test.
 */
package com.dorlefen.zonaapp.activities.Films;

import android.widget.Button;

import com.dorlefen.zonaapp.Config;
import com.dorlefen.zonaapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityPlayerSettingsTest {

    @After
    public void reset() {
        Config.namePlayer = "web";
        Config.cacheVideo = false;
        Config.showFilmsSearch = true;
    }

    /** What the settings screen chose is in Config after the application starts again. */
    @Test
    public void settingsSurviveRestart() {
        ActivityPlayerSettings a = Robolectric.setupActivity(ActivityPlayerSettings.class);
        a.findViewById(R.id.radioButton0).performClick();
        a.findViewById(R.id.radioButton2).performClick();
        a.findViewById(R.id.switchCache).performClick();
        // The fields are set to other values before onCreate, so the asserts pass only if the
        // application reads the saved choices back.
        reset();
        // Running the application's onCreate again plays the part of a restart.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("exo", Config.namePlayer);
        assertTrue(Config.cacheVideo);
        assertEquals(false, Config.showFilmsSearch);
    }

    /** The clean button shows the size of the video cache and empties it. */
    @Test
    public void cleanCacheEmptiesFolder() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "video-cache");
        dir.mkdirs();
        for (String name : new String[]{"a.mp4", "b.mp4"}) {
            try (RandomAccessFile f = new RandomAccessFile(new File(dir, name), "rw")) {
                // Two files of 1048576 bytes each add up to 2 MiB, which the button shows as "2
                // Mb".
                f.setLength(1024 * 1024);
            }
        }
        Button clean = Robolectric.setupActivity(ActivityPlayerSettings.class).findViewById(R.id.cleanCache);
        assertEquals("Очистить 2 Mb", clean.getText().toString());
        clean.performClick();
        assertEquals(0, dir.list().length);
        // A new screen measures the folder again, and an empty folder shows in Kb as "0 Kb".
        clean = Robolectric.setupActivity(ActivityPlayerSettings.class).findViewById(R.id.cleanCache);
        assertEquals("Очистить 0 Kb", clean.getText().toString());
    }
}
