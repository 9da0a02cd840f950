/*
 * Runs a filtered film search page by page. onCreate reads the filter from the extras and asks for
 * page 1; after that, the adapter's load-more callback asks for the page after the last one loaded
 * while pages remain. requestPage records the page number and page count from each answer, keeps
 * only series when films are hidden, and appends the rows. When filtering leaves nothing, it goes
 * straight on to the next page. A failure or an empty result shows a message panel, but only while
 * the list is still empty.
 */
package com.dorlefen.zonaapp.activities.Films;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dorlefen.zonaapp.Config;
import com.dorlefen.zonaapp.R;
import com.dorlefen.zonaapp.adapter.AdapterVideoFilms;
import com.dorlefen.zonaapp.models.VideoList;
import com.dorlefen.zonaapp.models.VideoShortModel;
import com.dorlefen.zonaapp.rests.RestAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Films and series that match the filter of ActivityFilter, page by page as the list scrolls.
 */
public class ActivitytSearchVideoFilms extends AppCompatActivity {

    private RecyclerView recyclerView;
    private AdapterVideoFilms mAdapter;
    private View progressBar;
    /**
     * Passed unchanged to every page request.
     */
    private String genre, year, rating, geo, sort;
    /**
     * page is the last page received and totalPages is the count from its answer; both stay 0
     * until page 1 arrives.
     */
    private int page = 0;
    private int totalPages = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_films);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Результаты поиска");
        }
        // The same keys that ActivityFilter puts; "0" means any.
        genre = getIntent().getStringExtra("genre");
        year = getIntent().getStringExtra("year");
        rating = getIntent().getStringExtra("rating");
        geo = getIntent().getStringExtra("geo");
        sort = getIntent().getStringExtra("sort");

        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AdapterVideoFilms(this, recyclerView, new ArrayList<VideoShortModel>());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new AdapterVideoFilms.OnItemClickListener() {
            @Override
            public void onItemClick(View view, VideoShortModel obj, int position) {
                ActivityFilmDetail.navigate(ActivitytSearchVideoFilms.this, view.findViewById(R.id.image), obj);
            }
        });
        mAdapter.setOnLoadMoreListener(new AdapterVideoFilms.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int current_page) {
                // The page number the adapter passes is ignored; the next page follows the last
                // one received. With page 2 of 3 loaded this asks for page 3. Once page equals
                // totalPages, it only ends the round so that a later scroll can ask again.
                if (page < totalPages) {
                    requestPage(page + 1);
                } else {
                    mAdapter.setLoaded();
                }
            }
        });
        requestPage(1);
    }

    private void requestPage(final int number) {
        progressBar.setVisibility(View.VISIBLE);
        // Callbacks run on the main thread, so they may touch the views and the adapter.
        RestAdapter.createAPI().getSearchVideo(genre, year, rating, geo, sort, number).enqueue(new Callback<VideoList>() {
            @Override
            public void onResponse(Call<VideoList> call, Response<VideoList> response) {
                progressBar.setVisibility(View.GONE);
                mAdapter.setLoaded();
                if (!response.isSuccessful() || response.body() == null) {
                    showNoItemView("Не удалось загрузить результаты поиска");
                    return;
                }
                // page moves only on a successful answer, so a failed page is asked for again on
                // the next load-more.
                page = number;
                totalPages = response.body().getCountPages().getCountPages();
                List<VideoShortModel> items = new ArrayList<>();
                for (VideoShortModel item : response.body().getItemsVideo()) {
                    // Without the "show films" setting only series are listed.
                    if (Config.showFilmsSearch || item.getSerial()) {
                        items.add(item);
                    }
                }
                mAdapter.insertData(items);
                // A page that filtering emptied would leave nothing to scroll to, so the next page
                // is fetched at once. For example, with 5 pages where pages 1 and 2 hold only
                // films, pages 1, 2 and 3 load in a row. Only when the last page is reached with
                // no rows does the message show.
                if (items.isEmpty()) {
                    if (page < totalPages) {
                        requestPage(page + 1);
                    } else {
                        showNoItemView("По вашему запросу ничего не найдено");
                    }
                }
            }

            @Override
            public void onFailure(Call<VideoList> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                mAdapter.setLoaded();
                showNoItemView("Не удалось загрузить результаты поиска");
            }
        });
    }

    private void showNoItemView(String message) {
        // Rows of earlier pages stay; the next scroll to the end asks again.
        if (mAdapter.getItemCount() > 0) {
            return;
        }
        ((TextView) findViewById(R.id.no_item_message)).setText(message);
        findViewById(R.id.lyt_no_item_search).setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
