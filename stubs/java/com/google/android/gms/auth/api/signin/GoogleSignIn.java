// Stand-in for Google Sign-In's GoogleSignIn: reads the sign-in screen's result and remembers the
// last signed-in account (in memory).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static volatile GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /** An intent with no account in it (e.g. the user backed out) gives SIGN_IN_CANCELLED. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data != null && data.hasExtra(GoogleSignInActivity.EXTRA_STATUS)) {
            return Tasks.forException(new ApiException(data.getIntExtra(GoogleSignInActivity.EXTRA_STATUS, GoogleSignInStatusCodes.SIGN_IN_FAILED)));
        }
        if (data == null || data.getStringExtra(GoogleSignInActivity.EXTRA_ID) == null) {
            return Tasks.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        }
        lastAccount = new GoogleSignInAccount(data.getStringExtra(GoogleSignInActivity.EXTRA_ID),
                data.getStringExtra(GoogleSignInActivity.EXTRA_DISPLAY_NAME), data.getStringExtra(GoogleSignInActivity.EXTRA_EMAIL));
        return Tasks.forResult(lastAccount);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }
}
