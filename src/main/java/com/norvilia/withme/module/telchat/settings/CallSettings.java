package com.norvilia.withme.module.telchat.settings;

import android.content.Context;

import com.norvilia.withme.WMApplication;

/**
 * The saved call settings.
 */
public class CallSettings {

    public static final int SEX_ALL = 0;

    /**
     * The sex the angel lists are filtered by: SEX_ALL (the default), 1 male or 2 female.
     */
    public static int getSex() {
        return WMApplication.getContext().getSharedPreferences("call_settings", Context.MODE_PRIVATE)
                .getInt("sex", SEX_ALL);
    }
}
