// Stand-in for the Facebook Android SDK's LoginManager: opens the sign-in screen (request code 64206)
// and makes the user its result carries the current access token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();
    private Set<String> requested = Collections.emptySet();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, callback, new CallbackManager.Reader<LoginResult>() {
            @Override
            public LoginResult read(Intent data) {
                String id = data.getStringExtra(FacebookActivity.EXTRA_ID);
                if (id == null || id.isEmpty()) {
                    throw new FacebookException("The sign-in result holds no user id");
                }
                // Unlike the real SDK, which reports the permissions the user actually declined,
                // this stub declines none. The token grants every permission last requested.
                Set<String> declined = Collections.emptySet();
                AccessToken token = new AccessToken(FacebookSdk.getApplicationId(), id,
                        data.getStringExtra(FacebookActivity.EXTRA_NAME), requested, declined);
                AccessToken.setCurrentAccessToken(token);
                return new LoginResult(token, token.getPermissions(), declined);
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        requested = new HashSet<>(permissions);
        Intent intent = FacebookActivity.intent(activity, "login")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
