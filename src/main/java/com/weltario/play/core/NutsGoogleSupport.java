/*
 * Wraps one GoogleApiClient with location, Plus, Games and activity recognition APIs and the Plus
 * login scope, bound to a host activity. startConnect stores a login callback and connects.
 * onConnected reports the current person's id and name to that callback, then disconnects.
 * onConnectionFailed opens the sign-in dialog, and the host must pass that dialog's result to
 * onActivityResult, which reconnects on RESULT_OK. The game methods act only while connected;
 * otherwise they just start a connection, so the call has to be repeated after connecting.
 */
package com.weltario.play.core;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

public class NutsGoogleSupport implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<People.LoadPeopleResult>  {

    /**
     * Request code given to startResolutionForResult; onActivityResult uses it to tell the sign-in
     * dialog's result apart from the games screens' results.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * Each instance has its own client, so its callbacks reach that instance.
     */
    public GoogleApiClient googleApiClient;
    /**
     * True while the sign-in dialog is open; it keeps further failures from opening a second
     * dialog and holds back onFailed until onActivityResult clears it.
     */
    private boolean mResolvingConnectionFailure = false;
    /**
     * Activity that starts the sign-in dialog; that activity's onActivityResult has to call this
     * class's onActivityResult.
     */
    private Activity activity;
    private static final String TAG="GoogleCalls";

    interface logOutGoogleCallback{
        void onSucess();
    }

    public interface GoogleSignInResultLogin {
        void onSucess(String id, String name, String path);
        void onFailed();
    }

    public NutsGoogleSupport(Activity context) {
        this.activity = context;
        // Built on the application context; the client is only created here, and connecting starts
        // with startConnect or one of the game methods.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context.getApplicationContext())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addApi(Games.API)
                .addApi(ActivityRecognition.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN);
        googleApiClient = builder .build();
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG,"链接失败");
        if (!mResolvingConnectionFailure) {
            if (connectionResult.hasResolution()) {
                try {
                    // After logOutGoogle, until the next startConnect, a failed connection is
                    // reported without opening the sign-in dialog.
                    if (!islogoOut){
                        Log.d(TAG,"链接失败startResolutionForResult    ");
                        connectionResult.startResolutionForResult(activity, RC_SIGN_IN);
                        mResolvingConnectionFailure = true;
                    }
                } catch (IntentSender.SendIntentException e) {
                    // There was an error with the resolution intent.
                    mResolvingConnectionFailure = false;
                }
            }
        }
        // The login callback hears onFailed only when no sign-in dialog was opened; the dialog's
        // result is reported by onActivityResult.
        if (!mResolvingConnectionFailure && googleResut != null){
            googleResut.onFailed();
        }
    }


    @Override
    public void onResult(People.LoadPeopleResult peopleData) {
        if (peopleData.getStatus().getStatusCode() == CommonStatusCodes.SUCCESS) {
        }
    }




    /**
     * Set by logOutGoogle and cleared by startConnect; onConnectionFailed reads it to decide
     * whether to open the sign-in dialog.
     */
    boolean islogoOut = false;
    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects at once; a pending login callback stays registered, so onConnected can still
        // answer it.
        if (googleApiClient != null){
            googleApiClient.connect();
        }
    }



    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG,"链接成功");
        // With no current person, a pending login callback hears onFailed but stays registered.
        if (Plus.PeopleApi.getCurrentPerson(googleApiClient) != null) {
            final Person currentPerson = Plus.PeopleApi.getCurrentPerson(googleApiClient);
            String personName = currentPerson.getDisplayName();
            String personId = currentPerson.getId();
            // The client is disconnected only when a login callback is registered, so the next
            // startConnect connects again. The callback hears one login only; a later connect
            // (leaderboards, achievements) keeps the client connected.
            if (googleResut != null){
                // The third argument, the path, is always null here.
                googleResut.onSucess(personId, personName,null);
                googleApiClient.disconnect();
                googleResut = null;
            }
        } else if (googleResut != null) {
            googleResut.onFailed();
        }
    }



    /**
     * Pending login callback, or null when no login is waiting. onConnected clears it after a
     * success, but it is kept after onFailed.
     */
    GoogleSignInResultLogin googleResut;
    public void startConnect(GoogleSignInResultLogin googleResuts) {
        Log.d(TAG,"startConnect");
        this.googleResut = googleResuts;
        islogoOut = false;
        try {
            // When already connected, onConnected runs directly with a null bundle, which it never
            // reads, so the callback is answered before startConnect returns.
            if (googleApiClient.isConnected()) {
                Log.d(TAG,"已经链接");
                onConnected(null);
            } else {
                Log.d(TAG,"开始链接");
                googleApiClient.connect();
            }
        } catch (Exception e) {
            Log.d(TAG,e.toString());
        }
    }



    public void achievementsShow(Activity activity) {
        if (googleApiClient.isConnected()) {
            // Request code 1; onActivityResult treats this result as a failed login if a login
            // callback is pending.
            activity.startActivityForResult(Games.Achievements.getAchievementsIntent(googleApiClient), 1);
        } else {
            googleApiClient.connect();
        }
    }


    public void logOutGoogle( final logOutGoogleCallback logOutGoogleCallback){
        islogoOut = true;
        // If the client is not connected, nothing else happens and the callback is never called,
        // though islogoOut is still set.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            // The callback runs whatever the returned status is. If the reconnect fails, the set
            // islogoOut keeps the sign-in dialog closed.
            googleApiClient.clearDefaultAccountAndReconnect().setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(@NonNull Status status) {
                            logOutGoogleCallback.onSucess();
                        }
                    }
            );
        }
    }


    public void leaderboardsShow(Activity activity, String lb_id) {
        if (googleApiClient.isConnected()) {
            // Opens the leaderboard with request code 2 and then finishes the calling activity.
            activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(googleApiClient, lb_id), 2);
            activity.finish();
        } else {
            googleApiClient.connect();
        }
    }


    public void leaderboards(String lb_id, int value) {
        if (googleApiClient.isConnected()) {
            // The score is sent without waiting for a result. When not connected, the score is not
            // kept; only a connection is started.
            Games.Leaderboards.submitScore(googleApiClient, lb_id, value);
        } else {
            googleApiClient.connect();
        }
    }


    public void achievements(String achievement) {
        if (googleApiClient.isConnected()) {
            Games.Achievements.unlock(googleApiClient, achievement);
        } else {
            googleApiClient.connect();
        }
    }


    /**
     * 谷歌登陆注册回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        if (requestCode == RC_SIGN_IN) {
            mResolvingConnectionFailure =false;
            if (resultCode == Activity.RESULT_OK) {
                // The success itself is reported later by onConnected, once this connection
                // completes.
                googleApiClient.connect();
            } else {
                if (googleResut != null){
                    googleResut.onFailed();
                }
            }
        } else {
            // Results with other request codes, such as 1 or 2 from the games screens, also report
            // onFailed to a pending login callback.
            if (googleResut != null){
                googleResut.onFailed();
            }
        }
    }

    public void onStart() {
        if (googleApiClient != null && !googleApiClient.isConnected() && !islogoOut) {
        }
    }


    public void onStop() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
        }
    }




}
