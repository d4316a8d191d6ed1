package com.norvilia.withme;

import android.app.Application;
import android.content.Context;

import com.norvilia.withme.update.WMDatabaseHelper;

/**
 * Gives the app context to the parts that have none, and brings an installed app's database up to
 * date when the app starts.
 */
public class WMApplication extends Application {

    private static WMApplication instance;

    private WMDatabaseHelper database;

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        database = new WMDatabaseHelper(this);
        database.getWritableDatabase();
    }
}
