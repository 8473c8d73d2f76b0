// Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseUser: the one local user. Its ID
// token is its uid, which the backend replacement knows the user by.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    FirebaseUser() {
    }

    public String getUid() {
        return "local-user";
    }

    public String getDisplayName() {
        return "Local User";
    }

    public String getEmail() {
        return "local.user@example.com";
    }

    public Uri getPhotoUrl() {
        return null;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult(getUid()));
    }
}
