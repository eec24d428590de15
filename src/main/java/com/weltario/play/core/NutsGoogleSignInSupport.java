/*
 * Adapts Google Sign-In with the email scope to a simple success or failure callback. The host
 * must call onStart before startConnect so that the cached account is known. It must also forward
 * its onActivityResult here, where handleSignInResult reads the account from the returned intent.
 * Both sign-out methods revoke access, and only the callback version tells its caller.
 */
package com.weltario.play.core;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.utils.NutsToast;

/**
 * Wraps Google Sign-In. Login reuses the account cached by onStart when it has an ID, and
 * otherwise launches the sign-in screen with request code NutsConstant.GOOGLE_SIGN_IN_REQUEST_CODE.
 */
public class NutsGoogleSignInSupport {
    private final String TAG = getClass().getSimpleName();
    private Activity activity;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Filled only by onStart. While it is null, googleLogin launches the sign-in screen.
     */
    private GoogleSignInAccount googleSignInAccount;
    /**
     * Set by startConnect and used by both the cached-account path and the activity-result path;
     * each new startConnect replaces it.
     */
    private GoogleSignInResultLogin googleResult;

    public NutsGoogleSignInSupport(Activity context) {
        this.activity = context;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(context, gso);

    }

    public void startConnect(GoogleSignInResultLogin googleResuts) {
        Log.d(TAG, "startConnect");
        this.googleResult = googleResuts;
        googleLogin();
    }

    public void logOutGoogle(final logOutGoogleCallback logOutGoogleCallback) {
        // Does nothing unless both a callback and a client exist. The callback runs only on
        // success, and a failure is not reported.
        if (logOutGoogleCallback != null && mGoogleSignInClient != null) {
            Task<Void> task = mGoogleSignInClient.revokeAccess();
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    logOutGoogleCallback.onSuccess();
                }
            });
        }
    }

    public void logOutGoogle() {
        // Revokes access without waiting for or checking the result.
        if (mGoogleSignInClient != null)
            mGoogleSignInClient.revokeAccess();
    }

    /**
     * Three cases. With no cached account, it launches the sign-in screen. A cached account with a
     * non-empty ID reports success at once with its ID, name and email. A cached account with a
     * null or empty ID launches the sign-in screen again.
     */
    private void googleLogin() {
        if (googleSignInAccount == null) {
            if (mGoogleSignInClient != null) {
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                activity.startActivityForResult(signInIntent, NutsConstant.GOOGLE_SIGN_IN_REQUEST_CODE);
            } else {
                googleResult.onFailed();
            }
        } else {
            String googleID = googleSignInAccount.getId();
            if (googleID != null && !googleID.isEmpty()) {
                Log.w(TAG, "GoogleID:" + googleID);
                if (googleResult != null) {
                    googleResult.onSucess(googleSignInAccount.getId(), googleSignInAccount.getDisplayName(), googleSignInAccount.getEmail());
                }
            } else if (mGoogleSignInClient != null) {
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                activity.startActivityForResult(signInIntent, NutsConstant.GOOGLE_SIGN_IN_REQUEST_CODE);
            }
        }
    }

    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        Log.d(TAG, "onActivityResult   requestCode:" + requestCode + "   responseCode:" + responseCode);

        // Other request codes are ignored, so the host may pass every result here.
        if (requestCode == NutsConstant.GOOGLE_SIGN_IN_REQUEST_CODE) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }


    public interface GoogleSignInResultLogin {
        void onSucess(String id, String userName, String email);

        void onFailed();
    }

    public interface logOutGoogleCallback {
        void onSuccess();
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed, with the reason in its status
            // code; that goes to the catch block.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                Log.w(TAG, "Google账号登录成功：账号-" + account.getDisplayName() + "-"
                        + account.getEmail() + "-" + account.getAccount());

                String googleID = account.getId();

                Log.w(TAG, "GoogleID:" + googleID);
                // A signed-in account with a null or empty ID reports nothing, neither success nor
                // failure.
                if (googleID != null && !googleID.isEmpty() && googleResult != null) {
                    googleResult.onSucess(account.getId(), account.getDisplayName(), account.getEmail());
                }
            }
        } catch (ApiException e) {
            // On failure the caller is told first, then the status is logged and shown in a toast
            // under its readable code name.
            if (googleResult != null) {
                googleResult.onFailed();
            }
            Log.e(TAG, GoogleSignInStatusCodes.getStatusCodeString(e.getStatusCode()));

            NutsToast.getInstence().ToastShow(activity, "Google signIn Failed:" + GoogleSignInStatusCodes.getStatusCodeString(e.getStatusCode()), 4);

        }
    }

    public void onStart() {
        // Reads the account Google Sign-In has cached on the device, or null if none is signed in.
        googleSignInAccount = GoogleSignIn.getLastSignedInAccount(activity);
    }

}
