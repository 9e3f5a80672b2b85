/*
 * Forwards activity lifecycle and configuration callbacks for one DoodleEditorController. Only a
 * configuration update does real work: it launches a DelayedRefreshCoroutine for that controller
 * through AppScope. Every other callback only passes its arguments to
 * AccountUtils.checkNotNullParameter and returns. The controller is fixed at construction, and
 * each launched coroutine receives that same instance.
 */
package app.doodle;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import app.actions.AppScope;
import app.di.note.ActivityConfigurationCallbacks;
import app.di.util.AccountUtils;

public final class ActivityCallbacks implements ActivityConfigurationCallbacks {
    /**
     * Controller handed to every DelayedRefreshCoroutine this object launches; it is set once in
     * the constructor.
     */
    public final DoodleEditorController host;

    public ActivityCallbacks(DoodleEditorController syncManager) {
        this.host = syncManager;
    }

    /**
     * Only the newest configuration (the third argument) is checked, and the second configuration
     * is ignored. Each call launches a new coroutine with null as its second argument, so three
     * updates in a row launch three coroutines.
     */
    @Override // app.di.note.ActivityConfigurationCallbacks
    public final void onActivityConfigurationUpdated(Activity activity, Configuration configuration, Configuration configuration2) {
        AccountUtils.checkNotNullParameter(activity, "activity");
        AccountUtils.checkNotNullParameter(configuration2, "newConfig");
        AppScope.launch(new DelayedRefreshCoroutine(this.host, null));
    }

    @Override // app.di.note.ActivityConfigurationCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        AccountUtils.checkNotNullParameter(activity, "activity");
    }

    @Override // app.di.note.ActivityConfigurationCallbacks
    public final void onActivityDestroyed(Activity activity) {
        AccountUtils.checkNotNullParameter(activity, "activity");
    }

    @Override // app.di.note.ActivityConfigurationCallbacks
    public final void onActivityPaused(Activity activity) {
        AccountUtils.checkNotNullParameter(activity, "activity");
    }

    @Override // app.di.note.ActivityConfigurationCallbacks
    public final void onActivityResumed(Activity activity) {
        AccountUtils.checkNotNullParameter(activity, "activity");
    }

    @Override // app.di.note.ActivityConfigurationCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        AccountUtils.checkNotNullParameter(activity, "activity");
        AccountUtils.checkNotNullParameter(bundle, "outState");
    }

    @Override // app.di.note.ActivityConfigurationCallbacks
    public final void onActivityStarted(Activity activity) {
        AccountUtils.checkNotNullParameter(activity, "activity");
    }

    @Override // app.di.note.ActivityConfigurationCallbacks
    public final void onActivityStopped(Activity activity) {
        AccountUtils.checkNotNullParameter(activity, "activity");
    }

    /**
     * Unlike onActivityConfigurationUpdated, this callback only checks its arguments and launches
     * nothing.
     */
    @Override // app.di.note.ActivityConfigurationCallbacks
    public final void onActivityConfigurationChanged(Activity activity, Configuration configuration) {
        AccountUtils.checkNotNullParameter(activity, "activity");
        AccountUtils.checkNotNullParameter(configuration, "newConfig");
    }

    @Override // app.di.note.ActivityConfigurationCallbacks
    public final void onActivityWindowModeChanged(Activity activity, boolean z) {
        AccountUtils.checkNotNullParameter(activity, "activity");
    }
}
