package com.dorvavo.projecttemplate;

import android.app.Application;
import android.view.LayoutInflater;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;

/**
 * The app's Application: the one instance that the services, views and dialogs reach for the
 * stored settings and the layout inflater.
 */
public class CoreApplication extends Application {
    private static CoreApplication instance;

    public TinyDB tinyDB;
    public LayoutInflater inflater;

    public static CoreApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        tinyDB = new TinyDB(this);
        inflater = LayoutInflater.from(this);
        // MockLocationService repeats its push every TIME_INTERVAL milliseconds, and its Timer
        // throws for a period of zero, so the value in force is positive until Remote Config
        // sends another.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>singletonMap("TIME_INTERVAL", 1000L));
    }
}
