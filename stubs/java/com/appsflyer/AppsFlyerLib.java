// Stand-in for the AppsFlyer SDK's AppsFlyerLib: records each tracked event in EVENTS (name -> values)
// and logs it when logging is on; nothing is sent anywhere, so no attribution data ever arrives.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    public static final List<Map.Entry<String, Map<String, Object>>> EVENTS = Collections.synchronizedList(new ArrayList<Map.Entry<String, Map<String, Object>>>());
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private AFLogger.LogLevel logLevel = AFLogger.LogLevel.NONE;
    private boolean debugLog;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * conversionListener is ignored here, whereas the real SDK keeps it and calls it back with
     * install conversion data.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = devKey;
        log("init " + context.getPackageName() + " devKey=" + devKey);
        return this;
    }

    public void startTracking(Application application, String devKey) {
        this.devKey = devKey;
        log("startTracking " + application.getPackageName() + " devKey=" + devKey);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> values = eventValues == null ? new HashMap<String, Object>() : new HashMap<>(eventValues);
        EVENTS.add(new AbstractMap.SimpleImmutableEntry<>(eventName, values));
        log("trackEvent " + eventName + " " + values);
    }

    public void setLogLevel(AFLogger.LogLevel level) {
        logLevel = level;
    }

    public void setDebugLog(boolean debug) {
        debugLog = debug;
    }

    private void log(String message) {
        if (debugLog || logLevel != AFLogger.LogLevel.NONE) {
            Log.i("AppsFlyer", message);
        }
    }
}
