/*
 * Shows the image at the "image_url" extra on the whole screen, scaled to fit on black. Picasso
 * loads it in the background and shows the thumbnail drawable until it arrives.
 */
package com.dorlefen.zonaapp.activities.Films;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.dorlefen.zonaapp.R;
import com.squareup.picasso.Picasso;

/**
 * Shows an image from a film's description (extra "image_url") on the whole screen.
 */
public class ActivityWebViewImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in code, so no layout file is needed.
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(image);
        Picasso.get().load(getIntent().getStringExtra("image_url")).placeholder(R.drawable.ic_thumbnail).into(image);
    }
}
