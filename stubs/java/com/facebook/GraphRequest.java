// Stand-in for the Facebook Android SDK's GraphRequest: only the "me" request, answered from the
// signed-in user the token holds (id and name).
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** Answers on the main thread. */
    public void executeAsync() {
        // No network call is made, and this returns nothing, whereas the SDK's executeAsync
        // returns a GraphRequestAsyncTask.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = null;
                String error = null;
                if (token == null || token.isExpired()) {
                    error = "no signed-in user (no current, unexpired access token)";
                } else {
                    try {
                        me = new JSONObject().put("id", token.getUserId()).put("name", token.userName);
                    } catch (JSONException e) {
                        error = e.toString();
                    }
                }
                if (callback != null) {
                    callback.onCompleted(me, new GraphResponse(me, error));
                }
            }
        });
    }
}
