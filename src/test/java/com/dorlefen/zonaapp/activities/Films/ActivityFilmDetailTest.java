/*
 * Robolectric tests of the film detail and comments screens against the local CatalogueServer.
 * They check the film case, the series case with season and episode spinners, the comments screen
 * and links in the description. Config.urlFimlMp4 and Config.qualityVideo are static, so every
 * build first clears the link, and every test ends by restoring both. Answers arrive on OkHttp
 * threads and reach the views through the main looper, so each check first waits with
 * StandIn.await.
 */
package com.dorlefen.zonaapp.activities.Films;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorlefen.zonaapp.Config;
import com.dorlefen.zonaapp.R;
import com.dorlefen.zonaapp.StandIn;
import com.dorlefen.zonaapp.models.VideoShortModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityFilmDetailTest {

    /**
     * Prefix of every link the catalogue answers with; the hd and lq answers differ only in the
     * file suffix.
     */
    private static final String VIDEO = "http://catalogue.example/video/";

    @Before
    public void setUp() {
        // Runs before each test, so a server left behind by answerAll no longer receives the
        // calls.
        StandIn.catalogue();
    }

    @After
    public void reset() {
        Config.qualityVideo = true;
        Config.urlFimlMp4 = "";
    }

    /** A film's detail shows the server's title, genres, countries, year, runtime, ratings, actors, link and comment count. */
    @Test
    public void filmShowsServerData() {
        ActivityFilmDetail a = loadedFilm();
        assertEquals("Тихая гавань", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals("драма, мелодрама", ((TextView) a.findViewById(R.id.category)).getText().toString());
        String html = shadowOf((WebView) a.findViewById(R.id.news_description)).getLastLoadData().data;
        for (String s : new String[]{"Страна: США<", "Год: 2015<", "1 ч 52 мин", "Рейтинг: 7.8", "кинопоиска: 7.9", "imdb: 7.5"}) {
            assertTrue(s, html.contains(s));
        }
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recyclerViewActors)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.thumbnail_video).getVisibility());
        assertEquals(VIDEO + "mf101-hd.mp4?mobi_link_id=mf101", Config.urlFimlMp4);
        assertEquals("3", ((TextView) a.findViewById(R.id.txt_comment_count)).getText().toString());

        // With qualityVideo false, the same film's link answer must give the -lq file instead of
        // the -hd one.
        Config.qualityVideo = false;
        loadedFilm();
        assertEquals(VIDEO + "mf101-lq.mp4?mobi_link_id=mf101", Config.urlFimlMp4);
    }

    /** A series fills "Сезон N", a season's choice fills its episodes, an episode's choice loads its link. */
    @Test
    public void seriesSeasonsEpisodesAndLink() throws Exception {
        ActivityFilmDetail a = detail(201, "gorodskie-ogni", "ms201", true);
        Spinner seasons = a.findViewById(R.id.spinnerNumberSeason);
        Spinner episodes = a.findViewById(R.id.spinnerNumberSeries);
        // Before any choice, the series screen already loads the link of season 2, episode 1.
        StandIn.await(() -> Config.urlFimlMp4.endsWith("me201s2e1"));
        assertEquals(2, seasons.getCount());
        assertEquals("Сезон 1", seasons.getItemAtPosition(0));
        assertEquals("Сезон 2", seasons.getItemAtPosition(1));
        // Choosing season 1 refills the episode spinner and loads that season's first episode.
        seasons.setSelection(0);
        StandIn.await(() -> Config.urlFimlMp4.endsWith("me201s1e1"));
        assertEquals(3, episodes.getCount());
        assertEquals("Серия 1. Первая ночь", episodes.getItemAtPosition(0));
        episodes.setSelection(2);
        StandIn.await(() -> Config.urlFimlMp4.equals(VIDEO + "me201s1e3-hd.mp4?mobi_link_id=me201s1e3"));

        // An episode whose answer holds no link makes none up: the thumbnail stays hidden.
        Dispatcher calls = StandIn.okHttp().dispatcher();
        // A connection still in use would go back to the pool and reach the catalogue.
        StandIn.await(() -> calls.runningCallsCount() == 0);
        // Every request now gets "{}" back, so the episode's link call finds no link fields.
        HttpServer noLink = StandIn.answerAll("{}");
        View thumb = a.findViewById(R.id.thumbnail_video);
        episodes.setSelection(1);
        // Both parts are needed: the thumbnail hides when the answer arrives, and the call must
        // end before the checks below.
        StandIn.await(() -> thumb.getVisibility() == View.INVISIBLE && calls.runningCallsCount() == 0);
        // Runs any post still queued, so a late update would show up in the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Config.urlFimlMp4, Config.urlFimlMp4.contains("me201s1e2"));
        assertEquals(View.INVISIBLE, thumb.getVisibility());
        // The next setUp points the proxy back at the catalogue.
        noLink.stop(0);
    }

    /** The comment button opens ActivityComments with id, count, name_rus; it lists the comments or says there are none. */
    @Test
    public void commentsOpenAndList() {
        ActivityFilmDetail a = detail(101, "tikhaia-gavan", "mf101", false);
        a.findViewById(R.id.btn_comment).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityComments.class.getName(), intent.getComponent().getClassName());
        assertEquals(101, intent.getIntExtra("id", 0));
        assertEquals("3", intent.getStringExtra("count"));
        assertEquals("Тихая гавань", intent.getStringExtra("name_rus"));
        // The list gets its adapter only once the comments have loaded, which await polls for.
        ListView list = Robolectric.buildActivity(ActivityComments.class, intent).setup().get().findViewById(R.id.listComments);
        StandIn.await(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());

        // Id 104 has no comments on the catalogue, so the screen must show the txt_no_comment
        // text; count and name_rus are left out here.
        ActivityComments none = Robolectric.buildActivity(ActivityComments.class, new Intent().putExtra("id", 104)).setup().get();
        TextView text = none.findViewById(R.id.txt_no_comment);
        StandIn.await(() -> text.getText().toString().equals(none.getString(R.string.txt_no_comment)));
    }

    /** A web link in the description opens ActivityWebView, an image link ActivityWebViewImage. */
    @Test
    public void descriptionLinksOpenScreens() {
        ActivityFilmDetail a = loadedFilm();
        WebView web = a.findViewById(R.id.news_description);
        ShadowWebView shadow = shadowOf(web);
        // Calls the WebViewClient directly, as a tap on a link in the loaded HTML would.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/quiet-harbor");
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.org/quiet-harbor", intent.getStringExtra("url"));
        String image = "http://catalogue.example/images/tikhaia-gavan-still.jpg";
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, image);
        intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityWebViewImage.class.getName(), intent.getComponent().getClassName());
        assertEquals(image, intent.getStringExtra("image_url"));
        // Each link started exactly one activity, so no third one is queued.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    private static ActivityFilmDetail loadedFilm() {
        ActivityFilmDetail a = detail(101, "tikhaia-gavan", "mf101", false);
        TextView count = a.findViewById(R.id.txt_comment_count);
        // Waits for the link, the comment count and the loaded description, because each comes
        // from its own answer.
        StandIn.await(() -> Config.urlFimlMp4.contains("mobi_link_id") && count.getText().toString().equals("3")
                && shadowOf((WebView) a.findViewById(R.id.news_description)).getLastLoadData() != null);
        return a;
    }

    private static ActivityFilmDetail detail(int id, String nameId, String link, boolean serial) {
        VideoShortModel v = new VideoShortModel();
        v.id = id;
        v.nameId = nameId;
        v.mobiLinkId = link;
        v.serial = serial;
        // The names match what the catalogue holds for ids 101 and 201.
        v.nameRus = serial ? "Городские огни" : "Тихая гавань";
        v.year = "2015";
        v.comments_count = "3";
        // Cleared before the build, so an await on the link cannot pass on a value left by an
        // earlier screen.
        Config.urlFimlMp4 = "";
        return Robolectric.buildActivity(ActivityFilmDetail.class, new Intent().putExtra(ActivityFilmDetail.EXTRA_OBJC, v)).setup().get();
    }
}
