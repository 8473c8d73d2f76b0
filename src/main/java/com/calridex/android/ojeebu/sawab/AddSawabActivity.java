/*
 * onCreate sets fields that the base class reads, calls super.onCreate, binds the views and starts
 * loading the zikar list. The post menu item calls submitSawab, which validates the zikar and the
 * target. With no signed-in user it starts sign-in, whose result in onActivityResult only
 * registers the user with the backend; otherwise it fetches an id token and posts through
 * WebService.saveSawab along with the last stored location. The progress bar's visibility is the
 * busy flag that onOptionsItemSelected checks and the token and post callbacks set and clear. On
 * success the screen sets QuranUtils.reloadOnResume and finishes.
 */
package com.calridex.android.ojeebu.sawab;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.calridex.android.ojeebu.models.Page;
import com.calridex.android.ojeebu.models.Zikar;
import com.calridex.android.ojeebu.sawab.adapters.ZikarAdapter;
import com.calridex.android.ojeebu.util.PreferenceUtil;
import com.calridex.android.ojeebu.util.QuranUtils;
import com.calridex.android.ojeebu.webservices.WebService;
import com.calridex.android.ojeebu.webservices.WebServiceListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Screen where a signed-in user creates an Esal-e-Sawab request: a zikar picked from the server's
 * list, a target count, an optional text and the city and picture flags. Twin of AddPrayerActivity.
 */
public class AddSawabActivity extends LocationBaseActivity {

    /**
     * Upper bound on the request text, shown by the counter as "n/220".
     */
    private final int maxLength = 220;
    /**
     * Zikars asked for in the single page the picker shows.
     */
    private final int zikarPageSize = 100;
    private TextView addressText;
    private TextView limitText;
    private EditText sawabInput;
    private EditText targetInput;
    private CheckedTextView showCityCheck;
    private CheckedTextView showPicCheck;
    /**
     * Its visibility doubles as the flag for a pending token fetch or post.
     */
    private ProgressBar progressBar;
    /**
     * Holds the zikar list and the selection that submitSawab reads.
     */
    private ZikarAdapter zikarAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before any view is inflated.
        applyTheme();

        // Read by super.onCreate for the title, location detection and the root view.
        appName = getString(R.string.esal_e_sawab_request);
        autoDetect = true;
        rootViewId = R.id.root;

        super.onCreate(savedInstanceState);

        // Set after super.onCreate, so the base class has already read the fields above.
        setContentView(R.layout.activity_add_sawab);

        // Pan the window when the soft keyboard is shown
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Only location type 1 shows an address; any other type clears the label.
        callback = new LocationCallback() {
            @Override
            public void onLocationResult(String address, int locationType) {
                if (locationType == 1) {
                    // A null address with type 1 leaves the previous text in place.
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

        RecyclerView zikarList = findViewById(R.id.recZikars);
        zikarList.setLayoutManager(new LinearLayoutManager(this));
        zikarAdapter = new ZikarAdapter();
        zikarList.setAdapter(zikarAdapter);

        targetInput = findViewById(R.id.editTarget);
        targetInput.setTypeface(App.romanTypeface);

        limitText = findViewById(R.id.txtLimit);
        limitText.setTypeface(App.lightTypeface);
        // Starts the counter at zero, to match the empty field.
        limitText.setText("0/" + maxLength);

        sawabInput = findViewById(R.id.editText);
        sawabInput.setTypeface(App.romanTypeface);

        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(maxLength);
        // The length filter cuts typed or pasted text at 220 characters, so the counter never goes
        // past 220/220.
        sawabInput.setFilters(filterArray);

        showCityCheck = findViewById(R.id.chkShowCity);
        // A CheckedTextView does not flip itself on click.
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

        sawabInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            @SuppressLint("SetTextI18n")
            public void afterTextChanged(Editable s) {
                // For example, 15 characters show "15/220", and an emptied field goes back to
                // "0/220".
                if (sawabInput.getText() != null && sawabInput.getText().length() > 0) {
                    limitText.setText(sawabInput.getText().length() + "/" + maxLength);
                } else {
                    limitText.setText("0/" + maxLength);
                }
            }
        });

        // Loaded once for each onCreate.
        loadZikars();
    }

    /**
     * Fills the picker with the first page of zikars from the server.
     */
    private void loadZikars() {
        WebService webService = new WebService(getApplicationContext(), new WebServiceListener() {
            @Override
            public void onSuccess(Object objectValue) {
                // This listener handles only success results that are a Page; nothing is shown for
                // any other result.
                if (objectValue instanceof Page) {
                    Page page = (Page) objectValue;
                    if (page.getContent() != null) {
                        zikarAdapter.addZikars((ArrayList<Zikar>) page.getContent());
                    }
                }
            }
        });
        // Only page 0 is requested, so the picker shows at most 100 zikars.
        webService.listZikars(0, zikarPageSize);
    }

    /**
     * Handles the result of the sign-in flow started by startLogin with request code 123 and
     * registers the signed-in user with the backend; the user then posts again.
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
                    // The login event is logged with an empty bundle.
                    firebaseAnalytics.logEvent("login", bundle);

                    // true forces a fresh token for the user who has just signed in.
                    user.getIdToken(true)
                            .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                @Override
                                public void onComplete(@NonNull Task<GetTokenResult> task) {
                                    if (task.isSuccessful()) {
                                        String idToken = task.getResult().getToken();

                                        if (idToken != null) {
                                            WebServiceListener webServiceListener = new WebServiceListener() {
                                                @Override
                                                public void onSuccess(Object objectValue) {
                                                    Toast.makeText(AddSawabActivity.this, R.string.user_added_successfully, Toast.LENGTH_SHORT).show();
                                                }

                                                @Override
                                                public void onFailure(Object objectValue) {
                                                    Toast.makeText(AddSawabActivity.this, R.string.user_not_saved, Toast.LENGTH_SHORT).show();
                                                }
                                            };
                                            WebService webService = new WebService(getApplicationContext(), webServiceListener);
                                            // Only the user is saved here; the sawab request is
                                            // not posted.
                                            webService.saveUser(idToken);
                                        }
                                    } else {
                                        String error = getString(R.string.error_while_saving_user);
                                        if (task.getException() != null && task.getException().getMessage() != null) {
                                            error += task.getException().getMessage();
                                        }

                                        Toast.makeText(AddSawabActivity.this, error, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the add-prayer menu, which supplies the action_post item.
        getMenuInflater().inflate(R.menu.menu_add_prayer, menu);
        return true;
    }

    /**
     * The post action runs only while no request is in flight, marked by the visible progress bar.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_post) {
            // A visible bar means a token fetch or a post is still pending, so the tap only shows
            // a message.
            if (progressBar.getVisibility() != View.VISIBLE) {
                submitSawab();
            } else {
                Toast.makeText(this, R.string.request_already_in_progress, Toast.LENGTH_SHORT).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the target count; an empty or unreadable field counts as no target.
     */
    private long getTarget() {
        try {
            // An empty field, text such as "12a", or a number beyond the long range all give 0,
            // which submitSawab rejects; a negative number parses but is rejected by the same
            // check.
            return Long.parseLong(targetInput.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Flow: a zikar and a target above zero are needed; no user starts sign-in; otherwise a token
     * is fetched and the request is posted with the last stored location.
     */
    private void submitSawab() {
        final Zikar zikar = zikarAdapter.getSelectedZikar();
        final long target = getTarget();
        // The zikar is checked before the target, so only one message shows even when both are
        // missing.
        if (zikar == null) {
            Toast.makeText(this, R.string.please_pick_a_zikar_first, Toast.LENGTH_SHORT).show();
        } else if (target <= 0) {
            Toast.makeText(this, R.string.please_enter_a_target_count, Toast.LENGTH_SHORT).show();
        } else {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                // Shown while the token is fetched too, so a second tap meanwhile posts nothing.
                progressBar.setVisibility(View.VISIBLE);
                // false returns the cached token unless it has expired, so there is usually no
                // network round trip.
                user.getIdToken(false)
                        .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                            @Override
                            public void onComplete(@NonNull Task<GetTokenResult> task) {
                                // Hidden once the token arrives, then shown again after the post
                                // is sent, until its listener hides it.
                                progressBar.setVisibility(View.GONE);
                                if (task.isSuccessful()) {
                                    String idToken = task.getResult().getToken();

                                    // With a null token nothing is posted and no message is shown.
                                    if (idToken != null) {
                                        WebServiceListener webServiceListener = new WebServiceListener() {
                                            @Override
                                            public void onSuccess(Object objectValue) {
                                                Toast.makeText(AddSawabActivity.this, R.string.esal_e_sawab_request_submitted, Toast.LENGTH_SHORT).show();
                                                // Tells the sawab list to reload when it resumes.
                                                QuranUtils.reloadOnResume = true;
                                                // Finishing returns to the previous screen, which
                                                // reloads because of the flag set just above.
                                                finish();
                                                progressBar.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onFailure(Object objectValue) {
                                                Toast.makeText(AddSawabActivity.this, R.string.esal_e_sawab_request_not_submitted, Toast.LENGTH_SHORT).show();
                                                progressBar.setVisibility(View.GONE);
                                            }
                                        };
                                        WebService webService = new WebService(getApplicationContext(), webServiceListener);

                                        // With no stored location, coordinates stay at 0,0 and
                                        // city and country are sent as empty strings.
                                        double latitude = 0, longitude = 0;
                                        String cityName = null;
                                        String countryName = null;

                                        // Only the last location stored in the preferences is
                                        // used; no new location is requested here.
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

                                        // The request text may be empty, and the length filter
                                        // keeps it at 220 characters or fewer.
                                        webService.saveSawab(idToken, sawabInput.getText().toString(),
                                                zikar.getId(), target, latitude, longitude,
                                                cityName == null ? "" : cityName,
                                                countryName == null ? "" : countryName,
                                                showCityCheck.isChecked(), showPicCheck.isChecked());
                                        // Stays visible until onSuccess or onFailure hides it.
                                        progressBar.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    String error = getString(R.string.error_while_saving_user);
                                    if (task.getException() != null && task.getException().getMessage() != null) {
                                        error += task.getException().getMessage();
                                    }

                                    Toast.makeText(AddSawabActivity.this, error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            } else {
                // The pending request is not kept; after signing in the user has to post again.
                startLogin();
            }
        }
    }

    /**
     * Launches the sign-in UI when no user is signed in; the result arrives in onActivityResult
     * with code 123.
     */
    private void startLogin() {
        // Checked again so the sign-in screen does not launch while a user is already signed in.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            List<AuthUI.IdpConfig> providers = Arrays.asList(
                    new AuthUI.IdpConfig.EmailBuilder().build(),
                    new AuthUI.IdpConfig.GoogleBuilder().build(),
                    new AuthUI.IdpConfig.FacebookBuilder().build()
            );

            Intent intent = AuthUI.getInstance()
                    .createSignInIntentBuilder()
                    .setAvailableProviders(providers)
                    .setIsSmartLockEnabled(false)
                    .setLogo(R.mipmap.ic_launcher)
                    .setTheme(QuranUtils.getThemeResId())
                    .setTosUrl("http://www.prayerapp.example/terms-condition")
                    .setPrivacyPolicyUrl("http://www.prayerapp.example/privacy-policy")
                    .build();

            // 123 is the request code that onActivityResult matches.
            startActivityForResult(intent, 123);
        }
    }
}
