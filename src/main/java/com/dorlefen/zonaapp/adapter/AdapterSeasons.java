/*
 * Spinner adapter over the season labels as given, using the built-in spinner row and dropdown row
 * layouts.
 */
package com.dorlefen.zonaapp.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Season spinner: shows each given label ("Сезон N") as it is. Position p stands for season p + 1.
 */
public class AdapterSeasons extends ArrayAdapter<String> {

    public AdapterSeasons(Context context, ArrayList<String> seasons) {
        super(context, android.R.layout.simple_spinner_item, seasons);
        // The dropdown list uses the roomier built-in row.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
