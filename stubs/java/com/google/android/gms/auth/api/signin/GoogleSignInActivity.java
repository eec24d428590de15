// Stand-in for Google Sign-In's sign-in screen. It shows nothing; whoever plays the user (the host,
// or a test via onActivityResult) delivers its result: the account's "id", "displayName" and
// "email" extras, or a "status" extra (an int status code) for a failure.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public class GoogleSignInActivity extends Activity {
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_STATUS = "status";
    /** Request extra: whether the caller asked for the email address. */
    public static final String EXTRA_REQUEST_EMAIL = "requestEmail";
}
