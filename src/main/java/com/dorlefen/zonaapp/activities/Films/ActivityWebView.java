/*
 * Shows the page at the "url" extra in a WebView that fills the screen, with JavaScript on; its
 * WebViewClient keeps followed links inside this view.
 */
package com.dorlefen.zonaapp.activities.Films;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens a link from a film's description (extra "url") inside the app.
 */
public class ActivityWebView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is made in code, so the screen needs no layout file.
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links on the page open here too, not in the browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
