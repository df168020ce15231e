package com.ixrenia.energylease;

import android.content.Context;

/**
 * The application class named in the manifest. It runs ModelApp's initData() at start.
 */
public class UserApp extends ModelApp {

    @Override
    public void onCreate() {
        super.onCreate();
        initData();
    }

    public static Context getContext() {
        return context;
    }
}
