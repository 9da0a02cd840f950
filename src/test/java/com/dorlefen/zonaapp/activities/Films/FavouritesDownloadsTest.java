/*
 * Drives the film detail and downloads screens under Robolectric to check favourites kept in
 * Realm, download requests and the downloads list. open() builds an ActivityFilmDetail for a
 * made-up VideoShortModel and waits until the screen has put that film's link in
 * Config.urlFimlMp4, which the save test then reads back as the download source. setUp empties
 * that link so the wait cannot pass on a value left by an earlier test, and tearDown clears
 * Config.isPermissionMemory, which two tests set by hand. The download tests share the dir folder
 * and delete the files they create.
 */
package com.dorlefen.zonaapp.activities.Films;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorlefen.zonaapp.Config;
import com.dorlefen.zonaapp.R;
import com.dorlefen.zonaapp.StandIn;
import com.dorlefen.zonaapp.models.TrailerModel;
import com.dorlefen.zonaapp.models.VideoShortModel;
import com.dorlefen.zonaapp.realm.RealmController;
import com.dorlefen.zonaapp.utils.Download;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavouritesDownloadsTest {

    /**
     * Folder the save test expects downloads to land in and the list tests fill by hand; a film
     * titled "Тихая гавань" is saved here as "Тихая гавань.mp4".
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "Download/zonafilms");

    @Before
    public void setUp() {
        // open() waits for the film's link to appear in this field, so it must start empty for the
        // wait to mean anything.
        Config.urlFimlMp4 = "";
        Download.unregReceiver(RuntimeEnvironment.getApplication());
        StandIn.catalogue();
    }

    @After
    public void tearDown() {
        Config.isPermissionMemory = false;
    }

    /**
     * Ids above 200 make a series: 101 gives mobiLinkId "mf101" and waits for "mf101" in the link,
     * while 201 gives "ms201" and waits for "me201s2e1", the first episode of season 2.
     */
    private static ActivityFilmDetail open(int id, String nameId, String name) {
        VideoShortModel m = new VideoShortModel();
        m.id = id;
        m.nameId = nameId;
        m.serial = id > 200;
        m.mobiLinkId = (m.serial ? "ms" : "mf") + id;
        m.nameRus = name;
        ActivityFilmDetail a = Robolectric.buildActivity(ActivityFilmDetail.class, new Intent(
                RuntimeEnvironment.getApplication(), ActivityFilmDetail.class)
                .putExtra(ActivityFilmDetail.EXTRA_OBJC, m)).setup().get();
        StandIn.await(() -> Config.urlFimlMp4.contains(m.serial ? "me201s2e1" : "mf" + id));
        return a;
    }

    /**
     * Looks the item up in the toolbar's menu, so it only works after setup() has built the
     * options menu.
     */
    private static MenuItem item(ActivityFilmDetail a, int id) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /** RealmController saves or replaces by id, deletes, lists highest id first. */
    @Test
    public void realmKeepsFavourites() {
        // Sizes are taken first so the counts below hold no matter how many rows are already
        // stored.
        RealmController rc = RealmController.with(RuntimeEnvironment.getApplication());
        int fs = rc.getFilmsSize(), ts = rc.getTrailersSize();
        // Math.abs maps -5 onto 5, so the fourth save replaces id 5 and there are three rows, not
        // four, named n3, n7 and n-5.
        for (int id : new int[]{3, 7, 5, -5}) {
            VideoShortModel f = new VideoShortModel();
            TrailerModel t = new TrailerModel();
            f.id = t.id = Math.abs(id);
            f.nameRus = t.name = "n" + id;
            rc.saveFilms(f);
            rc.saveTrailers(t);
        }
        // The later save under the same id won, which shows save replaces rather than adds.
        assertEquals("n-5", rc.getFilms(5).getNameRus());
        assertEquals("n-5", rc.getTrailers(5).getName());
        List<Integer> f = new ArrayList<>(), t = new ArrayList<>(), mine = Arrays.asList(7, 5, 3);
        for (VideoShortModel m : rc.getFilmsList()) f.add(m.id);
        for (TrailerModel m : rc.getTrailersList()) t.add(m.id);
        // retainAll keeps the list's own order, so [7, 5, 3] proves highest id first while
        // ignoring rows stored before the test.
        f.retainAll(mine);
        t.retainAll(mine);
        assertEquals(mine, f);
        assertEquals(mine, t);
        int left = 3;
        for (int id : mine) {
            assertEquals(fs + left, rc.getFilmsSize());
            // Post-decrement: before deleting 7, 5 and 3 in turn the expected extra count is 3,
            // then 2, then 1.
            assertEquals(ts + left--, rc.getTrailersSize());
            rc.deleteFilms(id);
            rc.deleteTrailers(id);
            assertNull(rc.getFilms(id));
            assertNull(rc.getTrailers(id));
        }
        // A second delete, as from a stale screen, changes nothing.
        rc.deleteFilms(3);
        rc.deleteTrailers(3);
        // Back to the starting sizes: the repeat delete of 3 removed nothing else.
        assertEquals(fs, rc.getFilmsSize());
        assertEquals(ts, rc.getTrailersSize());
    }

    /** The detail's action_later saves the film, then removes it; icon and snackbar follow. */
    @Test
    public void laterTogglesFavourite() {
        ActivityFilmDetail a = open(101, "tikhaia-gavan", "Тихая гавань");
        MenuItem later = item(a, R.id.action_later);
        a.onOptionsItemSelected(later);
        // The snackbar view only exists once shown, hence the wait before reading its text.
        StandIn.await(() -> a.findViewById(R.id.snackbar_text) != null);
        assertEquals(a.getString(R.string.favorite_added), ((TextView) a.findViewById(R.id.snackbar_text)).getText().toString());
        assertNotNull(RealmController.with(a).getFilms(101));
        // The filled heart marks a saved film; the second toggle below brings back the outline
        // one.
        assertEquals(R.drawable.ic_favorite_white, shadowOf(later.getIcon()).getCreatedFromResId());
        a.onOptionsItemSelected(later);
        assertNull(RealmController.with(a).getFilms(101));
        assertEquals(R.drawable.ic_favorite_outline_white, shadowOf(later.getIcon()).getCreatedFromResId());
    }

    /** The detail's action_save asks for storage, a refusal toasts, a grant or the held permission enqueues. */
    @Test
    public void saveEnqueuesDownload() {
        ActivityFilmDetail a = open(101, "tikhaia-gavan", "Тихая гавань");
        ShadowDownloadManager dm = shadowOf(a.getSystemService(DownloadManager.class));
        // The save asks through a dialog first; its positive button leads to the storage
        // permission request.
        a.onOptionsItemSelected(item(a, R.id.action_save));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        StandIn.await(() -> shadowOf(a).getLastRequestedPermission() != null);
        String[] perms = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, perms[0]);
        // -1 is PackageManager.PERMISSION_DENIED: the screen toasts and enqueues nothing.
        a.onRequestPermissionsResult(1, perms, new int[]{-1});
        assertEquals("Доступ закрыт, предоставьте разрешение на запись", ShadowToast.getTextOfLatestToast());
        assertEquals(0, dm.getRequestCount());
        // 0 is PackageManager.PERMISSION_GRANTED: the same request code now enqueues a download of
        // the current link.
        a.onRequestPermissionsResult(1, perms, new int[]{0});
        assertEquals(Config.urlFimlMp4, shadowOf(dm.getRequest(0)).getUri().toString());
        assertEquals(Uri.fromFile(new File(dir, "Тихая гавань.mp4")), shadowOf(dm.getRequest(0)).getDestination());
        // The download id is 0, as dm.getRequest(0) above reads that request; the completion toast
        // names the film's title.
        a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        StandIn.await(() -> "Загрузка \"Тихая гавань\" завершена".equals(ShadowToast.getTextOfLatestToast()));

        // This second screen enqueues without a dialog or permission step, so the grant above is
        // held; tearDown clears Config.isPermissionMemory so later tests start without it.
        ActivityFilmDetail s = open(201, "gorodskie-ogni", "Городские огни");
        s.onOptionsItemSelected(item(s, R.id.action_save));
        // For a series the file name adds the episode: title, " - s02e01", then ".mp4".
        assertEquals(Uri.fromFile(new File(dir, "Городские огни - s02e01.mp4")), shadowOf(dm.getRequest(1)).getDestination());
    }

    /** The folder's .mp4 files are listed, delete asks and removes one, none shows no-item. */
    @Test
    public void downloadsListAndDelete() throws Exception {
        // Set before the screen is built so it lists the folder without asking for storage.
        Config.isPermissionMemory = true;
        dir.mkdirs();
        for (String name : new String[]{"a.mp4", "b.mp4", "c.txt"}) {
            new File(dir, name).createNewFile();
        }
        ActivityController<ActivityDownloads> c = Robolectric.buildActivity(ActivityDownloads.class).setup();
        RecyclerView list = c.get().findViewById(R.id.recyclerView);
        // Only .mp4 files count: of a.mp4, b.mp4 and c.txt two rows are listed.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, c.get().findViewById(R.id.lyt_no_item_later).getVisibility());
        StandIn.await(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        // The row title drops ".mp4", so the file is rebuilt by adding it back.
        File first = new File(dir, ((TextView) row.findViewById(R.id.title)).getText() + ".mp4");
        row.findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        StandIn.await(() -> !first.exists());
        // The view is looked up again and must now hold one row.
        assertEquals(1, ((RecyclerView) c.get().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        for (File f : dir.listFiles()) {
            f.delete();
        }
        c = Robolectric.buildActivity(ActivityDownloads.class).setup();
        // A fresh screen on the empty folder shows the no-item view.
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.lyt_no_item_later).getVisibility());
        // A file where the folder should be exists but can't be listed: no downloads shown.
        dir.delete();
        // File.listFiles() returns null for a plain file, and the screen must still show the
        // no-item view.
        dir.createNewFile();
        c = Robolectric.buildActivity(ActivityDownloads.class).setup();
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.lyt_no_item_later).getVisibility());
        // Removes the plain file so later tests can create the folder again.
        dir.delete();
    }

    /** A file whose download is under way shows "Остановить", and a tap removes that download. */
    @Test
    public void runningDownloadStops() throws Exception {
        Config.isPermissionMemory = true;
        dir.mkdirs();
        File file = new File(dir, "d.mp4");
        file.createNewFile();
        DownloadManager manager = RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class);
        // The destination is the same file the screen lists, which ties the row to this download.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://catalogue.example/video/mf101-hd.mp4"))
                .setTitle("d").setDestinationUri(Uri.fromFile(file));
        long id = manager.enqueue(request);
        // The shadow reports the request as running, which is what turns the row's button into the
        // stop action.
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        ActivityDownloads a = Robolectric.setupActivity(ActivityDownloads.class);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        StandIn.await(() -> list.getChildCount() == 1);
        Button stop = list.getChildAt(0).findViewById(R.id.btn_delete);
        assertEquals("Остановить", stop.getText().toString());
        stop.performClick();
        // A tap removes the request from the DownloadManager rather than only deleting the file,
        // which is deleted by hand next.
        assertNull(shadowOf(manager).getRequest(id));
        file.delete();
    }
}
