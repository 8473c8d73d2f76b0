/*
 * Shows a page in a WebView, with the URL and toolbar title taken from the EXTRA_URL and
 * EXTRA_TITLE extras. Every link is loaded inside the same WebView, and a progress bar stays
 * visible until a page finishes loading. A Google banner is loaded unless a purchase flag is set.
 */
package com.calridex.android.ojeebu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;

public class WebViewActivity extends BaseActivity {

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();
        String url = null;
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("EXTRA_URL")) {
                url = intent.getStringExtra("EXTRA_URL");
            }
            if (intent.hasExtra("EXTRA_TITLE")) {
                // appName is set from the extra before super.onCreate, the same order the other
                // screens use.
                appName = intent.getStringExtra("EXTRA_TITLE");
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        bannerAd = findViewById(R.id.adView);

        // The banner is only requested when no purchase flag is set, and it is hidden otherwise.
        if (!hasLifetime && !hasMonthly && !hasYearly) {
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAd.loadAd(adRequest);
        } else {
            bannerAd.setVisibility(View.GONE);
        }

        bannerAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLeftApplication() {

            }
        });

        WebView webView = findViewById(R.id.webView);
        webView.setWebViewClient(new LinkWebViewClient());

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        // A missing or empty URL loads nothing, so the progress bar stays visible.
        if (url != null && url.length() > 0) {
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.loadUrl(url);
        }
    }

    /**
     * Loads each clicked link in this WebView and returns true, so navigation never hands off to
     * an external browser; it hides the progress bar when a page finishes.
     */
    private class LinkWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }
}
