package com.quavatia.hoctienghanvoieki;

import android.app.Application;

import com.quavatia.hoctienghanvoieki.spacex.spacex_helper.MySharePreference;

/**
 * The application: gives {@link MySharePreference} its context before any screen runs.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MySharePreference.init(this);
    }
}
