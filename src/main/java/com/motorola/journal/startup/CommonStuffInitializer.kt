/*
 * Runs app-wide startup once the SP, Koin, stylus and WorkManager initializers have finished. It
 * gives the composer pool its context and queues the pool's preload for the next time the main
 * looper is idle. It starts the startup coroutine without waiting for it, enqueues a daily
 * check-in job, and registers a screen-state receiver. Finally it resolves SyncStateManager so
 * that manager's startup check runs.
 */
package com.motorola.journal.startup

import android.content.Context
import android.content.IntentFilter
import android.os.Looper
import android.util.Log
import androidx.startup.Initializer
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import appinit.startupCoroutine
import com.bumptech.glide.d_2
import com.motorola.journal.checkin.CheckInWorker
import com.motorola.journal.sync.SyncStateManager
import app.composer.pool.ComposerPool
import app.composer.pool.ComposerPoolPreloader
import app.composer.pool.TextComposerView
import app.journal.util.AppState
import app.journal.util.JournalLog
import app.journal.util.ScreenStateReceiver
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CommonStuffInitializer : Initializer<Int> {

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf(
            SpInitializer::class.java,
            KoinInitializer::class.java,
            StylusManagerInitializer::class.java,
            // create() enqueues the check-in work: WorkManager must be initialized first
            androidx.work.WorkManagerInitializer::class.java,
        )
    }

    /**
     * Always returns 0, and nothing reads that value as a count.
     */
    override fun create(context: Context): Int {
        JournalLog.d { "create CommonStuffInitializer" }

        // The pool gets the context passed to create() before any preload can use it.
        // The container holds the pool as its TextComposerView single.
        val composerPool = d_2.K().get<TextComposerView>().apply {
            this.context = context
        }
        // Looper.myQueue() is the calling thread's queue, so the preload waits until that thread
        // has no pending messages rather than running during create().
        Looper.myQueue().addIdleHandler(ComposerPoolPreloader(composerPool))

        // Nothing waits for this launch, so create() carries on while the startup coroutine runs
        // on the IO dispatcher.
        GlobalScope.launch(Dispatchers.IO) { startupCoroutine() }

        val backupRequest = PeriodicWorkRequest.Builder(CheckInWorker::class.java, 24, TimeUnit.HOURS)
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        calendar.timeZone = TimeZone.getDefault()
        // First run at the next local midnight
        calendar.apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            // This step moves the calendar to the next local midnight. At 22:30 it becomes
            // tomorrow's 00:00, so the delay is 1.5 hours, or 5,400,000 ms; exactly at midnight
            // the delay is a full day.
            add(Calendar.DAY_OF_MONTH, 1)
        }
        backupRequest.setInitialDelay(
            calendar.timeInMillis - System.currentTimeMillis(),
            TimeUnit.MILLISECONDS
        )
        val backupWorkRequest = backupRequest.build()
        try {
            val workManager = WorkManager.getInstance(context)
            // With KEEP, an already enqueued "check-in" job keeps its schedule, so starting the
            // app each day never resets the midnight delay.
            workManager.enqueueUniquePeriodicWork("check-in", ExistingPeriodicWorkPolicy.KEEP, backupWorkRequest)
        } catch (e: Exception) {
            // A WorkManager failure is only logged, so the rest of startup still runs.
            Log.e("CheckInWorker", "Init WorkManager error", e)
        }

        // The receiver is registered through the application context, so it is not tied to the
        // lifetime of the context passed to create().
        AppState.appContext = context.applicationContext
        AppState.screenReceiver = ScreenStateReceiver()
        val screenFilter = IntentFilter()
        screenFilter.addAction("android.intent.action.SCREEN_ON")
        screenFilter.addAction("android.intent.action.SCREEN_OFF")
        screenFilter.addAction("android.intent.action.USER_PRESENT")
        AppState.appContext.registerReceiver(
            AppState.screenReceiver,
            screenFilter,
            Context.RECEIVER_EXPORTED
        )
        // The instance is resolved only for its init block, which sets the sync state to INIT when
        // the state is NONE and the notes directory is empty.
        d_2.K().get<SyncStateManager>()
        return 0
    }
}
