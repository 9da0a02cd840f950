/*
 * The launcher screen puts the trailer list fragment into main_content. Its menu routes three
 * entries to the filter search, the downloads and the player settings screens, and any other item
 * goes to the default handling.
 */
package com.dorlefen.zonaapp.activities.Trailers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.dorlefen.zonaapp.R;
import com.dorlefen.zonaapp.activities.Films.ActivityDownloads;
import com.dorlefen.zonaapp.activities.Films.ActivityFilter;
import com.dorlefen.zonaapp.activities.Films.ActivityPlayerSettings;
import com.dorlefen.zonaapp.fragment.FragmentVideoTrailers;

/**
 * The launcher: the trailer list, and a menu to the search, the downloads and the player settings.
 */
public class ActivityMainTrailers extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_trailers);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // No up arrow is set, since this is the first screen.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Трейлеры");
        }
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            // Adding the fragment on every create would stack a second list over the restored one
            // after a rotation.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content, new FragmentVideoTrailers())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the menu.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled entry returns true so the event goes no further.
        switch (item.getItemId()) {
            case R.id.action_search:
                startActivity(new Intent(this, ActivityFilter.class));
                return true;
            case R.id.action_downloads:
                startActivity(new Intent(this, ActivityDownloads.class));
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, ActivityPlayerSettings.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
