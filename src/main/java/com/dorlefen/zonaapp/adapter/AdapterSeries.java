/*
 * Builds one text label per episode before handing the labels to the built-in spinner layouts.
 */
package com.dorlefen.zonaapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.dorlefen.zonaapp.models.SeasonsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Episode spinner: one row per episode, "Серия N" followed by ". title" when the episode has one.
 * Rows keep the order of the given list, so a position indexes that list.
 */
public class AdapterSeries extends ArrayAdapter<String> {

    public AdapterSeries(Context context, List<SeasonsInfo.EpisodesList> episodes) {
        // labels is static so it can run inside the super call, before the instance exists.
        super(context, android.R.layout.simple_spinner_item, labels(episodes));
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * A null list (a season without "items") gives an empty spinner.
     */
    private static List<String> labels(List<SeasonsInfo.EpisodesList> episodes) {
        List<String> labels = new ArrayList<>();
        if (episodes == null) return labels;
        for (SeasonsInfo.EpisodesList episode : episodes) {
            String label = "Серия " + episode.getepisodeNumber();
            // Episode 3 titled "Pilot" gives "Серия 3. Pilot"; with an empty or null title it
            // gives "Серия 3".
            labels.add(TextUtils.isEmpty(episode.getTitleEpisode()) ? label : label + ". " + episode.getTitleEpisode());
        }
        return labels;
    }
}
