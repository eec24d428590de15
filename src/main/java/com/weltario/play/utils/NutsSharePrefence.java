/*
 * Wraps one private SharedPreferences file for typed reads and writes, and stores a list of string
 * maps as a single JSON string through Gson. Each write commits before returning, and each static
 * helper opens the file through a new instance, so callers need no object of their own.
 */
package com.weltario.play.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The SDK's preferences. Missing strings read as "" and missing ints as 0.
 */
public class NutsSharePrefence {
    private static final String NAME = "nuts_sdk_prefs";
    private final SharedPreferences sp;

    public NutsSharePrefence(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String loadString(String key) {
        return sp.getString(key, "");
    }

    public void saveString(String key, String value) {
        // commit() writes before returning, so a value saved here can be read back at once, at the
        // cost of blocking the calling thread.
        sp.edit().putString(key, value).commit();
    }

    public int loadInt(String key) {
        return sp.getInt(key, 0);
    }

    public void saveInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public void saveBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * The list stored under key (as JSON), or a new empty list.
     */
    public static List<Map<String, String>> getInfo(Context context, String key) {
        // When nothing is stored under the key the loaded text is empty and Gson yields null,
        // which the next line turns into a new empty list.
        List<Map<String, String>> list = new Gson().fromJson(new NutsSharePrefence(context).loadString(key),
                new TypeToken<List<Map<String, String>>>() {
                }.getType());
        return list != null ? list : new ArrayList<Map<String, String>>();
    }

    public static void saveInfo(Context context, String key, List<Map<String, String>> list) {
        new NutsSharePrefence(context).saveString(key, new Gson().toJson(list));
    }
}
