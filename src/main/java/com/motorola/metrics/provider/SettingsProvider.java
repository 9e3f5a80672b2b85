/*
 * Content provider that exposes two metrics settings to other components: the environment and
 * whether metrics are enabled. query reads both from the repository's preferences into a one-row
 * cursor. insert and update both pass their values to applyValues, which starts work on the
 * repository's scope, and then notify observers of the given uri. delete and getType do nothing.
 * The repository is built by settingsLazy on first use, not in onCreate.
 */
package com.motorola.metrics.provider;

import analytics.model.Environment;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import app.di.util.AccountUtils;

import kotlin.Lazy;

import app.ui3.LambdaDispatcher;

import app.journal.util.JournalLog;
import app.journal.util.LogTags;

import metrics.CaptchaCallback;
import metrics.ResendCallback;
import metrics.MetricsRepository;
import kotlin.LazyKt;

public final class SettingsProvider extends ContentProvider {
    /**
     * Built on the first getValue(), so onCreate stays light; each later call returns the same
     * repository.
     */
    public final Lazy settingsLazy = LazyKt.lazy(new LambdaDispatcher(13, this));

    public final void applyValues(ContentValues contentValues) {
        Environment environment;
        String asString = contentValues.getAsString("environment");
        AccountUtils.checkExpressionNotNull(asString, "getAsString(...)");
        // Matches the string by hash first and then by equals, which is how a switch on strings
        // works. The match is case-sensitive, so "production" or any other value gives a null
        // environment. The key must be present, because hashCode() on null throws.
        int iHashCode = asString.hashCode();
        if (iHashCode != -2056856391) {
            if (iHashCode != -1179540453) {
                if (iHashCode == 1928147227 && asString.equals("DEVELOPMENT")) {
                    environment = Environment.DEVELOPMENT;
                } else {
                    environment = null;
                }
            } else if (asString.equals("STAGING")) {
                environment = Environment.STAGING;
            } else {
                environment = null;
            }
        } else if (asString.equals("PRODUCTION")) {
            environment = Environment.PRODUCTION;
        } else {
            environment = null;
        }
        Boolean asBoolean = contentValues.getAsBoolean("metrics_enabled");
        String str = "current environment: " + environment + ", logging enabled: " + asBoolean;
        if (JournalLog.debuggable) {
            Log.d(LogTags.callerTag(), str);
        }
        // An unknown environment only skips this step; the metrics_enabled value below is still
        // applied.
        if (environment != null) {
            MetricsRepository repository = (MetricsRepository) this.settingsLazy.getValue();
            repository.getClass();
            AccountUtils.launch(repository.scope, null, 0, new CaptchaCallback(repository, environment, null), 3);
        }
        MetricsRepository repository = (MetricsRepository) this.settingsLazy.getValue();
        // metrics_enabled is required: booleanValue() on a missing value throws, even after the
        // environment work above has been started.
        AccountUtils.checkNotNull(asBoolean);
        AccountUtils.launch(repository.scope, null, 0, new ResendCallback(repository, asBoolean.booleanValue(), null), 3);
    }

    @Override // android.content.ContentProvider
    public final int delete(Uri uri, String str, String[] strArr) {
        AccountUtils.checkParameterNotNull(uri, "uri");
        return 0;
    }

    @Override // android.content.ContentProvider
    public final String getType(Uri uri) {
        AccountUtils.checkParameterNotNull(uri, "uri");
        return null;
    }

    @Override // android.content.ContentProvider
    public final Uri insert(Uri uri, ContentValues contentValues) {
        AccountUtils.checkParameterNotNull(uri, "uri");
        if (JournalLog.debuggable) {
            Log.d(LogTags.callerTag(), "insert()");
        }
        if (contentValues != null) {
            applyValues(contentValues);
            Context context = getContext();
            ContentResolver contentResolver;
            // Observers are told only after the values have been handed on, and only when both a
            // context and a resolver exist.
            if (context != null && (contentResolver = context.getContentResolver()) != null) {
                contentResolver.notifyChange(uri, null);
            }
        }
        // Returns the incoming uri unchanged, not a new row uri; with null values it still returns
        // it, without notifying anyone.
        return uri;
    }

    @Override // android.content.ContentProvider
    public final boolean onCreate() {
        if (JournalLog.debuggable) {
            Log.d(LogTags.callerTag(), "onCreate()");
        }
        return true;
    }

    @Override // android.content.ContentProvider
    public final Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        AccountUtils.checkParameterNotNull(uri, "uri");
        if (JournalLog.debuggable) {
            Log.d(LogTags.callerTag(), "query()");
        }
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"metrics_enabled", "environment"});
        // The preference key is logging_enabled even though the column is metrics_enabled; it
        // defaults to false.
        Boolean boolValueOf = Boolean.valueOf(((MetricsRepository) this.settingsLazy.getValue()).preferences().getBoolean("logging_enabled", false));
        String string = ((MetricsRepository) this.settingsLazy.getValue()).preferences().getString("environment", null);
        // With no stored environment the row reports DEVELOPMENT. valueOf throws
        // IllegalArgumentException for a stored name that is not an Environment constant, so a row
        // is built only for a valid name.
        if (string == null) {
            string = "DEVELOPMENT";
        }
        matrixCursor.addRow(new Object[]{boolValueOf, Environment.valueOf(string).name()});
        return matrixCursor;
    }

    @Override // android.content.ContentProvider
    public final int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        AccountUtils.checkParameterNotNull(uri, "uri");
        if (JournalLog.debuggable) {
            Log.d(LogTags.callerTag(), "update()");
        }
        if (contentValues != null) {
            applyValues(contentValues);
            Context context = getContext();
            ContentResolver contentResolver;
            if (context != null && (contentResolver = context.getContentResolver()) != null) {
                contentResolver.notifyChange(uri, null);
            }
        }
        // Reports one row changed on every call, including when contentValues is null and nothing
        // was applied.
        return 1;
    }
}
