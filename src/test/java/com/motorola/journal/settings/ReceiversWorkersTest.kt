/*
 * Exercises broadcast receivers and workers against seeded app state. One case sends a boot
 * broadcast that starts the database upgrade work. Another checks the pre-boot receiver's terms
 * flag and component changes. A third runs the check-in and metrics upload workers against a local
 * metrics backend after a password sign-in. State is seeded through SyncStateManager prefs,
 * AppPrefs, the metadata manager and providers, and waitFor idles the main looper between polls.
 */
package com.motorola.journal.settings

import android.app.Application
import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import app.async.NoteMetaDataManager
import account.lenovoIdServer
import account.signIn
import account.signInScreen
import app.boot.AppPrefs
import com.lenovo.lsf.lenovoid.STInfo
import app.journal.util.ComponentUtils
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.checkin.CheckInWorker
import com.motorola.journal.note.Note
import com.motorola.journal.note.NoteType
import com.motorola.journal.note.getNotesDir
import com.motorola.journal.sync.SyncStateManager
import com.motorola.metrics.backend.MetricsBackendServer
import com.motorola.metrics.worker.MetricsUploadWorker
import kotlinx.coroutines.runBlocking
import metrics.registry.MetricsRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(JournalTestRunner::class)
class ReceiversWorkersTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Looked up from Koin on every read instead of being held in a field.
     */
    private val sync get() = GlobalContext.get().get<SyncStateManager>()

    /** After a reboot the DB upgrade work reads each journal note's data into its row. */
    @Test
    fun bootRunsTheDatabaseUpgrade() {
        // SynchronousExecutor runs each piece of enqueued work inline, so the upgrade completes
        // within the broadcast handling.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // Clearing the completion flag makes the boot path run the phase-two upgrade.
        sync.prefs.edit().putBoolean("db_upg_phase2_complete", false).apply()
        val file = File(getNotesDir(app).apply { mkdirs() }, "MotoJournalNote_20240101_120000_7.mntj")
        // A minimal journal note archive: a single data.data entry whose html references an audio
        // file.
        ZipOutputStream(file.outputStream()).use {
            it.putNextEntry(ZipEntry("data.data"))
            it.write("{\"html\":\"js_read_audio_file/a.wav\"}".toByteArray())
        }
        val header = Note.Header(NoteType.JOURNALNOTE).apply { realPath = file.absolutePath }
        runBlocking { GlobalContext.get().get<NoteMetaDataManager>().insertMetaData(header) }

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // The ACTION_RELOAD broadcast marks the end of the upgrade; the flag and the row are
        // checked only after it.
        waitFor { shadowOf(app).broadcastIntents.any { it.action == "com.motorola.journal.ACTION_RELOAD" } }
        assertTrue(sync.prefs.getBoolean("db_upg_phase2_complete", false))
        val row = runBlocking { GlobalContext.get().get<NoteMetaDataManager>().getDao().getNoteDao().checkFileExists(file.name) }!!
        assertEquals(2, row.hasMimeTypes)
    }

    /** Pre-boot: a user who read the guide has accepted the terms; the receiver then turns itself off. */
    @Test
    fun preBootCompleted() {
        // The guide having been read is the condition for marking the terms accepted.
        AppPrefs.setBoolean("guide_has_been_read", true)
        app.sendBroadcast(Intent(Intent.ACTION_PRE_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppPrefs.getBoolean("cta_dialog_advanced_condition_accepted", false))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            app.packageManager.getComponentEnabledSetting(ComponentName(app, PreBootCompletedReceiver::class.java)))
        // no AI services and no notes: the launcher entries go
        waitFor { AppPrefs.getBoolean("launcher_component_disable_complete", false) }
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.packageManager.getComponentEnabledSetting(ComponentUtils.NOTE_MANAGER))
    }

    /**
     * After a password sign-in, made before the metrics store exists, the daily check-in and the
     * daily stats upload post to the metrics backend with the account's ticket.
     */
    @Test
    fun checkInAndMetricsUpload() {
        val server = MetricsBackendServer.start()
        // The backend's URL reaches the app through a system property, which the finally block
        // clears along with stopping the server.
        System.setProperty("metrics.server", server.url())
        try {
            val ids = lenovoIdServer().apply { addAccount("bob@example.com", "Secret12", false) }
            var ticket: STInfo? = null
            signInScreen { ticket = it }.signIn("bob@example.com", "Secret12")
            // Both the account ticket and the metrics store's token must exist before the settings
            // provider turns metrics on.
            waitFor { ticket != null && metricsPrefs().contains("token") }
            app.contentResolver.insert(Uri.parse("content://com.motorola.journal.metrics/settings"),
                ContentValues().apply { put("environment", "PRODUCTION"); put("metrics_enabled", true) })
            // The key lf is what the later check-in event is matched on at the server.
            AppPrefs.putInt(3, "lf")
            waitFor { app.getSharedPreferences("metric_preference", 0).getBoolean("logging_enabled", false) }

            assertEquals(ListenableWorker.Result.success(), TestListenableWorkerBuilder<CheckInWorker>(app).build().doWork())
            waitFor { server.events.any { "\"lf\"" in it } }
            // The last token the server received must resolve to the signed-in account.
            assertEquals("bob@example.com", ids.accountOfTicket(server.tokens.last()))

            MetricsRegistry.sdk.record(app, "note_created", null)
            // The upload is run only after the recorded event has been written to the metric_map
            // preference.
            waitFor { metricsPrefs().getString("metric_map", null) != null }
            runBlocking { TestListenableWorkerBuilder<MetricsUploadWorker>(app).build().doWork() }
            assertTrue(server.events.last().contains("note_created"))
            assertEquals("bob@example.com", ids.accountOfTicket(server.tokens.last()))
            assertTrue(metricsPrefs().contains("last_upload_time"))
        } finally {
            System.clearProperty("metrics.server")
            server.stop()
        }
    }

    private fun metricsPrefs() = app.getSharedPreferences("metrics", 0)

    private fun waitFor(condition: () -> Boolean) {
        // Up to 400 tries, 25 ms apart; the looper is idled before each check so posted work has
        // run.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
