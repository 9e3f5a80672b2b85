/*
 * A bottom-menu toggle that stores a "locked" preference and asks for a system gesture lock only
 * while three things hold: the item is visible, the preference is on and the host activity is
 * resumed. Visibility is worked out again on each refresh from multi-window mode, from a
 * lock-availability flag set once at construction, from the secure navigation_mode setting and
 * from the stylus mode. Construction registers the item with the host activity as a configuration
 * listener and as a lifecycle callback. Pause, resume, configuration changes, navigation-setting
 * changes and selection all go through refreshGestureState, and destroy unregisters the item.
 */
package app.doodle

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import com.motorola.journal.R
import app.note.bottommenu.LockPolicy
import app.note.bottommenu.MenuSelectableItem
import com.bumptech.glide.d_2
import app.boot.AppPrefs
import app.journal.util.preferenceProperty
import app.di.note.ActivityConfigurationCallbacks
import app.di.note.BaseNoteActivity
import app.journal.util.ContentSettingValue
import app.di.ai2.StylusManager
import stylus.StylusMode
import common.CoroutineUtils

class GestureLockItem(private val context: Context) : MenuSelectableItem(), ActivityConfigurationCallbacks {

    /**
     * Read on each access, so the title follows the current value of locked.
     */
    override val titleRes: Int get() {
        return if (locked) R.string.lock_system_gesture else R.string.unlock_system_gesture
    }

    override val presenter: LockPolicy get() {
        return policy
    }

    override val label: String get() {
        return "gesture lock"
    }

    override val layoutId: Int get() {
        return 1007
    }

    /**
     * Backed by AppPrefs.preferences under the key sp_key_lock_system_gesture, so the choice is
     * shared by every instance.
     */
    var locked: Boolean by preferenceProperty(
        AppPrefs.preferences, "sp_key_lock_system_gesture", true, false, null
    )

    override fun onItemSelected(item: MenuSelectableItem) {
        locked = !locked
        // Applies the new value before the message is posted, so the lock state already matches
        // what the message reports.
        refreshGestureState()
        d_2.o0(context, if (locked) R.string.system_gesture_locked else R.string.system_gesture_unlocked)
    }

    private var resumed = true

    private fun refreshGestureState() {
        // Recomputes isVisible first; if no activity can be found for the context, isVisible keeps
        // its previous value.
        updateLockState()
        val shouldLock = isVisible
                && locked
                && resumed
        // Any false condition passes false, so pausing or hiding the item releases the lock
        // instead of leaving it held.
        CoroutineUtils.setGestureLocked(context, shouldLock)
    }

    private fun updateLockState() {
        val activity = d_2.F(context) ?: return
        // Navigation mode 2 is gesture navigation.
        isVisible = !activity.isInMultiWindowMode
                && CoroutineUtils.gestureLockAvailable
                && navigationModeSetting.readValue() == 2
                && d_2.K().get<StylusManager>().stylusMode != StylusMode.NONE
    }

    override fun perform() {
        super.perform()
        // Stops the navigation-setting callback so it no longer calls refreshGestureState after
        // the item is done.
        navigationModeSetting.unregisterObserver()
    }

    override fun onActivityConfigurationUpdated(
        activity: Activity,
        old: Configuration?,
        newConfig: Configuration
    ) {
    }

    override fun onActivityConfigurationChanged(activity: Activity, newConfig: Configuration) {
        refreshGestureState()
    }

    override fun onActivityWindowModeChanged(
        activity: Activity,
        isInMultiWindowMode: Boolean
    ) {
    }

    override fun onActivityPaused(activity: Activity) {
        // Clearing resumed before the refresh makes shouldLock false, so the gesture lock is
        // released while the activity is in the background.
        resumed = false
        refreshGestureState()
    }

    override fun onActivityResumed(activity: Activity) {
        resumed = true
        refreshGestureState()
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Assumes the host is a BaseNoteActivity; any other activity type makes the cast throw.
        val activity = activity as BaseNoteActivity
        // Locks the same list that init locks when adding, so registration and removal cannot
        // interleave.
        synchronized(activity.configurationListeners) {
            activity.configurationListeners.remove(this)
        }
        activity.unregisterActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    private val policy: LockPolicy = LockPolicy.Never

    /**
     * Declared above the init block on purpose, because Kotlin runs initializers in order and init
     * reads this value through updateLockState.
     */
    private val navigationModeSetting: ContentSettingValue<Int> = ContentSettingValue(
        Settings.Secure::class.java, context.contentResolver, "navigation_mode", 0,
        { refreshGestureState() }, false
    )

    init {
        // Releasing the lock also serves as a probe, and its result decides whether the item can
        // ever become visible.
        CoroutineUtils.gestureLockAvailable = CoroutineUtils.setGestureLocked(context, false)
        updateLockState()

        // Register to receive updates.
        val activity = d_2.X(context) as BaseNoteActivity?
        if (activity != null) {
            // When no activity is found, nothing is registered, and only selection or setting
            // changes will refresh the state.
            synchronized(activity.configurationListeners) {
                activity.configurationListeners.add(this)
            }
            activity.registerActivityLifecycleCallbacks(this)
        }
        // Applies the starting state once, after resumed, locked and isVisible are all in place.
        refreshGestureState()
    }
}
