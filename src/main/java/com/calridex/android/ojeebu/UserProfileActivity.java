package com.calridex.android.ojeebu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.e_2;
import com.google.android.gms.tasks.f;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.i;
import com.google.firebase.auth.k;
import com.calridex.android.ojeebu.util.QuranUtils;
import com.calridex.android.ojeebu.webservices.WebService;
import com.calridex.android.ojeebu.webservices.WebServiceListener;

import java.util.Arrays;

/**
 * Shows the signed-in user's profile, or starts sign-in first when no user is signed in.
 */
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
        i firebaseUser = auth.a();

        if (firebaseUser != null) {
            showUser(firebaseUser);
        } else {
            startSignIn();
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signing out also closes the screen, so no user details stay visible.
                signOut();
                finish();
            }
        });
    }

    private void signOut() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.c();
    }

    private void showUser(i user) {
        e_2
                .a(this /* context */)
                .a(user.h())
                .a(profileImage);

        // Name and email are only set when present, so layout defaults remain for providers that
        // leave them null.
        if (user.g() != null) {
            nameView.setText(user.g());
        }

        if (user.i() != null) {
            emailView.setText(user.i());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 123 must match the request code used in startSignIn.
        if (requestCode == 123) {
            com.firebase.ui.auth.c.a(data);
            // Cancelling or failing sign-in closes the screen, since there is no user to show.
            if (resultCode == RESULT_OK) {
                FirebaseAuth auth = FirebaseAuth.getInstance();
                i user = auth.a();
                if (user != null) {
                    showUser(user);

                    Bundle bundle = new Bundle();
                    firebaseAnalytics.logEvent("login", bundle);

                    // After sign-in, a fresh ID token is requested so the server registers the
                    // user with a current token.
                    user.a(true).a(new com.google.android.gms.tasks.c<k>() {
                        @Override
                        public void a(f<k> task) {
                            if (task.b()) {
                                String idToken = task.d().a();
                                // A null token silently skips the server call; only task failure
                                // shows an error.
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
                                String errorMessage = getString(R.string.error_while_saving_user);
                                // The exception text is appended only when both the exception and
                                // its message exist.
                                if ((task.e() != null) && (task.e().getMessage() != null)) {
                                    errorMessage += task.e().getMessage();
                                }
                                Toast.makeText(UserProfileActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            } else {
                finish();
            }
        }
    }

    private void startSignIn() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        i firebaseUser = auth.a();
        // Re-checks the user so the sign-in UI is not launched for someone already signed in.
        if (firebaseUser == null) {
            startActivityForResult(
                    com.firebase.ui.auth.a_2.b().d().a(Arrays.asList(
                            new com.firebase.ui.auth.a_2.b.b_2().b(),
                            new com.firebase.ui.auth.a_2.b.d().b(),
                            new com.firebase.ui.auth.a_2.b.c().b())
                    ).a(false).b(R.mipmap.ic_launcher).a(QuranUtils.getThemeResId()).a("https://superapp.example/terms-of-service.html").b("https://superapp.example/privacy-policy.html").a(),
                    123);
        }
    }
}
