/*
 * Static package-manager helpers: a fixed set of activity component names, a one-time step that
 * enables two launcher components, a system-app check, and a setter that changes a component's
 * enabled state only when it differs. enableLauncherComponents relies on setComponentEnabled and
 * on a boolean kept in AppPrefs, so the enabling runs only until that preference is set.
 */
package app.journal.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import app.boot.AppPrefs;

import java.util.Objects;

public abstract class ComponentUtils {
    public static final ComponentName UNLIMITED_CANVAS;
    public static final ComponentName MERGED_NOTES;
    public static final ComponentName TEXT_NOTE;
    public static final ComponentName NOTE_MANAGER;

    static {
        // Each flattened name is parsed and checked; a string that fails to parse makes class
        // initialisation fail with a NullPointerException. Only four of the parsed names are kept
        // in the public fields.
        Objects.requireNonNull(ComponentName.unflattenFromString("com.google.android.keep/com.google.android.keep.activities.BrowseActivity"));
        Objects.requireNonNull(ComponentName.unflattenFromString("com.motorola.journal/com.motorola.journal.manager.NoteManagerActivity"));
        Objects.requireNonNull(ComponentName.unflattenFromString("com.motorola.colorbook/com.motorola.colorbook.ui.main.MainActivity"));
        Objects.requireNonNull(ComponentName.unflattenFromString("com.motorola.handwritingcalculator/com.motorola.handwritingcalculator.ui.HandwritingActivity"));
        Objects.requireNonNull(ComponentName.unflattenFromString("com.motorola.camera3/com.motorola.camera.Camera"));
        Objects.requireNonNull(ComponentName.unflattenFromString("com.motorola.camera2/com.motorola.camera.Camera"));
        Objects.requireNonNull(ComponentName.unflattenFromString("com.motorola.screenshoteditor/.MainActivity"));
        ComponentName componentName = ComponentName.unflattenFromString("com.motorola.journal/com.motorola.journal.manager.NoteManagerActivity");
        Objects.requireNonNull(componentName);
        NOTE_MANAGER = componentName;
        ComponentName componentName2 = ComponentName.unflattenFromString("com.motorola.journal/com.motorola.journal.note.text.JournalNoteActivity");
        Objects.requireNonNull(componentName2);
        TEXT_NOTE = componentName2;
        ComponentName componentName3 = ComponentName.unflattenFromString("com.motorola.journal/com.motorola.journal.MergedNotesActivity");
        Objects.requireNonNull(componentName3);
        MERGED_NOTES = componentName3;
        ComponentName componentName4 = ComponentName.unflattenFromString("com.motorola.journal/com.motorola.journal.UnlimitedCanvasActivity");
        Objects.requireNonNull(componentName4);
        UNLIMITED_CANVAS = componentName4;
        Objects.requireNonNull(ComponentName.unflattenFromString("com.motorola.journal/com.motorola.journal.note.text.JournalNoteActivity"));
    }

    public static void enableLauncherComponents(Context context) {
        // The flag is written only after both components are enabled, so if either call throws,
        // the whole step runs again next time.
        if (AppPrefs.getBoolean("launcher_component_enabled", false)) {
            return;
        }
        Boolean bool = Boolean.TRUE;
        setComponentEnabled(context, bool, NOTE_MANAGER);
        setComponentEnabled(context, bool, TEXT_NOTE);
        AppPrefs.setBoolean("launcher_component_enabled", true);
    }

    public static boolean isSystemApp(Context context, String packageName) {
        JournalLog.logDebug(" isSystemApp " + packageName);
        // An empty name or a null context returns false without a package-manager lookup; a null
        // packageName throws on isEmpty.
        if (!packageName.isEmpty() && context != null) {
            try {
                // An unknown package lands in the catch below and the method returns false.
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 128);
                if (applicationInfo != null) {
                    // True for a preinstalled system app (FLAG_SYSTEM, bit 1) or an updated system
                    // app (FLAG_UPDATED_SYSTEM_APP, bit 128).
                    return (applicationInfo.flags & 1) != 0 || (applicationInfo.flags & 128) != 0;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("AppUtil", "Exception name not found", e);
            }
        }
        return false;
    }

    public static void setComponentEnabled(Context context, Boolean bool, ComponentName componentName) {
        int i;
        // Auto-unboxing means a null Boolean throws a NullPointerException here.
        if (bool) {
            // 1 and 2 are PackageManager's ENABLED and DISABLED states; the manifest DEFAULT state
            // (0) is never requested.
            i = 1;
        } else {
            i = 2;
        }
        int componentEnabledSetting = context.getPackageManager().getComponentEnabledSetting(componentName);
        JournalLog.logDebug(" enable " + componentName + " newState = " + i + "currentState" + componentEnabledSetting);
        // The state is written only on change. Example: enabling a component already at 1 does
        // nothing, while one at 0 or 2 is set to 1. Flag 1 is DONT_KILL_APP, so the process keeps
        // running when the state changes.
        if (i != componentEnabledSetting) {
            context.getPackageManager().setComponentEnabledSetting(componentName, i, 1);
        }
    }
}
