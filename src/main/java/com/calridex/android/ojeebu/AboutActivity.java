/*
 * Builds the About screen. It applies the stored theme and sets the title before the base class's
 * onCreate reads them, then fills the version line from the package manager. It also wires the
 * terms and privacy labels to open their pages in WebViewActivity through openPage.
 */
package com.calridex.android.ojeebu;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the app's name and version, with the terms and privacy policy pages.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();
        appName = getString(R.string.about_us);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Stays empty when the package lookup fails, so the version line still shows, with a blank
        // version.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.txtVersion)).setText(getString(R.string.version, version));

        findViewById(R.id.txtTerms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage("http://www.tasbihapp.example/terms-conditions", getString(R.string.terms));
            }
        });
        findViewById(R.id.txtPrivacyPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage("http://www.tasbihapp.example/privacy-policy", getString(R.string.privacy));
            }
        });
    }

    /**
     * Passes the address and title under the same extra keys that MakkahLiveActivity sets on its
     * own intent.
     */
    private void openPage(String url, String title) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("EXTRA_URL", url);
        intent.putExtra("EXTRA_TITLE", title);
        startActivity(intent);
    }
}
