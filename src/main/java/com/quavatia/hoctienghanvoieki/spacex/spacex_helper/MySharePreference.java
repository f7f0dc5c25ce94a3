package com.quavatia.hoctienghanvoieki.spacex.spacex_helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton over the app's {@link SharedPreferences}. {@link #init(Context)} must be called with
 * the application context before {@link #getInstance()} is used.
 */
public class MySharePreference {

    public static final String PREF_NAME = "MySharePreference";
    public static final String KEY_NEXTPAGE_TOKEN = "nextPageToken";

    private static MySharePreference instance;

    private final SharedPreferences preferences;

    private MySharePreference(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new MySharePreference(context);
    }

    public static MySharePreference getInstance() {
        return instance;
    }

    /**
     * Stores the token of a list's next page, one key per list type.
     */
    public void setNextpageToken(String token, String listType) {
        preferences.edit().putString(KEY_NEXTPAGE_TOKEN + listType, token).apply();
    }
}
