package com.calridex.android.ojeebu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Second step of the first launch, also opened from the home cards: detects the location for
 * the prayer times, shows the city and goes on to Home. EXTRA_AUTO_DETECT starts the detection
 * at once; EXTRA_ENABLE_SKIP (default true) offers to go on without a location.
 */
public class WizardLocationActivity extends LocationBaseActivity {

    public static final String EXTRA_AUTO_DETECT = "EXTRA_AUTO_DETECT";
    public static final String EXTRA_ENABLE_SKIP = "EXTRA_ENABLE_SKIP";

    private TextView txtAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();
        appName = getString(R.string.location);
        autoDetect = getIntent().getBooleanExtra(EXTRA_AUTO_DETECT, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard_location);
        rootViewId = R.id.root;

        txtAddress = findViewById(R.id.txtAddress);
        findViewById(R.id.btnDetect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocation(true);
            }
        });

        View btnSkip = findViewById(R.id.btnSkip);
        if (getIntent().getBooleanExtra(EXTRA_ENABLE_SKIP, true)) {
            btnSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openHome();
                }
            });
        } else {
            btnSkip.setVisibility(View.GONE);
        }

        callback = new LocationCallback() {
            @Override
            public void onLocationResult(String address, int type) {
                if (type == 1) {
                    txtAddress.setText(address);
                }
                // A fix is stored whether or not an address was found; without one, stay for a retry.
                if (type != 0) {
                    openHome();
                }
            }
        };
    }

    private void openHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
