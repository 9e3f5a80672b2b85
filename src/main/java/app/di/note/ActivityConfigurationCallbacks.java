/*
 * Extends the platform activity lifecycle callbacks with hooks for configuration changes,
 * configuration updates that carry a second configuration, and window-mode switches. The window
 * focus hook defaults to doing nothing.
 */
package app.di.note;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

public interface ActivityConfigurationCallbacks extends Application.ActivityLifecycleCallbacks {
    void onActivityConfigurationChanged(Activity activity, Configuration configuration);

    void onActivityConfigurationUpdated(Activity activity, Configuration configuration, Configuration otherConfiguration);

    void onActivityWindowModeChanged(Activity activity, boolean enabled);

    default void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }
}
