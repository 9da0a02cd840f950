/*
 * Checks the filter screen and the search screen it starts. The filter test picks labels in the
 * five spinners and reads the started intent, whose extras are keyed by KEYS in the same order as
 * SPINNERS, then walks every position of every spinner to show each label maps to its own value.
 * The search test builds ActivitytSearchVideoFilms through search() with a genre and year and "0"
 * for the rest, and follows paging, the no-item view, the films-hidden setting and a tap to the
 * detail. reset() puts Config.showFilmsSearch back so the other tests see films.
 */
package com.dorlefen.zonaapp.activities.Films;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorlefen.zonaapp.Config;
import com.dorlefen.zonaapp.R;
import com.dorlefen.zonaapp.StandIn;
import com.dorlefen.zonaapp.models.VideoShortModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterSearchTest {

    /**
     * Intent extra keys, index-matched with SPINNERS: KEYS[i] carries the value of the spinner
     * SPINNERS[i].
     */
    private static final String[] KEYS = {"genre", "year", "rating", "geo", "sort"};
    private static final int[] SPINNERS = {R.id.spinnerGenre, R.id.spinnerYear, R.id.spinnerRate, R.id.spinnerGeo, R.id.spinnerSort};

    @After
    public void reset() {
        Config.showFilmsSearch = true;
    }

    /** The chosen labels reach the search screen as the five values; every label of every array has its own value. */
    @Test
    public void filterPutsMappedValues() {
        ActivityFilter a = Robolectric.setupActivity(ActivityFilter.class);
        String[] labels = {"драма", "2015", "от 7", "США", "По рейтингу"};
        for (int i = 0; i < 5; i++) {
            Spinner s = a.findViewById(SPINNERS[i]);
            // Selects by label rather than by index, so the test holds even if the array order
            // changes.
            s.setSelection(((ArrayAdapter<CharSequence>) s.getAdapter()).getPosition(labels[i]));
        }
        a.findViewById(R.id.buttonSearch).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivitytSearchVideoFilms.class.getName(), intent.getComponent().getClassName());
        // Each label becomes a key-prefixed value, for example "драма" becomes "genre-drama" and
        // "США" becomes "country-ssha".
        String[] values = {"genre-drama", "year-2015", "rating-7", "country-ssha", "sort-rating"};
        for (int i = 0; i < 5; i++) {
            assertEquals(values[i], intent.getStringExtra(KEYS[i]));
        }
        for (int i = 0; i < 5; i++) {
            Spinner s = a.findViewById(SPINNERS[i]);
            Set<String> seen = new HashSet<>();
            // Only KEYS[i] is read per click; the other spinners keep whatever they were last set
            // to.
            for (int p = 0; p < s.getCount(); p++) {
                s.setSelection(p);
                a.findViewById(R.id.buttonSearch).performClick();
                // getNextStartedActivity removes the intent it returns, so each click's intent is
                // read exactly once.
                String value = shadowOf(a).getNextStartedActivity().getStringExtra(KEYS[i]);
                assertNotNull(s.getItemAtPosition(p).toString(), value);
                seen.add(value);
            }
            // Equal sizes mean no two labels of this spinner share a value.
            assertEquals(s.getCount(), seen.size());
        }
    }

    /** The search lists the server's matches page by page, hides films when set, shows no-item view, a tap opens the detail. */
    @Test
    public void searchListsPagesAndOpensDetail() {
        StandIn.catalogue();
        ActivitytSearchVideoFilms a = search("genre-drama", "0");
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Waits for the third row to be bound as well as counted, since titles are read from bound
        // views.
        StandIn.await(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);
        String[] titles = {"Городские огни", "Тихая гавань", "Старый дом"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title)).getText().toString());
        }
        // Position 1 is "Тихая гавань", so the detail must receive id 101.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityFilmDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals(101, ((VideoShortModel) intent.getSerializableExtra(ActivityFilmDetail.EXTRA_OBJC)).getId());

        RecyclerView all = search("0", "0").findViewById(R.id.recyclerView);
        StandIn.await(() -> {
            // Scrolling to the last row on each poll pulls in the next page until all 8 results
            // from "0" and "0" are loaded.
            all.scrollToPosition(all.getAdapter().getItemCount() - 1);
            return all.getAdapter().getItemCount() == 8;
        });

        // No drama from 2018 comes back, so the no-item view appears.
        ActivitytSearchVideoFilms none = search("genre-drama", "year-2018");
        StandIn.await(() -> none.findViewById(R.id.lyt_no_item_search).getVisibility() == View.VISIBLE);

        // With films hidden, the drama search keeps only 1 of its 3 results.
        Config.showFilmsSearch = false;
        RecyclerView series = search("genre-drama", "0").findViewById(R.id.recyclerView);
        StandIn.await(() -> series.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, series.getAdapter().getItemCount());

        // By views, page 2 of all holds only films; the series of page 3 still comes.
        RecyclerView later = search("0", "0").findViewById(R.id.recyclerView);
        StandIn.await(() -> {
            later.scrollToPosition(later.getAdapter().getItemCount() - 1);
            // Two rows arrive only after paging past page 2, which adds no series; the second row
            // proves page 3 was loaded.
            return later.getAdapter().getItemCount() == 2 && later.findViewHolderForAdapterPosition(1) != null;
        });
        assertEquals("Дальний берег", ((TextView) later.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title)).getText().toString());
    }

    /**
     * Rating, geo and sort are always "0"; passing "0" for genre and year too lists everything.
     */
    private static ActivitytSearchVideoFilms search(String genre, String year) {
        Intent intent = new Intent().putExtra("genre", genre).putExtra("year", year)
                .putExtra("rating", "0").putExtra("geo", "0").putExtra("sort", "0");
        return Robolectric.buildActivity(ActivitytSearchVideoFilms.class, intent).setup().get();
    }
}
