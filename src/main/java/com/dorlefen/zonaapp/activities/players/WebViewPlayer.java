/*
 * Plays the film inside a WebView by loading a generated HTML5 page whose video element points at
 * Config.urlFimlMp4, with Config.image as its poster. MyWebViewClient hides the WebView while the
 * page loads, then shows it and removes the progress bar when loading finishes. MyChromeClient
 * moves the page's full-screen video view into target_view and hides main_content, and undoes that
 * on exit. onBackPressed leaves full screen first and finishes the activity only when no
 * full-screen view is shown. Downloads the page starts are passed to another app through an
 * ACTION_VIEW intent.
 */
package com.dorlefen.zonaapp.activities.players;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dorlefen.zonaapp.Config;
import com.dorlefen.zonaapp.R;

public class WebViewPlayer extends AppCompatActivity {
    private FrameLayout mContentView;
    /**
     * Non-null only while a full-screen view from onShowCustomView is shown; onBackPressed uses it
     * to decide between leaving full screen and finishing.
     */
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private ProgressBar progressBar;
    private FrameLayout mTargetView;
    private WebView webVFilm;

    @Override
    public void onBackPressed() {
        if (mCustomView != null) {
            // A fresh MyChromeClient works here because the inner class acts on this activity's
            // fields, not on state of its own.
            new MyChromeClient().onHideCustomView();
            return;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_webviewplayer);

        progressBar = findViewById(R.id.progressBar3);
        mContentView = findViewById(R.id.main_content);
        mTargetView = findViewById(R.id.target_view);
        webVFilm = findViewById(R.id.webView1);
        WebSettings webViewSettings = webVFilm.getSettings();
        webViewSettings.setPluginState(WebSettings.PluginState.ON);
        webViewSettings.setJavaScriptEnabled(true);
        webVFilm.setWebViewClient(new MyWebViewClient());
        webVFilm.setWebChromeClient(new MyChromeClient());

        // HTML5 page that plays the film with its poster image
        String html = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "<center>\n" +
                "\t<video id=\"video\" width=\"100%\" height=\"100%\" autoplay=\"autoplay\" controls=\"controls\" poster=\"" + TextUtils.htmlEncode(String.valueOf(Config.image)) + "\">\n" +
                "\t\t<source src=\"" + TextUtils.htmlEncode(String.valueOf(Config.urlFimlMp4)) + "\"" + "type=\"video/mp4\">\n" +
                "\t</video>\n" +
                "\t\n" +
                "</center>\t\n" +
                "</body>\n" +
                "</html>";
        // The URL values in the page were passed through htmlEncode, so quotes or angle brackets
        // in them can't close their attributes early.
        webVFilm.loadDataWithBaseURL(null, html, "text/html", "ru_RU", null);
        webVFilm.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Any file the page tries to download is opened by whichever app handles the URL,
                // instead of inside this WebView.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }

    class MyChromeClient extends WebChromeClient {
        /**
         * The callback is kept for onHideCustomView. Normal content is hidden and the target
         * shown.
         */
        public void onShowCustomView(View view, CustomViewCallback callback) {
            mCustomViewCallback = callback;
            mTargetView.addView(view);
            mCustomView = view;
            mContentView.setVisibility(View.GONE);
            mTargetView.setVisibility(View.VISIBLE);
            mTargetView.bringToFront();
        }

        /**
         * Does nothing unless a custom view is shown. Otherwise it removes the view from
         * target_view and clears mCustomView. It then tells WebView through the saved callback
         * that full screen has ended and shows main_content again, leaving target_view hidden.
         */
        public void onHideCustomView() {
            if (mCustomView != null) {
                mTargetView.setVisibility(View.VISIBLE);
                mContentView.setVisibility(View.GONE);
                mCustomView.setVisibility(View.GONE);
                mTargetView.removeView(mCustomView);
                mCustomView = null;
                mTargetView.setVisibility(View.GONE);
                mCustomViewCallback.onCustomViewHidden();
                mContentView.setVisibility(View.VISIBLE);
            }
        }
    }

    class MyWebViewClient extends WebViewClient {
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // INVISIBLE, so the WebView keeps its layout space while only the progress bar shows.
            // onPageFinished reverses this.
            webVFilm.setVisibility(View.INVISIBLE);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The progress bar is hidden after the first finished load and nothing in this class
            // shows it again.
            progressBar.setVisibility(View.GONE);
            webVFilm.setVisibility(View.VISIBLE);
        }
    }
}
