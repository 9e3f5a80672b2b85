/*
 * Seeds the default pen preferences at startup, after Koin is set up. The work runs only when no
 * default pen type is stored or the stored pen version is below 1. It then writes the default type
 * and one size entry for each configured pen, and records version 1 so later starts skip it. The
 * initializer's result is the shared AppPrefs instance.
 */
package com.motorola.journal.startup;

import androidx.startup.Initializer;


import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.boot.AppPrefs;

import app.journal.util.LogTags;

import com.google.gson.JsonArray;
import com.motorola.journal.R;

import app.di.util.e_2;

import java.util.List;
import kotlin.text.StringsKt;

public final class SpInitializer implements Initializer {
    @Override
    public List dependencies() {
        // The class array names KoinInitializer, so that initializer runs before this create.
        return e_2.N(new Class[]{KoinInitializer.class});
    }

    @Override
    public Object create(Context context) {
        Log.d(LogTags.callerTag(), "create SpInitializer");
        AppPrefs prefs = AppPrefs.instance;
        SharedPreferences sharedPreferences = AppPrefs.sharedPreferences;
        if (!sharedPreferences.contains("default_pen_type") || sharedPreferences.getInt("pen_pref_version", 0) < 1) {
            String defaultPenTypeStr = ((Application) AppPrefs.applicationLazy.getValue()).getResources().getString(R.string.pen_default_type_value);
            // A resource value that is not a number throws NumberFormatException and stops this
            // initializer; a value of 3 is stored as 6597069766656 (3 << 41).
            long defaultPenType = Long.parseLong(defaultPenTypeStr);
            if (!sharedPreferences.contains("default_pen_type")) {
                // Pen type ids are stored shifted into the high bits.
                AppPrefs.putPenType(Long.parseLong(String.valueOf(defaultPenType << 41)));
            }
            AppPrefs.putInt(1, "pen_pref_version");
            String[] penSizeSettings = ((Application) AppPrefs.applicationLazy.getValue()).getResources().getStringArray(R.array.pen_sizes_settings);
            for (String penSize : penSizeSettings) {
                // Each entry needs at least three comma-separated fields, or get(2) throws;
                // "2,4,8" is stored under key "4398046511104" as ["4","8"].
                List<String> sizes = StringsKt.split(penSize, new String[]{","}, false, 0);
                JsonArray jsa = new JsonArray();
                jsa.add(sizes.get(1));
                jsa.add(sizes.get(2));
                String type = String.valueOf(Long.parseLong(sizes.get(0)) << 41);
                AppPrefs.putString(type, jsa.toString());
            }
        }
        return prefs;
    }
}
