// Stand-in for the host messenger's Application; trackScreenView stands in for its analytics and only logs.
package org.telegram.messenger;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import solrimex.constant;

public class ApplicationLoader extends Application {

    public static Context applicationContext;

    public static ApplicationLoader getInstance() {
        return (ApplicationLoader) applicationContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        constant.AnalyticInitialized = true;
    }

    public void trackScreenView(String screenName) {
        Log.i("Analytics", screenName);
    }
}
