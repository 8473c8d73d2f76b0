/*
 * Shows the signed-in Firebase user's photo, name and email, and starts the FirebaseUI sign-in
 * flow when no user is signed in. After a successful sign-in it shows the user, logs a "login"
 * analytics event, requests a fresh ID token and hands it to WebService.saveUser, reporting the
 * result in a toast. Cancelling sign-in closes the screen, and the logout button signs out and
 * closes it.
 */
package com.calridex.android.ojeebu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.calridex.android.ojeebu.util.QuranUtils;
import com.calridex.android.ojeebu.webservices.WebService;
import com.calridex.android.ojeebu.webservices.WebServiceListener;

import java.util.Arrays;

public class UserProfileActivity extends BaseActivity {

    ImageView profileImage;
    TextView nameView;
    TextView emailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();
        appName = getString(R.string.profile);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        profileImage = findViewById(R.id.imgProfilePic);
        nameView = findViewById(R.id.txtName);
        emailView = findViewById(R.id.txtEmail);
        Button button = findViewById(R.id.btnLogout);

        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser firebaseUser = auth.getCurrentUser();

        if (firebaseUser != null) {
            showUser(firebaseUser);
        } else {
            startSignIn();
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signs out before finish(), so the next visit to this screen starts sign-in
                // again.
                signOut();
                finish();
            }
        });
    }

    private void signOut() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signOut();
    }

    private void showUser(FirebaseUser user) {
        Glide
                .with(this /* context */)
                .load(user.getPhotoUrl())
                .into(profileImage);

        // Null name or email leaves the layout's default text in place.
        if (user.getDisplayName() != null) {
            nameView.setText(user.getDisplayName());
        }

        if (user.getEmail() != null) {
            emailView.setText(user.getEmail());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 123 is the request code that startSignIn passes to startActivityForResult.
        if (requestCode == 123) {
            com.firebase.ui.auth.IdpResponse.fromResultIntent(data);
            if (resultCode == RESULT_OK) {
                FirebaseAuth auth = FirebaseAuth.getInstance();
                FirebaseUser user = auth.getCurrentUser();
                if (user != null) {
                    showUser(user);

                    Bundle bundle = new Bundle();
                    firebaseAnalytics.logEvent("login", bundle);

                    // Passing true forces a token refresh rather than reusing a cached token.
                    user.getIdToken(true).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<GetTokenResult>() {
                        @Override
                        public void onComplete(Task<GetTokenResult> task) {
                            if (task.isSuccessful()) {
                                String idToken = task.getResult().getToken();
                                // A successful task with a null token sends nothing and shows no
                                // message.
                                if (idToken != null) {
                                    new WebService(getApplicationContext(), new WebServiceListener() {
                                        @Override
                                        public void onSuccess(Object sender) {
                                            Toast.makeText(UserProfileActivity.this,
                                                    R.string.user_added_successfully,
                                                    Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onFailure(Object sender) {
                                            Toast.makeText(UserProfileActivity.this,
                                                    R.string.user_not_saved,
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }).saveUser(idToken);
                                }
                            } else {
                                // The exception's message, when present, is appended to the
                                // generic error text.
                                String errorMessage = getString(R.string.error_while_saving_user);
                                if ((task.getException() != null) && (task.getException().getMessage() != null)) {
                                    errorMessage += task.getException().getMessage();
                                }
                                Toast.makeText(UserProfileActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            } else {
                // A cancelled or failed sign-in closes the profile screen, since there is no user
                // to show.
                finish();
            }
        }
    }

    private void startSignIn() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser firebaseUser = auth.getCurrentUser();
        // Checks again for a current user so that sign-in is started only when nobody is signed
        // in.
        if (firebaseUser == null) {
            startActivityForResult(
                    com.firebase.ui.auth.AuthUI.getInstance().createSignInIntentBuilder().setAvailableProviders(Arrays.asList(
                            new com.firebase.ui.auth.AuthUI.IdpConfig.EmailBuilder().build(),
                            new com.firebase.ui.auth.AuthUI.IdpConfig.GoogleBuilder().build(),
                            new com.firebase.ui.auth.AuthUI.IdpConfig.FacebookBuilder().build())
                    ).setIsSmartLockEnabled(false).setLogo(R.mipmap.ic_launcher).setTheme(QuranUtils.getThemeResId()).setTosUrl("https://superapp.example/terms-of-service.html").setPrivacyPolicyUrl("https://superapp.example/privacy-policy.html").build(),
                    123);
        }
    }
}
