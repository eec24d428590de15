// Stand-in for the Facebook SDK's sign-in / share screen. It shows nothing; whoever plays the user
// (the host, or a test via onActivityResult) delivers the screen's result to the starting activity.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class FacebookActivity extends Activity {
    /** Request extras: what the screen is asked to do ("login", "share", "game_request", "app_invite") and for which app. */
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_APP_ID = "app_id";
    /** Result extras: an error message (any action); the signed-in user (login); the post (share); the recipients (game request). */
    public static final String EXTRA_ERROR = "error";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_POST_ID = "post_id";
    public static final String EXTRA_RECIPIENTS = "to";

    public static Intent intent(Context context, String action) {
        return new Intent(context, FacebookActivity.class).putExtra(EXTRA_ACTION, action)
                .putExtra(EXTRA_APP_ID, FacebookSdk.getApplicationId());
    }
}
