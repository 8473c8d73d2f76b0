/*
 * First setup step: the user must tick the agreement check before the button moves on to
 * WizardLocationActivity and closes this screen. The terms and privacy texts each open in
 * WebViewActivity with a URL and a title.
 */
package com.calridex.android.ojeebu;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

public class WizardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();
        appName = getString(R.string.app_name);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard);

        TextView greetingsView = findViewById(R.id.txtGreetings);
        final CheckedTextView agreeCheck = findViewById(R.id.txtAgree);
        final Button agreeButton = findViewById(R.id.btnAgree);

        greetingsView.setTypeface(App.romanTypeface, Typeface.BOLD);
        agreeCheck.setTypeface(App.lightTypeface);
        agreeButton.setTypeface(App.romanTypeface, Typeface.BOLD);

        TextView termsView = findViewById(R.id.txtTerms);
        TextView privacyView = findViewById(R.id.txtPrivacyPolicy);

        termsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WizardActivity.this, WebViewActivity.class);
                // WebViewActivity reads these two extra keys to pick the page and the toolbar
                // title.
                intent.putExtra("EXTRA_URL", "http://www.tasbihapp.example/terms-conditions");
                intent.putExtra("EXTRA_TITLE", getString(R.string.terms));
                startActivity(intent);
            }
        });

        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WizardActivity.this, WebViewActivity.class);
                intent.putExtra("EXTRA_URL", "http://www.tasbihapp.example/privacy-policy");
                intent.putExtra("EXTRA_TITLE", getString(R.string.privacy));
                startActivity(intent);
            }
        });

        agreeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckedTextView does not toggle itself on click outside a list, so the check is
                // flipped here; the button's activated state follows it as a visual cue.
                agreeCheck.setChecked(!agreeCheck.isChecked());
                agreeButton.setActivated(agreeCheck.isChecked());
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked state, not the button's activated look, decides whether the wizard
                // moves on.
                if (agreeCheck.isChecked()) {
                    Intent intent = new Intent(WizardActivity.this, WizardLocationActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(WizardActivity.this, R.string.you_must_agree_terms_privacy_policy, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
