/*
 * Detects an upward swipe that starts near the bottom of swipeDetector.view and, once it
 * completes, dismisses the activity's pending gesture and may show a stylus-lock toast. State
 * lives in the shared SwipeState: ACTION_DOWN arms tracking and records the start point, while
 * ACTION_CANCEL and ACTION_UP clear both.
 */
package app.di.note

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import app.actions.AppScope
import app.boot.AppPrefs
import common.CoroutineUtils
import app.di.ai2.StylusManager
import app.di.ai2.StylusMode
import app.drawable.UiUtils
import app.note.bottommenu.SwipeState
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.R

class SwipeUpTouchListener(
    private val swipeDetector: SwipeState,
    private val activity: DrawNoteActivity,
    private val view: View,
) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val action = event.actionMasked
        val startPoint = swipeDetector.startPoint

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // For example, with a height of 2000 and a minDistance of 100, only touches below
                // y 1900 arm tracking.
                if (event.y > swipeDetector.view.measuredHeight - swipeDetector.minDistance) {
                    startPoint.set(event.x, event.y)
                    swipeDetector.isTracking = true
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                startPoint.set(0f, 0f)
                swipeDetector.isTracking = false
            }
            MotionEvent.ACTION_UP -> {
                // Upward travel must exceed maxDistance: a start at 1950 and a lift at 1600 give
                // 350, which triggers when maxDistance is 300.
                val shouldTrigger = swipeDetector.isTracking &&
                    startPoint.y - event.y > swipeDetector.maxDistance

                // The reset comes before acting, so the next gesture starts unarmed even if the
                // code below throws.
                startPoint.set(0f, 0f)
                swipeDetector.isTracking = false

                if (shouldTrigger) {
                    activity.dismissPendingGesture()
                    // The toast needs all three conditions: gesture lock available, the lock
                    // preference (default true), and a stylus mode other than NONE.
                    if (CoroutineUtils.gestureLockAvailable
                        && AppPrefs.getBoolean("sp_key_lock_system_gesture", true)
                        && (com.bumptech.glide.d_2.K().get(StylusManager::class, null, null) as StylusManager)
                            .currentMode() != StylusMode.NONE
                    ) {
                        activity.toast?.cancel()
                        activity.toast = AppScope.showToast(this.view.context, R.string.state_stylus_lock, true, 20)
                        UiUtils.toUiMain(this.view, DrawActivityAction(activity, 1))
                    }
                }
            }
        }
        // Every event is consumed, including MOVE, which has no branch here.
        return true
    }
}
