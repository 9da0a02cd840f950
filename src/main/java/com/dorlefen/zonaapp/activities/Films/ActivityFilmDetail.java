/*
 * Shows the detail screen for a film or series handed in as a serialized VideoShortModel. onCreate
 * reads the model and starts several asynchronous Retrofit requests: film or serial info, the
 * comment count and a playable video link. Their callbacks copy fields into activity state and
 * call displayData, which renders an HTML summary into the WebView. For a series, loadSerial fills
 * the season spinner, a season choice runs loadSeasonsSeries, and an episode choice runs
 * loadVideoLink. The chosen stream URL is kept in the shared Config.urlFimlMp4, which the play
 * thumbnail and the save menu item both read. Favorites are stored through RealmController, keyed
 * by the post id.
 */
package com.dorlefen.zonaapp.activities.Films;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.PinkiePie;
import com.dorlefen.zonaapp.Config;
import com.dorlefen.zonaapp.R;
import com.dorlefen.zonaapp.activities.players.BetterVideoPlayActivity;
import com.dorlefen.zonaapp.activities.players.ExoVideoPlayerActivity;
import com.dorlefen.zonaapp.activities.players.WebViewPlayer;
import com.dorlefen.zonaapp.adapter.AdapterActors;
import com.dorlefen.zonaapp.adapter.AdapterSeasons;
import com.dorlefen.zonaapp.adapter.AdapterSeries;
import com.dorlefen.zonaapp.callbacks.CallbackComments;
import com.dorlefen.zonaapp.models.SeasonsInfo;
import com.dorlefen.zonaapp.models.SerialInfo;
import com.dorlefen.zonaapp.models.VideoShortModel;
import com.dorlefen.zonaapp.realm.RealmController;
import com.dorlefen.zonaapp.rests.ApiInterface;
import com.dorlefen.zonaapp.rests.RestAdapter;
import com.dorlefen.zonaapp.utils.AdsContext;
import com.dorlefen.zonaapp.utils.AppBarLayoutBehavior;
import com.dorlefen.zonaapp.utils.Download;
import com.dorlefen.zonaapp.utils.Tools;
import com.squareup.picasso.Picasso;
import com.yandex.metrica.YandexMetrica;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ActivityFilmDetail extends AppCompatActivity {

    ImageView img_thumb_video;
    ImageView btn_comment;
    /**
     * Serves as both the intent key for the serialized model and the shared-element transition
     * name. navigate and onCreate must use the same string so the thumbnail animates into
     * R.id.image.
     */
    public static final String EXTRA_OBJC = "key.EXTRA_OBJC";
    View lyt_parent;
    /**
     * Mirrors whether Realm holds a record for id. refreshReadLaterMenu recomputes it, and
     * onOptionsItemSelected reads it to choose between delete and save.
     */
    private boolean flag_read_later = false;
    private Menu menu;
    private MenuItem menu_save;
    private WebView webview;
    /**
     * Model from the intent. Its id, nameId and mobiLinkId drive every request, and the whole
     * object is what gets saved to Realm as a favorite.
     */
    private VideoShortModel post;
    private String description = "";
    private String year = "";
    private String linkTrailer = "";
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewActors;
    private Spinner spinnerNumberSeason;
    private Spinner spinnerNumberSeries;
    private String screen = "";
    /**
     * Built by appending in displayData, joined with ", ".
     */
    private String countryName = "";
    private String genreName = "";
    private String runtime = "";
    private int seasonNumber;
    private List<SeasonsInfo.EpisodesList> episodesLists;
    private ArrayList<String> seasonListNumber;
    private int seasonsCount;
    /**
     * Set when an episode is picked in the series spinner. It is appended to the title to name a
     * downloaded episode file.
     */
    private String episodeKey;
    /**
     * Starts as the post's link id and is replaced by the selected episode's id. It is passed to
     * loadVideoLink and ends up as the mobi_link_id query parameter.
     */
    private String mobiLinkId = "";
    private HashMap<Integer, String> episodesImageMap;
    private List<SerialInfo.Country> countries;
    private List<SerialInfo.Genre> genres;
    private List<SerialInfo.Actors> actors;
    private AdapterSeries mAdapter;
    private AdapterActors adapterActors;
    private String linkMp4;
    private String nameRus = "";
    private String nameId = "";
    /**
     * Defaults of 0.0 are what displayData shows when the server omits a rating.
     */
    private Double rating = 0.0;
    private Double ratingKinopoisk = 0.0;
    private Double ratingImdb = 0.0;
    private int comments_count = 0;
    private int id;
    private boolean serial;

    TextView txt_title;
    TextView txt_category;
    TextView txt_date;
    TextView txt_comment_count;
    TextView txt_comment_text;
    TextView textActors;

    View parent_view;


    /**
     * Starts this activity with the model as an extra and a scene transition. transitionImage is
     * tagged with the EXTRA_OBJC transition name, matching the name onCreate gives R.id.image.
     */
    public static void navigate(AppCompatActivity activity, View transitionImage, VideoShortModel obj) {
        Intent intent = new Intent(activity, ActivityFilmDetail.class);
        intent.putExtra(EXTRA_OBJC, obj);
        ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionImage, EXTRA_OBJC).toBundle());
    }

    /**
     * Renders the title, the HTML summary, the genre label and the backdrop from fields that
     * loadFilm or loadSerial filled just before calling it. Nothing here fetches data; it only
     * reads activity state.
     */
    private void displayData(){

        txt_title.setText(Html.fromHtml(nameRus));
        webview.setBackgroundColor(Color.parseColor("#ffffff"));
        webview.setFocusableInTouchMode(false);
        webview.setFocusable(false);
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Uses a hardware layer on KitKat and newer, and a software layer below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webview.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.font_size));

        // Joins the country names with separators. For [A, B, C] the loop appends "A, ", then "B,
        // ", then "C", giving "A, B, C". An empty list leaves countryName as it was. The text is
        // appended to the field, not to a local variable.
        for (int i = 0; i < countries.size(); i++) {
            String country;

            if ((i + 1) < countries.size()) {
                country = countries.get(i).getCountry() + ", ";
            } else {
                country = countries.get(i).getCountry();
            }
            countryName += country;
        }

        // Same join as for countries, applied to genre names for the category label.
        for (int i = 0; i < genres.size(); i++) {
            String genre;
            if ((i + 1) < genres.size()) {
                genre = genres.get(i).getName() + ", ";
            } else {
                genre = genres.get(i).getName();
            }
            genreName += genre;
        }

        // Only the main rating goes through DecimalFormat "#0.0", so 7.46 shows "7.5" and 0.0
        // shows "0.0". The other two use Double.toString, so 8.123 shows in full. The description
        // is inserted as raw HTML inside a justified paragraph.
        String head = "Страна: " + countryName + "<br>"
                + "Год: " + year + "<br>"
                + "Длительность: " + runtime + "<br>"
                + "Рейтинг: " + new DecimalFormat("#0.0").format(rating) + "<br>"
                + "Рейтинг кинопоиска: " + ratingKinopoisk.toString() + "<br>"
                + "Рейтинг imdb: " + ratingImdb.toString() + "<br>"
                + "<p align=\"justify\">" + description + "</p>";

        // The CSS caps images and figures at the page width, stretches iframes to full width and
        // forces black body text.
        String data = "<html><head><style>img{max-width:100%;height:auto;} figure{max-width:100%;height:auto;} iframe{width:100%;}</style> <style type=\"text/css\">body{color: #000000;}</style></head><body>" + head + "</body></html>";
        // Intercepts every link tapped in the summary. An http(s) URL that is not an image opens
        // ActivityWebView. A URL ending in .jpg, .jpeg or .png opens ActivityWebViewImage.
        // Returning true always stops the WebView from navigating itself, even for URLs that match
        // neither case.
        webview.setWebViewClient(new WebViewClient(){

                                   @Override
                                   public boolean shouldOverrideUrlLoading(WebView view, String url) {

                                       if ((url.startsWith("http://") || url.startsWith("https://")) && !(url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png"))) {
                                           Intent intent = new Intent(getApplicationContext(), ActivityWebView.class);
                                           intent.putExtra("url", url);
                                           startActivity(intent);
                                       }
                                       if (url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png")) {
                                           Intent intent = new Intent(getApplicationContext(), ActivityWebViewImage.class);
                                           intent.putExtra("image_url", url);
                                           startActivity(intent);
                                       }

                                       return true;
                                   }
                               }
        );
        // If loadData throws IllegalStateException, the app does not crash; it reports an event to
        // YandexMetrica carrying the package, version code and nameId.
        try {
            webview.loadData(data, "text/html; charset=UTF-8", "utf-8");

        }catch (IllegalStateException e){
            YandexMetrica.reportEvent("Сработало исключение в webview в приле " + Config.pakage + "v." + Config.currentVersionCode + " nameId = " + nameId);
        }

        txt_category.setText(genreName);
        txt_category.setBackgroundColor(ContextCompat.getColor(this, R.color.colorCategory));
        // Picasso shows the ic_thumbnail placeholder, then the backdrop URL in screen. screen
        // stays empty when the response had no backdrops.
        ImageView img =  findViewById(R.id.image);
        Picasso.get()
                .load(screen)
                .placeholder(R.drawable.ic_thumbnail)
                .into(img);
    }

    /**
     * Installs the toolbar as the action bar with up navigation and an empty title. The up press
     * arrives in onOptionsItemSelected as android.R.id.home.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("");
        }
    }

    /**
     * Builds its own Retrofit instance with a Gson converter for the comments service instead of
     * using RestAdapter. It fetches the count for id and writes it into both comment views. A
     * failed request is ignored, so both views keep their layout defaults.
     */
    private void loadComment(int id){
        Retrofit adapter = new Retrofit.Builder()
                .baseUrl("http://comments.example/newsappadmin//")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface api = adapter.create(ApiInterface.class);

        api.getComments(id).enqueue(new Callback<CallbackComments>() {
            @Override
            public void onResponse(Call<CallbackComments> call, Response<CallbackComments> response) {
                if (response.isSuccessful() && response != null) {
                    comments_count = response.body().count;
                    txt_comment_count.setText(comments_count+"");
                    // Sets the label one second after the count. A count of 0 shows the no-comment
                    // string, a positive count shows the read string followed by the count in
                    // brackets, and a negative count changes nothing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (comments_count == 0){
                                txt_comment_text.setText(R.string.txt_no_comment);
                            }
                            if (comments_count > 0) {
                                txt_comment_text.setText(getResources().getString(R.string.txt_read) + " (" + comments_count + ")");
                            }
                        }
                    }, 1000); //тут устанавливаешь задержку

                }
            }

            @Override
            public void onFailure(Call<CallbackComments> call, Throwable t) {

            }

        });
    }

    /**
     * Requests film info by nameId. On success it overwrites defaults only with non-null fields
     * and then calls displayData once. On failure nothing on screen changes.
     */
    private void loadFilm(String nameId){
        Call<SerialInfo> callFilm = RestAdapter.createAPI().getLoadFilmInfo(nameId);

        callFilm.enqueue(new Callback<SerialInfo>() {
            @Override
            public void onResponse(Call<SerialInfo> call, Response<SerialInfo> response) {
                SerialInfo filmData = response.body();
                if (response.isSuccessful() && response != null ){
                    if (filmData.getDescription() != null){
                        description = filmData.getDescription();
                    }
                    // Actors go into the horizontal RecyclerView. When the list is null, the
                    // actors heading is hidden instead.
                    if (filmData.getPersons().getActors() != null){
                        actors = filmData.getPersons().getActors();
                        adapterActors = new AdapterActors(ActivityFilmDetail.this, recyclerViewActors, actors);
                        recyclerViewActors.setAdapter(adapterActors);
                    } else {
                        textActors.setVisibility(View.GONE);
                    }
                    // A trailer is used only when Config.language is "en". It then writes
                    // Config.urlFimlMp4 and shows the play thumbnail. loadVideoLink runs at the
                    // same time and writes the same field, so whichever response arrives last
                    // decides the URL.
                    if (filmData.getTrailer() != null){
                        linkTrailer = filmData.getTrailer().getUrlTrailer();
                        if (linkTrailer != null && !linkTrailer.equals("") && Config.language.equals("en")){
                            Config.urlFimlMp4 = linkTrailer;
                            img_thumb_video.setVisibility(View.VISIBLE);
                        }
                    }
                    if (filmData.getRuntime() != null && filmData.getRuntime().getConvert() != null){
                        runtime = filmData.getRuntime().getConvert();
                    }
                    if (filmData.getRatings().getRating() != null){
                        rating = response.body().getRatings().getRating();
                    }
                    if (filmData.getRatings().getRatingKinopoisk() != null){
                        ratingKinopoisk = filmData.getRatings().getRatingKinopoisk();
                    }
                    if (filmData.getRatings().getRatingImdb() != null){
                        ratingImdb = filmData.getRatings().getRatingImdb();
                    }
                    if (filmData.getCountry() != null ) {
                        countries = filmData.getCountry();
                    }

                    if (filmData.getGenres() != null) {
                        genres = filmData.getGenres();
                    }
                    // The backdrop URL goes to screen for displayData and is also copied into the
                    // shared Config.image.
                    if (filmData.getBackdrops() != null) {
                        screen = filmData.getBackdrops().getscreen();
                        Config.image = screen;
                    }

                    displayData();
                }
            }

            @Override
            public void onFailure(Call<SerialInfo> call, Throwable t) {
            }
        });
    }

    /**
     * number is a 1-based season number, the same as spinner position + 1.
     */
    private void loadSeasonsSeries(int number, String nameId){

        Call<SeasonsInfo> callSeason = RestAdapter.createAPI().getLoadSeasonInfo(nameId, number);
        callSeason.enqueue(new Callback<SeasonsInfo>() {
            @Override
            public void onResponse(Call<SeasonsInfo> call, Response<SeasonsInfo> response) {
                // Drops responses for a season that is no longer selected. Example: the user picks
                // season 2 and then season 3. If season 2's reply arrives late, 2 does not equal 2
                // + 1, so it is ignored and the episode spinner keeps season 3's list.
                if (number != spinnerNumberSeason.getSelectedItemPosition() + 1) return;
                SeasonsInfo seasonsData = response.body();
                if (response.isSuccessful() && response != null) {
                    // If the reply has no episodes, episodesLists keeps the previous season's
                    // list. That old list is still what the new adapter below is built from.
                    if (seasonsData.getEpisodes() != null){
                        episodesLists = seasonsData.getEpisodes().getEpisodesLists();

                    }
                    if (seasonsData.getSeasonNumber() != 0){
                        seasonNumber = seasonsData.getSeasonNumber();
                    }
                    if (seasonsData.getImagesHashMap() != null){
                        episodesImageMap = seasonsData.getImagesHashMap();
                    }

                    // Builds a new adapter from episodesLists for every accepted season. The
                    // episode listener indexes this same list by spinner position, so the list and
                    // the adapter must stay in step.
                    mAdapter = new AdapterSeries(ActivityFilmDetail.this, episodesLists);
                    spinnerNumberSeries.setAdapter(mAdapter);

                }
            }

            @Override
            public void onFailure(Call<SeasonsInfo> call, Throwable t) {
            }
        });
    }

    /**
     * Works like loadFilm, but also builds the season list and then loads the episodes of the
     * newest season.
     */
    private void loadSerial(String nameId){
        Call<SerialInfo> callSerial = RestAdapter.createAPI().getLoadSerialInfo(nameId);
        callSerial.enqueue(new Callback<SerialInfo>() {
            @Override
            public void onResponse(Call<SerialInfo> call,  Response<SerialInfo> response) {
                SerialInfo serialData = response.body();
                if (response.isSuccessful() && response != null) {
                    if (serialData.getDescription() != null){
                        description = serialData.getDescription();
                    }
                     if (serialData.getTrailer() != null){
                        linkTrailer = serialData.getTrailer().getUrlTrailer();
                        if (linkTrailer != null && !linkTrailer.equals("") && Config.language.equals("en")) {
                            Config.urlFimlMp4 = linkTrailer;
                            img_thumb_video.setVisibility(View.VISIBLE);
                        }
                    }
                    if (serialData.getPersons().getActors() != null){
                        actors = serialData.getPersons().getActors();
                        adapterActors = new AdapterActors(ActivityFilmDetail.this, recyclerViewActors, actors);
                        recyclerViewActors.setAdapter(adapterActors);
                    } else {
                        textActors.setVisibility(View.GONE);
                    }
                    if (serialData.getRuntime() != null && serialData.getRuntime().getConvert() != null){
                        runtime = serialData.getRuntime().getConvert();
                    }
                    // Builds labels "Сезон 1" to "Сезон N" and selects the last one. For 3 seasons
                    // the list has three entries and index 2 is selected. The list is appended to,
                    // never cleared. A count of 0 leaves the spinner without an adapter and
                    // seasonsCount at 0.
                    if (serialData.getSeasonsCount() != 0) {
                        seasonsCount = serialData.getSeasonsCount();
                        for (int i = 1; i <= seasonsCount; i++) {
                            seasonListNumber.add("Сезон " + i);

                        }
                        AdapterSeasons adapter = new AdapterSeasons(ActivityFilmDetail.this, seasonListNumber);
                        spinnerNumberSeason.setAdapter(adapter);
                        // Selecting index N-1 makes getSelectedItemPosition()+1 equal
                        // seasonsCount. That is why the guard in loadSeasonsSeries accepts the
                        // request made at the end of this callback.
                        spinnerNumberSeason.setSelection(seasonListNumber.size() - 1);
                    }
                    if (serialData.getRatings().getRating() != null){
                        rating = response.body().getRatings().getRating();
                    }
                    if (serialData.getRatings().getRatingKinopoisk() != null){
                        ratingKinopoisk = serialData.getRatings().getRatingKinopoisk();
                    }
                    if (serialData.getRatings().getRatingImdb() != null){
                        ratingImdb = serialData.getRatings().getRatingImdb();
                    }
                    if (serialData.getCountry() != null ) {
                        countries = serialData.getCountry();
                    }
                    if (serialData.getGenres() != null) {
                        genres = serialData.getGenres();
                    }
                    if (serialData.getBackdrops() != null) {
                        screen = serialData.getBackdrops().getscreen();
                        Config.image = screen;
                    }
                    displayData();
                    // Runs after displayData so the summary appears without waiting for the
                    // episode list.
                    loadSeasonsSeries(seasonsCount, nameId);
                }
            }

            @Override
            public void onFailure(Call<SerialInfo> call, Throwable t) {
            }
        });
    }

    /**
     * Chooses the HD link when Config.qualityVideo is true, otherwise the LQ link; the other field
     * is not consulted. A non-empty link becomes the shared playback URL with the id appended. For
     * link "…/v.mp4" and id "42" the URL is "…/v.mp4?mobi_link_id=42". The play thumbnail is shown
     * only after that.
     */
    private void loadVideoLink(String mobiLinkId) {
        Call<SerialInfo> callLink = RestAdapter.createAPI().getLinkMp4(mobiLinkId);
        callLink.enqueue(new Callback<SerialInfo>() {
            @Override
            public void onResponse(Call<SerialInfo> call, Response<SerialInfo> response) {
                if (response.isSuccessful() && response != null) {
                    if (Config.qualityVideo){
                        if (response.body().getLinkMp4Hd() != null) {
                            linkMp4 = response.body().getLinkMp4Hd();
                            if (linkMp4 != null && !linkMp4.equals("")) {
                                Config.urlFimlMp4 = linkMp4 + "?mobi_link_id=" + mobiLinkId;
                                img_thumb_video.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (response.body().getLinkMp4Lq() != null){
                        linkMp4 = response.body().getLinkMp4Lq();
                        if (linkMp4 != null && !linkMp4.equals("")) {
                            Config.urlFimlMp4 = linkMp4 + "?mobi_link_id=" + mobiLinkId;
                            img_thumb_video.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SerialInfo> call, Throwable t) {
            }
        });
    }

    /**
     * Queries Realm by id, stores the result in flag_read_later and shows a filled or outline
     * heart. It reads menu, so it is called only from onCreateOptionsMenu and after a toggle.
     */
    private void refreshReadLaterMenu() {
        if (RealmController.with(this).getFilms(id) != null) {
            flag_read_later = true;
        } else {
            flag_read_later = false;
        }
        if (flag_read_later) {
            menu.findItem(R.id.action_later).setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_favorite_white));
        } else {
            menu.findItem(R.id.action_later).setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_favorite_outline_white));
        }
    }

    // load banner ad
    public void loadBannerAd() {
        RelativeLayout bannerLayout = findViewById(R.id.relativeLayoutAd);
        PinkiePie.DianePie();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_detail);

        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        // Replaces the app bar's coordinator behavior with AppBarLayoutBehavior.
        params.setBehavior(new AppBarLayoutBehavior());

        parent_view = findViewById(android.R.id.content);

        webview =  findViewById(R.id.news_description);
        lyt_parent = findViewById(R.id.lyt_parent);
        txt_title = findViewById(R.id.title);
        txt_category = findViewById(R.id.category);
        txt_date = findViewById(R.id.date);
        txt_comment_count = findViewById(R.id.txt_comment_count);
        txt_comment_text = findViewById(R.id.txt_comment_text);
        textActors = findViewById(R.id.textActors);
        btn_comment = findViewById(R.id.btn_comment);
        img_thumb_video = findViewById(R.id.thumbnail_video);
        spinnerNumberSeason = findViewById(R.id.spinnerNumberSeason);
        spinnerNumberSeries = findViewById(R.id.spinnerNumberSeries);
        recyclerViewActors = findViewById(R.id.recyclerViewActors);
        // Actor cards scroll horizontally in a fixed-size RecyclerView.
        recyclerViewActors.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewActors.setHasFixedSize(true);
        initToolbar();

        PinkiePie.DianePie();

        ViewCompat.setTransitionName(findViewById(R.id.image), EXTRA_OBJC);
        // The model must be present in the intent. Every field read below and every request
        // depends on it.
        post = (VideoShortModel) getIntent().getSerializableExtra(EXTRA_OBJC);
        year = post.getYear();
        mobiLinkId = post.getMobiLinkId();
        nameRus = post.getNameRus();
        nameId = post.getNameId();
        // The lists start empty before any request is sent. That way the join loops in displayData
        // and the season label appends work even when a response omits those fields.
        countries = new ArrayList<>();
        genres = new ArrayList<>();
        actors = new ArrayList<>();
        episodesLists = new ArrayList<>();
        seasonListNumber = new ArrayList<>();

        id = post.getId();
        serial = post.getSerial();
        // Only a series has seasons, so a film hides both spinners.
        if (serial) {
            loadSerial(nameId);
        } else {
            loadFilm(nameId);
            spinnerNumberSeason.setVisibility(View.GONE);
            spinnerNumberSeries.setVisibility(View.GONE);
        }
        // The comment request and the initial video link request run alongside the info request,
        // with no ordering between them. For a series, picking an episode later replaces this
        // first link.
        loadComment(id);
        loadVideoLink(mobiLinkId);

        // onclick comment button listener
        btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the comment button and the comment label open ActivityComments with the id,
                // the title and the model's own comment count, not the freshly loaded
                // comments_count.
                Intent myIntent = new Intent(getApplicationContext(), ActivityComments.class);
                myIntent.putExtra("id", id);
                myIntent.putExtra("count", post.getComments_count());
                myIntent.putExtra("name_rus", nameRus);
                startActivity(myIntent);
            }
        });
        // onclick comment count listener
        txt_comment_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(getApplicationContext(), ActivityComments.class);
                myIntent.putExtra("id", id);
                myIntent.putExtra("count", post.getComments_count());
                myIntent.putExtra("name_rus", nameRus);
                startActivity(myIntent);
            }
        });

        // Picking an episode hides the play thumbnail until that episode's link arrives. It then
        // reads the link id and episode key from episodesLists at the same position.
        spinnerNumberSeries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                img_thumb_video.setVisibility(View.INVISIBLE);
                mobiLinkId = episodesLists.get(position).getMobilinkEpisode();
                episodeKey = episodesLists.get(position).getEpisodeKey();
                loadVideoLink(mobiLinkId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        spinnerNumberSeason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The spinner position is 0-based and the API uses 1-based seasons, so position 0
                // requests season 1.
                loadSeasonsSeries(position + 1, nameId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        img_thumb_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (Config.namePlayer){
                    case "web":{
                        Intent intent = new Intent(ActivityFilmDetail.this, WebViewPlayer.class);
                        startActivity(intent);
                        break;
                    }
                    case "exo":{
                        Intent intent = new Intent(ActivityFilmDetail.this, ExoVideoPlayerActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case "better":{
                        Intent intent = new Intent(ActivityFilmDetail.this, BetterVideoPlayActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case "mx":{
                        if (Tools.isExternalPlayerAvailable(ActivityFilmDetail.this, "com.mxtech.videoplayer.ad")){
                            Tools.playMxPlayer(ActivityFilmDetail.this);
                        } else {
                            Tools.appNotInstalledDownload(ActivityFilmDetail.this, "MX Player", "com.mxtech.videoplayer.ad", false);
                        }
                        break;
                    }
                    case "vlc":{
                        if (Tools.isExternalPlayerAvailable(ActivityFilmDetail.this, "org.videolan.vlc")){
                            Tools.playVlcPlayer(ActivityFilmDetail.this);
                        } else {
                            Tools.appNotInstalledDownload(ActivityFilmDetail.this, "VLC Player", "org.videolan.vlc", false);
                        }
                        break;
                    }
                    case "xmtv":{
                        if (Tools.isExternalPlayerAvailable(ActivityFilmDetail.this, "com.xmtex.videoplayer.ads")){
                            Tools.playXmtvPlayer(ActivityFilmDetail.this);
                        } else {
                            Tools.appNotInstalledDownload(ActivityFilmDetail.this, "XMTV Player", "com.xmtex.videoplayer.ads", true);
                        }
                        break;
                    }
                    case "other":{
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setDataAndType(Uri.parse(Config.urlFimlMp4), "video/*");
                        Intent chooser = Intent.createChooser(i, "Смотреть через ...");
                        startActivity(chooser);
                        break;
                    }
                }
                // The interstitial runs after the player is launched, whatever namePlayer was,
                // whenever the flag is set.
                if(Config.INTER_ADS_CLICK_VIDEO){
                    new AdsContext(ActivityFilmDetail.this).showInterAdFragment();
                }
            }
        });
    }

    /**
     * Keeps the menu reference for refreshReadLaterMenu and hides the save item when the language
     * is "en".
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_news_detail, menu);
        this.menu = menu;
        menu_save = menu.findItem(R.id.action_save);

        if (Config.language.equals("en")) {
            menu_save.setVisible(false);
        }
        refreshReadLaterMenu();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id_menu = item.getItemId();
        switch (id_menu) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Toggles the favorite using the current flag: delete by id, or save the whole post.
            // refreshReadLaterMenu then re-reads Realm instead of simply flipping the flag.
            case R.id.action_later: {
                String snackbar_title = "";
                if (flag_read_later) {
                    RealmController.with(this).deleteFilms(this.id);
                    snackbar_title = getString(R.string.favorite_removed);
                } else {
                    RealmController.with(this).saveFilms(post);
                    snackbar_title = getString(R.string.favorite_added);
                }
                Snackbar.make(parent_view, snackbar_title, Snackbar.LENGTH_SHORT).show();
                refreshReadLaterMenu();
                break;
            }
            case R.id.action_save:
                // With permission already recorded, it downloads Config.urlFimlMp4 at once. A
                // series file is named "title - episodeKey". Without permission, a dialog explains
                // why and requests WRITE_EXTERNAL_STORAGE with request code 1.
                if (Config.isPermissionMemory) {
                    if (serial) {
                        Download.downloadVideo(this, Config.urlFimlMp4, nameRus + " - " + episodeKey);
                    } else {
                        Download.downloadVideo(this, Config.urlFimlMp4, nameRus);
                    }
                } else {
                    AlertDialog.Builder alert;
                    // Uses the custom dialog style on Android N and newer.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        alert = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
                    } else {
                        alert = new AlertDialog.Builder(this);
                    }
                    alert.setTitle("Внимание").setMessage("Для сохранения в памяти устройства необходимо предоставить разрешение на запись")
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            String[] perrmisions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                            ActivityCompat.requestPermissions(ActivityFilmDetail.this, perrmisions, 1);
                                        }
                                    })
                            .setNegativeButton("Отмена",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                    AlertDialog alertDialog = alert.create();
                    alertDialog.show();
                }
                break;
            default:
                // Items not handled here go to the superclass; every handled case returns true.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the download receiver here because onResume registers it, so it is active
        // only while the screen is visible.
        Download.unregReceiver(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        switch (requestCode) {
            // Handles only request code 1 from the save dialog. A grant sets
            // Config.isPermissionMemory so later saves skip the dialog, then starts the same
            // download the menu would. A denial or an empty result shows a toast.
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Config.isPermissionMemory = true;
                    if (serial) {
                        Download.downloadVideo(this, Config.urlFimlMp4, nameRus + " - " + episodeKey);
                    } else {
                        Download.downloadVideo(this, Config.urlFimlMp4, nameRus);
                    }
                } else {
                    Toast.makeText(ActivityFilmDetail.this, "Доступ закрыт, предоставьте разрешение на запись", Toast.LENGTH_LONG).show();
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the unregister in onPause.
        Download.regReceiver(this);
    }

}
