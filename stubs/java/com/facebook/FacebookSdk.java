// Stand-in for the Facebook Android SDK's FacebookSdk: keeps the app id read from the manifest.
package com.facebook;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class FacebookSdk {
    private static volatile boolean initialized;
    private static String applicationId;

    /** Reads the application meta-data "com.facebook.sdk.ApplicationId"; the SDK cannot work without it. */
    public static synchronized void sdkInitialize(Context context) {
        Bundle meta;
        try {
            meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new FacebookException(e.toString());
        }
        Object id = meta == null ? null : meta.get("com.facebook.sdk.ApplicationId");
        if (id == null) {
            throw new FacebookException("No Facebook app id: set the meta-data com.facebook.sdk.ApplicationId in AndroidManifest.xml");
        }
        applicationId = String.valueOf(id);
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getApplicationId() {
        return applicationId;
    }
}
