/*
 * Drives PKBWorker against the app's note database and checks the personal knowledge base through
 * its client API. Rows are inserted straight into note_metadata with a chosen pkb_flag. runWorker
 * starts the worker and waits for its success, and pkbData binds a PersonalKnowledgeBase client
 * and queries it. The flags helper reads back every row's flag. After a row with flag 1 is synced
 * it must be in the knowledge base, and after its flag is set to 2 it must be gone, with both
 * flags ending at 4.
 */
package com.motorola.journal.ai

import android.os.Looper
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import app.async.NoteMetaDataManager
import com.motorola.aicore.apibridge.dataV1.DataContainer
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.pkb.PersonalKnowledgeBase
import com.motorola.aicore.sdk.pkb.callback.PkbCallback
import com.motorola.journal.JournalTestRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The PKB worker sends saved notes to the personal knowledge base and removes deleted ones. */
@RunWith(JournalTestRunner::class)
class PkbSyncTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Moves the main looper 100 ms; every polling loop here uses it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Asks the stand-in service directly, as another client would. */
    private fun pkbData(fuzzy: String): String {
        // Set only by the onResult callback below, and read once the polling ends.
        var answer: String? = null
        val pkb = PersonalKnowledgeBase(app)
        pkb.bindToService(object : PkbCallback {
            override fun onBindResult(result: AIConnectionState) {}
            override fun onError(exception: Exception?) {}
            // Keeps the first text of the reply.
            override fun onResult(response: OutputData) { answer = response.data?.text?.first() }
        }, true, null)
        // Both inserted file names contain "_note.zip", so that fragment is the dataFuzzy value
        // the callers pass.
        pkb.getPkbData(DataContainer(listOf("{\"dataFuzzy\":\"$fuzzy\",\"fields\":[\"data\",\"summary\"]}")))
        // Idles at most 50 times (5 s of looper time) while no answer has come; answer!! fails the
        // test if none arrived.
        repeat(50) { if (answer == null) idle() }
        return answer!!
    }

    @Test
    fun workerSyncsSavedAndDeletedNotes() {
        // The database is reached through the Koin-registered NoteMetaDataManager's Room DAO, and
        // rows are written with SQL so the worker finds them as already saved.
        val db = GlobalContext.get().get<NoteMetaDataManager>().getDao().getNoteDao().database.openHelper.writableDatabase
        // Only the file name, summary and pkb_flag vary; note_type is 2, both dates are 1 and the
        // other flags are 0.
        fun insert(file: String, flag: Int, summary: String) = db.execSQL(
            "INSERT INTO note_metadata (file_name, note_type, date_created, date_modified, has_mime_types, is_fav, " +
                "sync_status, is_deleted, is_partial_save, ai_note, summary, pkb_flag) VALUES (?, 2, 1, 1, 0, 0, 0, 0, 0, 0, ?, ?)",
            arrayOf<Any>(file, summary, flag),
        )
        insert("kept_note.zip", 1, "a walk by the river")
        insert("gone_note.zip", 1, "an old shopping list")
        // Reads pkb_flag of every row, moving the cursor once per row.
        fun flags() = db.query("SELECT pkb_flag FROM note_metadata").use { c -> List(c.count) { c.moveToNext(); c.getInt(0) } }
        // Waits at most 100 × 50 ms for both flags to be 4, then returns without failing; the
        // callers check the results themselves.
        fun awaitDone() = repeat(100) { if (flags() != listOf(4, 4)) Thread.sleep(50) }
        runWorker()
        awaitDone()
        // Each stored note adds one "data" key to the answer, so the count of matches is the count
        // of notes: 2 after the first sync.
        assertEquals(2, Regex("\"data\"").findAll(pkbData("_note.zip")).count())

        db.execSQL("UPDATE note_metadata SET pkb_flag = 2 WHERE file_name = 'gone_note.zip'")
        runWorker()
        val left = pkbData("_note.zip")
        // The whole answer is passed as the message, so a failure shows what the knowledge base
        // returned.
        assertEquals(left, 1, Regex("\"data\"").findAll(left).count())
        assertEquals(true, left.contains("kept_note.zip") && left.contains("a walk by the river"))
        awaitDone()
        assertEquals(listOf(4, 4), flags())
    }

    private fun runWorker() {
        // startWork returns a future. The loop idles and sleeps while it is not done, and
        // future.get() then blocks if it still is not.
        val future = TestListenableWorkerBuilder<PKBWorker>(app).build().startWork()
        repeat(100) { if (!future.isDone) { idle(); Thread.sleep(50) } }
        assertEquals(ListenableWorker.Result.success(), future.get())
    }
}
