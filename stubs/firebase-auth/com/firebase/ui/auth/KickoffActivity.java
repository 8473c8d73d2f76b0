// Stand-in for FirebaseUI's sign-in screen (com.firebase.ui.auth.KickoffActivity): signs in the one
// local user through the Firebase Auth stand-in and returns RESULT_OK at once.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;

public class KickoffActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAuth.getInstance().signInAnonymously();
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
