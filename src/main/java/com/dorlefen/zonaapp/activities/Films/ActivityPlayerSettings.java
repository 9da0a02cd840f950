/*
 * Lets the user pick video settings: whether films show in search, whether video is cached, and
 * which player to use. It also shows and clears the size of the "video-cache" folder under the
 * external cache directory. onCreate reads the current values from the static Config fields, marks
 * the matching widgets, and only then attaches listeners. Each listener updates both the Config
 * field and the "mysettings" preferences, so the choice works now and survives a restart.
 */
package com.dorlefen.zonaapp.activities.Films;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorlefen.zonaapp.Config;
import com.dorlefen.zonaapp.R;

import java.io.File;

public class ActivityPlayerSettings extends AppCompatActivity {


    TextView textChoosePlay0, textChoosePlay1;
    RadioGroup groupShowFilms,groupPlayer;
    RadioButton radioShowFilmsOn, radioShowFilmsOff, radioPlayerWeb, radioPlayerExo, radioPlayerBetter, radioPlayerMx, radioPlayerVlc, radioPlayerXmtv, radioPlayerOther;
    SwitchCompat switchCache;
    Button cleanCache;
    /**
     * Deletes each direct entry of the folder one by one and ignores the result of each delete; a
     * folder that does not exist is left untouched.
     */
    private void cleancashe(File directory) {
        if (directory.exists()) {
            File[] files = directory.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    /**
     * Adds up the lengths of the folder's direct entries and formats the total with integer
     * division. For example, 1,572,864 bytes gives "1 Mb" and 524,288 bytes gives "512 Kb".
     */
    private String dirSize(File dir) {
        if (dir.exists()) {
            long result = 0;
            File[] fileList = dir.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                result += fileList[i].length();
            }
            // 1048576 is 1024*1024, so totals of a full megabyte or more are shown in Mb. Smaller
            // totals are shown in Kb, so anything under 1024 bytes shows as "0 Kb".
            if (result>=1048576) {
                return (result/(1024*1024)) + " Mb";
            } else {
                return (result/(1024)) + " Kb";
            }

        }
        // Only a missing folder returns the bare "0", which onCreate checks for. An empty but
        // existing folder gives "0 Kb".
        return "0";
    }




    /**
     * Installs the layout's toolbar as the action bar and enables its up arrow, which
     * onOptionsItemSelected handles as a back press.
     */
    private void initToolbar() {
        Toolbar toolbarTop = findViewById(R.id.toolbar);
        setSupportActionBar(toolbarTop);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Настройки видео");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_settings);
        textChoosePlay0 = findViewById(R.id.textChoosePlay0);
        textChoosePlay1 = findViewById(R.id.textChoosePlay1);
        groupShowFilms = findViewById(R.id.radioGroup0);
        groupPlayer = findViewById(R.id.radioGroup1);
        radioShowFilmsOn = findViewById(R.id.radioButton);
        radioShowFilmsOff = findViewById(R.id.radioButton0);
        radioPlayerWeb = findViewById(R.id.radioButton1);
        radioPlayerExo = findViewById(R.id.radioButton2);
        radioPlayerBetter = findViewById(R.id.radioButton3);
        radioPlayerMx = findViewById(R.id.radioButton4);
        radioPlayerVlc = findViewById(R.id.radioButton5);
        radioPlayerXmtv = findViewById(R.id.radioButton6);
        radioPlayerOther = findViewById(R.id.radioButton7);
        switchCache = findViewById(R.id.switchCache);
        cleanCache = findViewById(R.id.cleanCache);

        // The size is worked out once when the screen is created, so the button label is a
        // snapshot taken at that moment.
        String sizeCache = dirSize(new File(getExternalCacheDir(), "video-cache"));
        if (!sizeCache.equals("0")) {
            cleanCache.setText("Очистить " + sizeCache);
        } else {
            cleanCache.setText("Очистить");
        }
        cleanCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // recreate() runs onCreate again, so the button label is recomputed from what is left
            // in the folder after deletion.
            cleancashe(new File(getExternalCacheDir(), "video-cache"));
            recreate();
            }
        });



        initToolbar();

        // One editor is shared by all three listeners. Each change is saved with apply(), which
        // writes asynchronously instead of blocking the UI thread.
        final SharedPreferences preferences = getSharedPreferences("mysettings", MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();

        // Widgets are set from Config before any listener is attached, so this initial setChecked
        // does not write back to the preferences.
        if (Config.showFilmsSearch) {
            radioShowFilmsOn.setChecked(true);
        } else {
            radioShowFilmsOff.setChecked(true);
        }

        if (Config.cacheVideo) {
            switchCache.setChecked(true);
        } else {
            switchCache.setChecked(false);
        }

        // Each player name maps to one radio button. A value matching no case leaves no player
        // button checked.
        switch (Config.namePlayer) {
            case "web": radioPlayerWeb.setChecked(true); break;
            case "exo": radioPlayerExo.setChecked(true); break;
            case "better": radioPlayerBetter.setChecked(true); break;
            case "mx": radioPlayerMx.setChecked(true); break;
            case "vlc": radioPlayerVlc.setChecked(true); break;
            case "xmtv": radioPlayerXmtv.setChecked(true); break;
            case "other": radioPlayerOther.setChecked(true); break;
        }



        // Stores the flag under the key "casheVideo", which is how that key is spelled here. Any
        // code reading this setting must use that same spelling.
        switchCache.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Config.cacheVideo = true;
                    editor.putBoolean("casheVideo", true);
                    editor.apply();
                } else {
                    Config.cacheVideo = false;
                    editor.putBoolean("casheVideo", false);
                    editor.apply();
                }
            }
        });

        groupShowFilms.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The cases must match the ids given to radioShowFilmsOn and radioShowFilmsOff in
                // onCreate. Any other id changes nothing.
                switch (checkedId) {
                    case R.id.radioButton:
                        Config.showFilmsSearch = true;
                        editor.putBoolean("showFilms",true);
                        editor.apply();
                        break;
                    case R.id.radioButton0:
                        Config.showFilmsSearch = false;
                        editor.putBoolean("showFilms",false);
                        editor.apply();
                        break;
                }
            }
        });

        groupPlayer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The stored string is the same one the switch in onCreate matches against, so the
                // choice is restored the next time the screen opens. A new player needs a button,
                // a case here and a case there.
                switch (checkedId) {
                    case R.id.radioButton1:
                        Config.namePlayer = "web";
                        editor.putString("videoPlayer",Config.namePlayer);
                        editor.apply();
                        break;
                    case R.id.radioButton2:
                        Config.namePlayer = "exo";
                        editor.putString("videoPlayer",Config.namePlayer);
                        editor.apply();
                        break;
                    case R.id.radioButton3:
                        Config.namePlayer = "better";
                        editor.putString("videoPlayer",Config.namePlayer);
                        editor.apply();
                        break;
                    case R.id.radioButton4:
                        Config.namePlayer = "mx";
                        editor.putString("videoPlayer",Config.namePlayer);
                        editor.apply();
                        break;
                    case R.id.radioButton5:
                        Config.namePlayer = "vlc";
                        editor.putString("videoPlayer",Config.namePlayer);
                        editor.apply();
                        break;
                    case R.id.radioButton6:
                        Config.namePlayer = "xmtv";
                        editor.putString("videoPlayer",Config.namePlayer);
                        editor.apply();
                        break;
                    case R.id.radioButton7:
                        Config.namePlayer = "other";
                        editor.putString("videoPlayer",Config.namePlayer);
                        editor.apply();
                        break;
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is what the up arrow enabled in initToolbar sends, and it is handled like
        // the back button. Any other item goes to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
