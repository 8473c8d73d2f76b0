/*
 * Lets a signed-in user write a prayer request of up to 220 characters and post it together with
 * the last saved location. onCreate sets the inherited base-activity fields, wires the views, and
 * keeps a character counter in step with the input. The post menu item calls submitPrayer, which
 * gets the current user's ID token and then passes the text, coordinates, city, country and the
 * two checkbox choices to WebService.savePrayer. A visible progress bar marks a request in flight
 * and makes a second tap show a toast instead of posting. With no signed-in user, startLogin opens
 * the FirebaseUI sign-in screen with request code 123, and onActivityResult then registers the
 * returned user with the server through WebService.saveUser.
 */
package com.calridex.android.ojeebu.prayers;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.LocationBaseActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.Location;
import com.calridex.android.ojeebu.util.PreferenceUtil;
import com.calridex.android.ojeebu.util.QuranUtils;
import com.calridex.android.ojeebu.webservices.WebService;
import com.calridex.android.ojeebu.webservices.WebServiceListener;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * Depends on members declared in LocationBaseActivity (appName, autoDetect, rootViewId, callback,
 * firebaseAnalytics, applyTheme), which it sets or calls without declaring them.
 */
public class AddPrayerActivity extends LocationBaseActivity {

    /**
     * Upper bound on prayer length, used both by the input's LengthFilter and by the counter
     * label. For example, 57 typed characters show "57/220".
     */
    private final int maxLength = 220;
    private final String tag = AddPrayerActivity.class.getSimpleName();
    private TextView addressText;
    private TextView limitText;
    private EditText prayerInput;
    private CheckedTextView showCityCheck;
    private CheckedTextView showPicCheck;
    private ProgressBar progressBar;

    /**
     * applyTheme and the three inherited fields are set before super.onCreate, so they already
     * hold these values while the base onCreate runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();

        appName = getString(R.string.request_a_prayer);
        autoDetect = true;
        rootViewId = R.id.root;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_prayer);

        // Pan the window when the soft keyboard is shown
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Location results go to the address label. Type 1 with a non-null address shows that
        // address, and type 1 with a null address leaves the label as it is. Any other type clears
        // the label.
        callback = new LocationCallback() {
            @Override
            public void onLocationResult(String address, int locationType) {
                if (locationType == 1) {
                    if (address != null) {
                        addressText.setText(address);
                    }
                } else {
                    addressText.setText("");
                }
            }
        };

        progressBar = findViewById(R.id.progressBar);
        addressText = findViewById(R.id.txtAddress);
        addressText.setTypeface(App.romanTypeface);

        limitText = findViewById(R.id.txtLimit);
        limitText.setTypeface(App.lightTypeface);
        limitText.setText("0/" + maxLength);

        prayerInput = findViewById(R.id.editText);
        prayerInput.setTypeface(App.romanTypeface);

        // setFilters replaces any filters already on the field, so this single LengthFilter cuts
        // both typing and pasted text at 220 characters as it is entered.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(maxLength);
        prayerInput.setFilters(filterArray);

        showCityCheck = findViewById(R.id.chkShowCity);
        // A CheckedTextView does not toggle itself on click, so each listener flips its own check
        // state. Both states are read only when the prayer is posted.
        showCityCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCityCheck.setChecked(!showCityCheck.isChecked());
            }
        });

        showPicCheck = findViewById(R.id.chkShowPic);
        showPicCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicCheck.setChecked(!showPicCheck.isChecked());
            }
        });

        prayerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The counter is recomputed from the whole text after each edit rather than from the
            // change arguments. A null or empty text shows "0/220".
            @Override
            @SuppressLint("SetTextI18n")
            public void afterTextChanged(Editable s) {
                if (prayerInput.getText() != null && prayerInput.getText().length() > 0) {
                    limitText.setText(prayerInput.getText().length() + "/" + maxLength);
                } else {
                    limitText.setText("0/" + maxLength);
                }
            }
        });
    }

    /**
     * Handles the sign-in screen started by startLogin; any other request code goes only to the
     * superclass. On RESULT_OK with a current user, it logs a "login" analytics event, forces a
     * fresh ID token with getIdToken(true) and sends that token to saveUser, showing the outcome
     * in a toast. A cancelled sign-in or a null user does nothing further, and the prayer is not
     * posted automatically, so the user must tap post again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 123) {
            IdpResponse.fromResultIntent(data);
            if (resultCode == RESULT_OK) {
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if (user != null) {
                    Bundle bundle = new Bundle();
                    firebaseAnalytics.logEvent("login", bundle);

                    user.getIdToken(true)
                            .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                @Override
                                public void onComplete(@NonNull Task<GetTokenResult> task) {
                                    if (task.isSuccessful()) {
                                        String idToken = task.getResult().getToken();

                                        if (idToken != null) {
                                            // Save user
                                            WebServiceListener webServiceListener = new WebServiceListener() {
                                                @Override
                                                public void onSuccess(Object objectValue) {
                                                    Toast.makeText(AddPrayerActivity.this, R.string.user_added_successfully, Toast.LENGTH_SHORT).show();
                                                }

                                                @Override
                                                public void onFailure(Object objectValue) {
                                                    Toast.makeText(AddPrayerActivity.this, R.string.user_not_saved, Toast.LENGTH_SHORT).show();
                                                }
                                            };
                                            WebService webService = new WebService(getApplicationContext(), webServiceListener);
                                            webService.saveUser(idToken);
                                        }
                                    } else {
                                        // Handle error -> task.getException()
                                        String error = getString(R.string.error_while_saving_user);
                                        // When the token task failed with a message, that message
                                        // is appended directly after the localized prefix. Without
                                        // one, only the prefix is shown.
                                        if (task.getException() != null && task.getException().getMessage() != null) {
                                            error += task.getException().getMessage();
                                        }

                                        Toast.makeText(AddPrayerActivity.this, error, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_prayer, menu);
        return true;
    }

    /**
     * Only action_post is acted on here. While the progress bar is visible, a token fetch or save
     * request is still running, so the tap shows a toast instead of starting a second post. Every
     * item still reaches the superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_post) {
            if (progressBar.getVisibility() != View.VISIBLE) {
                submitPrayer();
            } else {
                Toast.makeText(this, R.string.request_already_in_progress, Toast.LENGTH_SHORT).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empty text stops with a toast before any sign-in check. With no current user it goes to
     * startLogin and posts nothing. Otherwise it uses the cached ID token through
     * getIdToken(false), with no forced refresh, and sends the prayer. On success the prayer list
     * is flagged for reload and this activity closes.
     */
    private void submitPrayer() {
        if (prayerInput.getText() != null && prayerInput.getText().length() > 0) {
            // Check if user is signed in
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                // Shown while the token is fetched too, so a second tap meanwhile posts nothing.
                progressBar.setVisibility(View.VISIBLE);
                user.getIdToken(false)
                        .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                            @Override
                            public void onComplete(@NonNull Task<GetTokenResult> task) {
                                // Hidden as soon as the token task finishes, whatever its outcome,
                                // so the post action is usable again unless the request below is
                                // actually sent.
                                progressBar.setVisibility(View.GONE);
                                if (task.isSuccessful()) {
                                    String idToken = task.getResult().getToken();

                                    if (idToken != null) {
                                        WebServiceListener webServiceListener = new WebServiceListener() {
                                            @Override
                                            public void onSuccess(Object objectValue) {
                                                Toast.makeText(AddPrayerActivity.this, R.string.prayer_submitted, Toast.LENGTH_SHORT).show();
                                                // PrayersFragment.onResume reads this flag, clears
                                                // it and reloads its list from page 0, so the new
                                                // prayer can appear there.
                                                QuranUtils.reloadOnResume = true;
                                                finish();
                                                progressBar.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onFailure(Object objectValue) {
                                                // The failure object's string form is placed right
                                                // after the localized "not submitted" prefix.
                                                Toast.makeText(AddPrayerActivity.this, getString(R.string.prayer_not_submitted) + objectValue, Toast.LENGTH_SHORT).show();
                                                progressBar.setVisibility(View.GONE);
                                            }
                                        };
                                        WebService webService = new WebService(getApplicationContext(), webServiceListener);

                                        // Without a saved location, the coordinates are sent as 0,
                                        // 0 and city and country as empty strings. A saved
                                        // location that lacks a city or country name also sends an
                                        // empty string for that field.
                                        double latitude = 0, longitude = 0;
                                        String cityName = null;
                                        String countryName = null;

                                        Location location = PreferenceUtil.getLastLocation();
                                        if (location != null) {
                                            latitude = location.getLatitude();
                                            longitude = location.getLongitude();
                                            if (location.getCityName() != null) {
                                                cityName = location.getCityName();
                                            }
                                            if (location.getCountryName() != null) {
                                                countryName = location.getCountryName();
                                            }
                                        }

                                        // Submit prayer
                                        webService.savePrayer(idToken, prayerInput.getText().toString(),
                                                latitude, longitude, cityName == null ? "" : cityName,
                                                countryName == null ? "" : countryName,
                                                showCityCheck.isChecked(), showPicCheck.isChecked());
                                        // The progress bar is shown again once the request is
                                        // sent. Token failures and a null token leave it hidden,
                                        // so the user can retry.
                                        progressBar.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Handle error -> task.getException()
                                    String error = getString(R.string.error_while_saving_user);
                                    // Token failures while posting reuse the same "error while
                                    // saving user" prefix as the sign-in path, followed by the
                                    // exception message when there is one.
                                    if (task.getException() != null && task.getException().getMessage() != null) {
                                        error += task.getException().getMessage();
                                    }

                                    Toast.makeText(AddPrayerActivity.this, error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            } else {
                startLogin();
            }
        } else {
            Toast.makeText(this, R.string.please_type_a_prayer_first, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks again that no user is signed in, then starts the FirebaseUI sign-in screen with
     * email, Google and Facebook providers. The screen uses the app logo and the current theme,
     * has Smart Lock turned off, and shows terms and privacy links. Request code 123 must match
     * the check in onActivityResult.
     */
    private void startLogin() {
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            // Not signed in, launch the Sign In activity

            // Choose authentication providers
            List<AuthUI.IdpConfig> providers = Arrays.asList(
                    new AuthUI.IdpConfig.EmailBuilder().build(),
                    new AuthUI.IdpConfig.GoogleBuilder().build(),
                    new AuthUI.IdpConfig.FacebookBuilder().build()
            );

            // Create and launch sign-in intent
            Intent intent = AuthUI.getInstance()
                    .createSignInIntentBuilder()
                    .setAvailableProviders(providers)
                    .setIsSmartLockEnabled(false)
                    .setLogo(R.mipmap.ic_launcher)
                    .setTheme(QuranUtils.getThemeResId())
                    .setTosUrl("http://www.prayerapp.example/terms-condition")
                    .setPrivacyPolicyUrl("http://www.prayerapp.example/privacy-policy")
                    .build();

            startActivityForResult(intent, 123);
        }
    }

    /**
     * Clears the context reference held by Samsung's SemClipboardManager.
     */
    @Override
    protected void onDestroy() {
        // On API 23 and later, on devices whose manufacturer string is "samsung", reflection sets
        // that manager's private mContext field to null once the activity is destroyed. A missing
        // class, a missing field or an access failure is caught and ignored, so destruction
        // carries on as usual.
        super.onDestroy();
        // This is a workaround for Samsung
        try {
            // Context.getSystemService(Class) is only available from API 23, and this version
            // check ensures the lookup below runs only there.
            if (Build.VERSION.SDK_INT >= 23 && Build.MANUFACTURER.equals("samsung")) {
                final Class<?> clazz = Class.forName("com.samsung.android.content.clipboard.SemClipboardManager");
                final Object semClipboardManager = getSystemService(clazz);
                final Field contextField = semClipboardManager.getClass().getDeclaredField("mContext");
                contextField.setAccessible(true);
                contextField.set(semClipboardManager, null);
            }
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            // ignored
        }
    }
}
