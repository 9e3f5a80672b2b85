/*
 * Launches the app's launcher activity under Robolectric from a plain main method and reports what
 * it shows. main runs the Screen class through JUnitCore, prints each failure's stack trace to
 * stderr and sets the exit status from the result. Screen.show starts two local servers first, so
 * they are up before the activity is built. It then looks the launcher up from the package
 * manager's launch intent, drives it to visible and drains the main looper. Last, it prints the
 * visible texts depth-first and draws the decor view into a PNG.
 */
package com.motorola.journal.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.lenovo.lsf.lenovoid.server.LenovoIdServer;
import com.motorola.journal.JournalTestRunner;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app for a person to look at: Robolectric (the app's host here) starts the process
 * through the manifest (providers, initializers), launches the manifest's launcher activity,
 * prints the texts the screen shows and writes the window to a PNG.
 * Run from the project root: mvn -q -Pshow-app -DskipTests test
 */
public final class ShowApp {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(Screen.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Exit status is 0 only when no test failed and 1 otherwise, so a script can tell that the
        // run broke.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics make draw produce real pixels; the qualifiers give 411 by 891 dp at xxhdpi,
     * three pixels per dp, so a 1233 by 2673 pixel screen.
     */
    @RunWith(JournalTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public static final class Screen {
        @Test
        public void show() throws Exception {
            LenovoIdServer.start();
            // the stand-in Drive server of the backup (stubs/), its files under target/drive
            com.google.drive.standin.DriveServer.start(new File("target/drive"));
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // getLaunchIntentForPackage returns null when no activity declares the launcher
            // category, and this line then throws.
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
            // Runs the work the activity posted while starting, so the texts and pixels are those
            // of the settled screen.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen of " + launcher.getName() + ":");
            printTexts(root);
            // A decor view left at zero width or height makes createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
            dir.mkdirs();
            File png = new File(dir, launcher.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote " + png.getAbsolutePath());
        }

        private static void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}
