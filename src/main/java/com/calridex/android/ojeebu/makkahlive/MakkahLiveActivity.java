package com.calridex.android.ojeebu.makkahlive;

import android.os.Bundle;
import android.view.View;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.WebViewActivity;
import com.calridex.android.ojeebu.util.PreferenceUtil;

/**
 * Shows the live stream page whose address the home reply stored, or a word that it is not
 * available when none was stored yet.
 */
public class MakkahLiveActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String url = PreferenceUtil.getMakkahLiveUrl();
        boolean available = url != null && url.length() > 0;
        getIntent().putExtra("EXTRA_TITLE", getString(R.string.makkah_live));
        if (available) {
            getIntent().putExtra("EXTRA_URL", url);
        }
        super.onCreate(savedInstanceState);

        if (!available) {
            findViewById(R.id.progressBar).setVisibility(View.GONE);
            findViewById(R.id.txtMessage).setVisibility(View.VISIBLE);
        }
    }
}
