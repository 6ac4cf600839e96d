package com.calvaza.www.base;

import android.app.Application;

import com.calvaza.www.util.PreferenceUtil;

/**
 * The app's start: gives PreferenceUtil its Context before any screen reads it.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceUtil.init(this);
    }
}
