// Stand-in for the Facebook Android SDK's CallbackManager: hands a screen's result, by request code,
// to the callback registered for it.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    /** Turns a successful screen result into the callback's result type; throws FacebookException if it can't. */
    public interface Reader<R> {
        R read(Intent data);
    }

    private interface Delivery {
        void deliver(int resultCode, Intent data);
    }

    private final Map<Integer, Delivery> deliveries = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /**
     * The SDK's public CallbackManager has no such method; callbacks are attached there through
     * the SDK's managers, such as LoginManager.registerCallback.
     */
    public <R> void register(int requestCode, final FacebookCallback<R> callback, final Reader<R> reader) {
        deliveries.put(requestCode, new Delivery() {
            @Override
            public void deliver(int resultCode, Intent data) {
                if (data != null && data.hasExtra(FacebookActivity.EXTRA_ERROR)) {
                    callback.onError(new FacebookException(data.getStringExtra(FacebookActivity.EXTRA_ERROR)));
                    return;
                }
                if (resultCode != Activity.RESULT_OK || data == null) {
                    callback.onCancel();
                    return;
                }
                R result;
                try {
                    result = reader.read(data);
                } catch (FacebookException e) {
                    callback.onError(e);
                    return;
                }
                callback.onSuccess(result);
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Delivery delivery = deliveries.get(requestCode);
        if (delivery == null) {
            return false;
        }
        delivery.deliver(resultCode, data);
        return true;
    }
}
