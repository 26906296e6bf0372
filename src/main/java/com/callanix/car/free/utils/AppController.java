/*
 * Application subclass that keeps itself and its context in static fields during onCreate, so
 * utility classes can reach the app-wide SharedPreferences without a Context. Those fields are
 * null until onCreate has run.
 */
package com.callanix.car.free.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class AppController extends Application {

    public static volatile Context appContext;
    private static AppController instance;
    SharedPreferences prefs;

    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        appContext = getApplicationContext();
        prefs = getSharedPreferences(getPackageName(),
                Context.MODE_PRIVATE);
    }
}
