/*
 * Lists the .mp4 files in the Download/zonafilms folder of external storage and lets the user
 * play, delete or cancel them. onCreate creates one list and hands it to the adapter, then either
 * asks for storage permission or fills the list at once. Once permission is granted,
 * onRequestPermissionsResult fills it the same way. Filling runs displayData, which calls
 * updateDownloadVideo and then findVideos to scan the folder and append to that list before the
 * adapter is reloaded. A tap stores the file path in Config.urlFimlMp4 and opens the player named
 * by Config.namePlayer. Delete and cancel call recreate(), so the screen starts over with a fresh
 * list and a new scan.
 */
package com.dorlefen.zonaapp.activities.Films;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PinkiePie;
import com.dorlefen.zonaapp.Config;
import com.dorlefen.zonaapp.R;
import com.dorlefen.zonaapp.activities.players.BetterVideoPlayActivity;
import com.dorlefen.zonaapp.activities.players.ExoVideoPlayerActivity;
import com.dorlefen.zonaapp.adapter.AdapterVideoDownloadsFilms;
import com.dorlefen.zonaapp.models.DownloadFilm;
import com.dorlefen.zonaapp.utils.AdsContext;
import com.dorlefen.zonaapp.utils.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivityDownloads extends AppCompatActivity {

    /**
     * The adapter holds this same list, and findVideos appends to it, so filling this list is how
     * rows reach the adapter.
     */
    List<DownloadFilm> arrayItemFilms;
    private RecyclerView recyclerView;
    private RelativeLayout relativeLayoutAd;
    private AdapterVideoDownloadsFilms mAdapter;

    /**
     * Scans the folder first, so items, usually this same list, already holds the found films when
     * it is passed to the adapter.
     */
    private void displayData(List<DownloadFilm> items) {
        updateDownloadVideo();
        mAdapter.resetListData();
        mAdapter.insertData(items);
        // Only the empty case switches views here; hiding the placeholder again is left to
        // onResume.
        if (items.size() == 0) {
            showNoItemView(true);
        }
    }

    private void showNoItemView(boolean show) {

        // Sets the placeholder text each call, then shows the placeholder or the list, never both.
        View lyt_no_item = findViewById(R.id.lyt_no_item_later);
        ((TextView) findViewById(R.id.no_item_message)).setText("У вас пока  нет загруженных видео");

        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_no_item.setVisibility(View.GONE);
        }
    }

    public List<DownloadFilm> findVideos(File root) {

        // Appends to the shared arrayItemFilms list instead of building a new one, so every call
        // adds to what is already there. Only files directly in root are picked up, and the ".mp4"
        // match is case-sensitive. A folder that can't be listed adds nothing.
        File[] files = root.listFiles();
        if (files == null) return arrayItemFilms;
        for (File f : files) {

            if (f.isFile() && f.getName().endsWith(".mp4")) {

                //создание объекта
                DownloadFilm film = new DownloadFilm();
                // replace removes every ".mp4", not only the suffix: "a.mp4.mp4" gives the name
                // "a", and "Movie.mp4" gives "Movie".
                film.nameVideo = f.getName().replace(".mp4", "");
                film.pathVideo = f.toString();

                arrayItemFilms.add(film);
            }
        }
        return arrayItemFilms;
    }

    public void loadBannerAd() {
        relativeLayoutAd = findViewById(R.id.relativeLayoutAd);

        PinkiePie.DianePie();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);

        // Each onCreate, including those from recreate(), starts with an empty list, so the
        // appending scan can't add a file twice.
        arrayItemFilms = new ArrayList<DownloadFilm>();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        // The adapter is built on the same list object that findVideos appends to.
        mAdapter = new AdapterVideoDownloadsFilms(this, arrayItemFilms);
        recyclerView.setAdapter(mAdapter);

        setupToolbar();

        PinkiePie.DianePie();

        //Разрешение на доступ к хранилищу
        if (!Config.isPermissionMemory) ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        else displayData(arrayItemFilms);

        mAdapter.setOnItemClickListener(new AdapterVideoDownloadsFilms.OnItemClickListener() {

            @Override
            public void onItemClick(View view, DownloadFilm obj, int position) {
                // position indexes the shared list, so it must match the row order the adapter
                // shows.
                Config.urlFimlMp4 = arrayItemFilms.get(position).getPathVideo();
                new AdsContext(ActivityDownloads.this).showInterAdFragment();

                // Any value other than these five cases opens no player, though the path is still
                // stored and the AdsContext call has already run.
                switch (Config.namePlayer) {
                    case "exo":
                        startActivity(new Intent(ActivityDownloads.this, ExoVideoPlayerActivity.class));
                        break;
                    case "mx":
                        // Each external player is checked by package name first; if it is missing,
                        // Tools.appNotInstalledDownload is called with that player's name and
                        // package.
                        if (Tools.isExternalPlayerAvailable(ActivityDownloads.this, "com.mxtech.videoplayer.ad")) {
                            Tools.playMxPlayer(ActivityDownloads.this);
                        } else
                            Tools.appNotInstalledDownload(ActivityDownloads.this, "MX Player", "com.mxtech.videoplayer.ad", false);
                        break;
                    case "vlc":
                        if (Tools.isExternalPlayerAvailable(ActivityDownloads.this, "org.videolan.vlc")) {
                            Tools.playVlcPlayer(ActivityDownloads.this);
                        } else
                            Tools.appNotInstalledDownload(ActivityDownloads.this, "VLC Player", "org.videolan.vlc", false);
                        break;
                    case "xmtv":
                        if (Tools.isExternalPlayerAvailable(ActivityDownloads.this, "com.xmtex.videoplayer.ads")) {
                            Tools.playXmtvPlayer(ActivityDownloads.this);
                        } else
                            Tools.appNotInstalledDownload(ActivityDownloads.this, "XMTV Player", "com.xmtex.videoplayer.ads", true);
                        break;
                    case "better":
                        startActivity(new Intent(ActivityDownloads.this, BetterVideoPlayActivity.class));
                        break;
                }
            }

            @Override
            public void deleteFile(final String path, String name) {

                // The dialog can't be cancelled, so it closes only through one of its two buttons.
                new AlertDialog.Builder(ActivityDownloads.this).setTitle("Внимание!").setCancelable(false).setMessage("Вы действительно хотите удалить " + name + "?").setPositiveButton("Удалить", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        File video = new File(path);

                        // A failed delete only shows a toast; the screen is still rebuilt below.
                        if (!video.delete()) {
                            Toast.makeText(ActivityDownloads.this, "Не удалось удалить " + name, Toast.LENGTH_LONG).show();
                        }

                        // Rebuilding reruns onCreate, so the list is rescanned from disk and drops
                        // the deleted file.
                        recreate();


                    }
                }).setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }

            @Override
            public void stopDownload(DownloadManager manager, long downloadId) {
                // The download is removed from DownloadManager, then the screen is rebuilt so the
                // list matches the folder again.
                manager.remove(downloadId);
                recreate();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {

            // 1 is the request code passed to requestPermissions in onCreate.
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The flag is set so a later onCreate skips the request and scans at once.
                    Config.isPermissionMemory = true;
                    displayData(arrayItemFilms);

                } else {
                    // On denial, or an empty result, the flag stays false, nothing is scanned, and
                    // the next onCreate asks again.
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public void onResume() {
        // Chooses between the list and the placeholder from the list's current contents; before
        // any scan it is empty, so the placeholder shows.
        if (arrayItemFilms.isEmpty()) {
            showNoItemView(true);
        } else {
            showNoItemView(false);
        }
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Загрузки");
        }
    }

    public void updateDownloadVideo() {

        // Builds a fixed path under the external storage root, for example
        // "<root>/Download/zonafilms".
        String path = Environment.getExternalStorageDirectory().toString() + "/Download/zonafilms";
        File folder = new File(path);

        // If the folder doesn't exist, nothing is appended and the placeholder is shown.
        if (folder.exists()) findVideos(folder);

            else {
            showNoItemView(true);
        }
    }
}
