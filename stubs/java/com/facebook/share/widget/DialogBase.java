// Stand-in for what the Facebook SDK's share, game-request and app-invite dialogs have in common:
// each opens the Facebook screen for result with its own request code, carrying its content.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;

abstract class DialogBase<R> implements CallbackManager.Reader<R> {
    private final Activity activity;
    private final int requestCode;
    private final String action;

    DialogBase(Activity activity, int requestCode, String action) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.action = action;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<R> callback) {
        callbackManager.register(requestCode, callback, this);
    }

    void open(Bundle content) {
        activity.startActivityForResult(FacebookActivity.intent(activity, action).putExtras(content), requestCode);
    }
}
