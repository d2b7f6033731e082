package com.rennevia.tukaramgatha;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application's Context from start, for helpers that are called without one.
 */
public class GathaApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
