/*
 * Shows a film search form with five dropdown lists (genre, year, country, rating and sort order).
 * When the search button is pressed, each chosen Russian label becomes a query token, and
 * ActivitytSearchVideoFilms is started with the tokens as Intent extras. onCreate inflates the
 * layout, sets up the toolbar, fills each Spinner from a string-array resource and wires the
 * button. The click handler calls readSpinners, which writes the five String fields. Those fields
 * are the only state the two share, so they hold meaningful tokens only after readSpinners has
 * run.
 */
package com.dorlefen.zonaapp.activities.Films;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.PinkiePie;
import com.dorlefen.zonaapp.R;
import com.dorlefen.zonaapp.utils.AdsContext;

public class ActivityFilter extends AppCompatActivity {
    Spinner genreSpinner;
    ArrayAdapter<?> adapterGenreSpinner;
    Spinner geoSpinner;
    ArrayAdapter<?> adapterGeoSpinner;
    Spinner yearSpinner;
    ArrayAdapter<?> adapterYearSpinner;
    Spinner ratingSpinner;
    ArrayAdapter<?> adapterRatingSpinner;
    Spinner sortSpinner;
    ArrayAdapter<?> adapterSortSpinner;
    Button buttonGoSearch;
    /**
     * Query tokens written by readSpinners, such as "genre-drama", or "0" when any value is
     * allowed. They start as null and keep their last value between clicks.
     */
    String genre;
    String year;
    String geo;
    String rating;
    String sort;


    public void loadBannerAd() {
        RelativeLayout bannerLayout = findViewById(R.id.relativeLayoutAd);
        PinkiePie.DianePie();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupToolbar has to come after setContentView, because it looks up R.id.toolbar in the
        // inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        setupToolbar();
        PinkiePie.DianePie();


        buttonGoSearch = findViewById(R.id.buttonSearch);



        genreSpinner = findViewById(R.id.spinnerGenre);
        // The list comes from the genrelist string array. Each label there must equal a case
        // string in readSpinners character for character, or choosing it sets no genre token.
        adapterGenreSpinner = ArrayAdapter.createFromResource(this, R.array.genrelist, android.R.layout.simple_spinner_item);
        // The closed spinner uses simple_spinner_item, while the open list uses the roomier
        // dropdown row layout.
        adapterGenreSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genreSpinner.setAdapter(adapterGenreSpinner);


        // Built the same way from yearlist. Its labels must match the year switch in readSpinners,
        // e.g. "2015" or "90-е".
        yearSpinner = findViewById(R.id.spinnerYear);
        adapterYearSpinner = ArrayAdapter.createFromResource(this, R.array.yearlist, android.R.layout.simple_spinner_item);
        adapterYearSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(adapterYearSpinner);


        // Built from geolist. Its "any" label must read "любая", the form the geo switch expects,
        // not "любой".
        geoSpinner = findViewById(R.id.spinnerGeo);
        adapterGeoSpinner = ArrayAdapter.createFromResource(this, R.array.geolist, android.R.layout.simple_spinner_item);
        adapterGeoSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        geoSpinner.setAdapter(adapterGeoSpinner);


        // Built from ratelist, whose labels must have the form "от N" for N from 1 to 9, or
        // "любой".
        ratingSpinner = findViewById(R.id.spinnerRate);
        adapterRatingSpinner = ArrayAdapter.createFromResource(this, R.array.ratelist, android.R.layout.simple_spinner_item);
        adapterRatingSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ratingSpinner.setAdapter(adapterRatingSpinner);

        // Built from sortlist, which must use the three sort labels handled at the end of
        // readSpinners.
        sortSpinner = findViewById(R.id.spinnerSort);
        adapterSortSpinner = ArrayAdapter.createFromResource(this, R.array.sortlist, android.R.layout.simple_spinner_item);
        adapterSortSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(adapterSortSpinner);


        // The whole search runs inside this click handler: first the ad call, then reading the
        // spinners, then building the Intent.
        buttonGoSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A new AdsContext is made on each click, and showInterAdFragment is called before
                // the search screen is started.
                new AdsContext(ActivityFilter.this).showInterAdFragment();


                // This call must run before the putExtra calls, which read the fields it fills.
                // Without it, the extras would carry null or the tokens from an earlier search.
                readSpinners();

                // Сoздаем новый Intent
                Intent newScreenIntent = new Intent(ActivityFilter.this, ActivitytSearchVideoFilms.class);

                // Добавляем к запросу выбранные параметры фильтра
                newScreenIntent.putExtra("genre", genre);
                // The extra keys are plain string literals, so the receiving activity must read
                // exactly "genre", "year", "rating", "geo" and "sort".
                newScreenIntent.putExtra("year", year);
                newScreenIntent.putExtra("rating", rating);
                newScreenIntent.putExtra("geo", geo);
                newScreenIntent.putExtra("sort", sort);

                // Переходим по интенту в Activity для поиска
                startActivity(newScreenIntent);
            }
        });
    }

    // Переводит выбранные в списках подписи в параметры запроса
    public void readSpinners() {


        // Requires that the spinner has a selected item, since toString is called on the result
        // with no null check.
        String selectgenre = genreSpinner.getSelectedItem().toString();

        // Matching is exact and case-sensitive. For example, "комедия" yields "genre-komediia".
        // With no default branch, an unknown label leaves genre unchanged: null on the first
        // search, otherwise the token from the previous one.
        switch (selectgenre) {
            // The "any" label becomes "0", the same token used for "no filter" in the year, geo
            // and rating switches.
            case "любой":
                genre = "0";
                break;
            case "драма":
                genre = "genre-drama";
                break;
            case "комедия":
                genre = "genre-komediia";
                break;
            case "триллер":
                genre = "genre-triller";
                break;
            case "мелодрама":
                genre = "genre-melodrama";
                break;
            case "боевик":
                genre = "genre-boevik";
                break;
            case "криминал":
                genre = "genre-kriminal";
                break;
            case "ужасы":
                genre = "genre-uzhasy";
                break;
            case "приключения":
                genre = "genre-prikliucheniia";
                break;
            case "фантастика":
                genre = "genre-fantastika";
                break;
            case "детектив":
                genre = "genre-detektiv";
                break;
            case "фэнтези":
                genre = "genre-fentezi";
                break;
            case "семейный":
                genre = "genre-semeinyi";
                break;
            case "военный":
                genre = "genre-voennyi";
                break;
            case "мультфильм":
                genre = "genre-multfilm";
                break;
            case "история":
                genre = "genre-istoriia";
                break;
            case "биография":
                genre = "genre-biografiia";
                break;
            case "мюзикл":
                genre = "genre-miuzikl";
                break;
            case "вестерн":
                genre = "genre-vestern";
                break;
            case "музыка":
                genre = "genre-muzyka";
                break;
            case "спорт":
                genre = "genre-sport";
                break;
            case "документальный":
                genre = "genre-dokumentalnyi";
                break;
            case "аниме":
                genre = "genre-anime";
                break;
            case "короткометражка":
                genre = "genre-korotkometrazhka";
                break;
            case "фильм-нуар":
                genre = "genre-film-nuar";
                break;
            case "детский":
                genre = "genre-detskii";
                break;
            // Only the single word "реальное" is matched here, and it maps to the longer token
            // "genre-realnoe-tv".
            case "реальное":
                genre = "genre-realnoe-tv";
                break;
            case "новости":
                genre = "genre-novosti";
                break;
            case "концерт":
                genre = "genre-kontcert";
                break;
            case "игра":
                genre = "genre-igra";
                break;
            case "ток-шоу":
                genre = "genre-tok-shou";
                break;

        }

        // Same precondition as for the genre spinner: a selected item must exist.
        String selectyear = yearSpinner.getSelectedItem().toString();

        // Single years map directly, so "2014" gives "year-2014". Decades and older films use
        // grouped tokens below.
        switch (selectyear) {
            case "любой":
                year = "0";
                break;
            case "2018":
                year = "year-2018";
                break;
            case "2017":
                year = "year-2017";
                break;
            case "2016":
                year = "year-2016";
                break;
            case "2015":
                year = "year-2015";
                break;
            case "2014":
                year = "year-2014";
                break;
            case "2013":
                year = "year-2013";
                break;
            case "2012":
                year = "year-2012";
                break;
            case "2011":
                year = "year-2011";
                break;
            case "2010":
                year = "year-2010";
                break;
            // Decade labels end in "-е" and become "s" tokens. For example, "2000-е" gives
            // "year-2000s" and "80-е" gives "year-80s".
            case "2000-е":
                year = "year-2000s";
                break;
            case "90-е":
                year = "year-90s";
                break;
            case "80-е":
                year = "year-80s";
                break;
            case "70-е":
                year = "year-70s";
                break;
            case "60-е":
                year = "year-60s";
                break;
            case "50-е":
                year = "year-50s";
                break;
            case "40-е":
                year = "year-40s";
                break;
            // Everything before the 1940s is grouped under the single token "year-old".
            case "до 40-х":
                year = "year-old";
                break;
        }


        // The country spinner follows the same pattern: its label is read and then translated by
        // the switch below.
        String selectgeo = geoSpinner.getSelectedItem().toString();

        // Country tokens are Latin spellings of the Russian names. For example, "Япония" gives
        // "country-iaponiia" and "Корея Южная" gives "country-koreia-iuzhnaia". An unlisted label
        // leaves geo unchanged.
        switch (selectgeo) {
            // This switch uses the feminine "любая" for "any", unlike the other lists.
            case "любая":
                geo = "0";
                break;
            case "США":
                geo = "country-ssha";
                break;
            case "Россия":
                geo = "country-rossiia";
                break;
            case "Франция":
                geo = "country-frantciia";
                break;
            case "Великобритания":
                geo = "country-velikobritaniia";
                break;
            case "Италия":
                geo = "country-italiia";
                break;
            case "Германия":
                geo = "country-germaniia";
                break;
            case "Индия":
                geo = "country-indiia";
                break;
            case "Канада":
                geo = "country-kanada";
                break;
            case "Япония":
                geo = "country-iaponiia";
                break;
            case "Испания":
                geo = "country-ispaniia";
                break;
            case "Гонконг":
                geo = "country-gonkong";
                break;
            case "Корея Южная":
                geo = "country-koreia-iuzhnaia";
                break;
            case "Австралия":
                geo = "country-avstraliia";
                break;
            case "Китай":
                geo = "country-kitai";
                break;
            case "Бельгия":
                geo = "country-belgiia";
                break;
            case "Польша":
                geo = "country-polsha";
                break;
            case "Швеция":
                geo = "country-shvetciia";
                break;
            case "Дания":
                geo = "country-daniia";
                break;
            case "Чехия":
                geo = "country-chekhiia";
                break;
            case "Нидерланды":
                geo = "country-niderlandy";
                break;
            case "Украина":
                geo = "country-ukraina";
                break;
            case "Мексика":
                geo = "country-meksika";
                break;
            case "Ирландия":
                geo = "country-irlandiia";
                break;
            case "Швейцария":
                geo = "country-shveitcariia";
                break;
            case "Норвегия":
                geo = "country-norvegiia";
                break;
            case "Аргентина":
                geo = "country-argentina";
                break;
            case "Сербия":
                geo = "country-serbiia";
                break;
            case "Венгрия":
                geo = "country-vengriia";
                break;
            case "Австрия":
                geo = "country-avstriia";
                break;
            case "Таиланд":
                geo = "country-tailand";
                break;
        }


        // Same precondition: the rating spinner must have a selection.
        String selectrate = ratingSpinner.getSelectedItem().toString();

        // Each "от N" label sets a lower bound token "rating-N". For example, "от 7" gives
        // "rating-7". There is no token above 9.
        switch (selectrate) {
            case "любой":
                rating = "0";
                break;
            case "от 1":
                rating = "rating-1";
                break;
            case "от 2":
                rating = "rating-2";
                break;
            case "от 3":
                rating = "rating-3";
                break;
            case "от 4":
                rating = "rating-4";
                break;
            case "от 5":
                rating = "rating-5";
                break;
            case "от 6":
                rating = "rating-6";
                break;
            case "от 7":
                rating = "rating-7";
                break;
            case "от 8":
                rating = "rating-8";
                break;
            case "от 9":
                rating = "rating-9";
                break;

        }

        // The sort spinner is read last. Its value only orders the results and does not narrow
        // them.
        String selectsort = sortSpinner.getSelectedItem().toString();

        // Sorting by popularity is encoded as "0", the same token the other lists use for "any".
        // Date and rating sorting get named tokens.
        switch (selectsort) {
            case "По популярности":
                sort = "0";
                break;
            case "По дате выхода":
                sort = "sort-date";
                break;
            case "По рейтингу":
                sort = "sort-rating";
                break;

        }
    }

    /**
     * Installs R.id.toolbar as the support action bar, shows its up arrow and Russian title, and
     * makes that arrow close this screen.
     */
    public void setupToolbar() {
        Toolbar myChildToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myChildToolbar);
        // getSupportActionBar can return null, so the display settings are applied only when an
        // action bar is present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Поиск по параметрам");
        }
        // The navigation arrow calls finish(), which removes this activity and returns to whatever
        // screen started it.
        myChildToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
