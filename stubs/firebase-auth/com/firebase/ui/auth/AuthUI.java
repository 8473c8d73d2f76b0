// Stand-in for FirebaseUI's com.firebase.ui.auth.AuthUI: the sign-in Intent opens the stand-in
// KickoffActivity, which signs in the one local user whatever the providers and returns RESULT_OK.
package com.firebase.ui.auth;

import android.content.Intent;

import java.util.List;

public class AuthUI {

    /** Action of the stand-in sign-in screen, declared for KickoffActivity in the app manifest. */
    static final String ACTION_SIGN_IN = "com.firebase.ui.auth.action.SIGN_IN";

    private static final AuthUI instance = new AuthUI();

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class IdpConfig {

        private IdpConfig() {
        }

        public static class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }

        public static class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }

        public static class FacebookBuilder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }

    public class SignInIntentBuilder {

        private SignInIntentBuilder() {
        }

        /**
         * Every setter here ignores its argument, unlike FirebaseUI, whose sign-in screen uses the
         * providers, theme, logo, Smart Lock flag and links given.
         */
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            return this;
        }

        public SignInIntentBuilder setTosUrl(String tosUrl) {
            return this;
        }

        public SignInIntentBuilder setPrivacyPolicyUrl(String privacyPolicyUrl) {
            return this;
        }

        /**
         * The Intent carries only the action, so every build gives the same sign-in screen.
         */
        public Intent build() {
            return new Intent(ACTION_SIGN_IN);
        }
    }
}
