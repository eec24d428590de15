// Stand-in for the Facebook Android SDK's AppEventsLogger: records each app event in EVENTS (name ->
// parameters, the value under "_valueToSum") and logs it; nothing is sent anywhere.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppEventsLogger {
    /**
     * The real AppEventsLogger has no such public list and queues events for sending instead. This
     * class only ever adds to EVENTS, so it grows until some caller clears it.
     */
    public static final List<Map.Entry<String, Bundle>> EVENTS = Collections.synchronizedList(new ArrayList<Map.Entry<String, Bundle>>());

    private final String packageName;

    private AppEventsLogger(Context context) {
        packageName = context.getPackageName();
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public static void activateApp(Context context) {
        newLogger(context).record("fb_mobile_activate_app", new Bundle());
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Bundle params = parameters == null ? new Bundle() : new Bundle(parameters);
        params.putDouble("_valueToSum", valueToSum);
        record(eventName, params);
    }

    private void record(String eventName, Bundle params) {
        EVENTS.add(new AbstractMap.SimpleImmutableEntry<>(eventName, params));
        Log.i("AppEventsLogger", packageName + " event " + eventName + " " + params);
    }
}
