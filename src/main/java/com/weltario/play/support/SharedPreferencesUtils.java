/*
 * Writes one key into the private nuts_sdk_params preferences, choosing the typed put from the
 * value's runtime class. Any other type is stored as its toString, so a Double 1.5 becomes the
 * string "1.5".
 */
package com.weltario.play.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores one value in the SDK's parameter preferences, by its runtime type.
 */
public class SharedPreferencesUtils {
    private static final String NAME = "nuts_sdk_params";

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // commit writes synchronously before returning.
        editor.commit();
    }
}
