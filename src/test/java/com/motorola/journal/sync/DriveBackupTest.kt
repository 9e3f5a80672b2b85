package com.motorola.journal.sync

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.async.NoteMetaDataManager
import app.di.note.NoteViewModel
import app.json.NoteGson
import com.google.android.gms.auth.standin.AccountService
import com.google.drive.standin.DriveServer
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.drive.SignInActivity
import com.motorola.journal.fragment.notes.NotesFragment
import com.motorola.journal.manager.NoteManagerActivity
import com.motorola.journal.manager.newFolder
import com.motorola.journal.note.Note
import com.motorola.journal.note.NoteCallback
import com.motorola.journal.note.NoteDeleter
import com.motorola.journal.note.NoteType
import com.motorola.journal.note.buildFileName
import com.motorola.journal.note.getNotesDir
import helper.ActivityResultHelper
import kotlinx.coroutines.runBlocking
import model.Category
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNotificationManager
import java.io.File
import java.nio.file.Files

/**
 * The Drive backup against the stand-in Drive server: a = the first app instance backs its notes
 * and categories up, then an edit, a delete and a new folder follow; b = a fresh instance (new
 * data dir, same Drive) restores them; c = an expired token posts the sign-in notification.
 */
@RunWith(JournalTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class DriveBackupTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: DriveServer

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        server = DriveServer.start(drive)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun a_notesAndCategoriesGoUpAndChangesFollow() {
        val first = newNote("first")
        val second = newNote("second")
        get<NoteViewModel>().addCategory(Category(1, 11L, "Work", 2, 5L, 6L, 0))
        signIn()
        assertEquals(WorkInfo.State.SUCCEEDED, runWork("MotoNoteInitialSync").state)
        assertEquals(listOf(first.fileName!!, second.fileName!!, "note_category.txt").sorted(), server.names().toList())
        val remoteId = row(first)!!.remoteFileId!!
        assertEquals(1, row(first)!!.syncStatus)
        assertTrue(get<SyncStateManager>().prefs.getBoolean("initial_sync_complete", false))

        // the first note is edited and saved again, the second deleted from the list
        writeArchive(first, "first, edited")
        runBlocking { get<NoteMetaDataManager>().upsertNoteMetaData(first) }
        (get<NoteCallback>() as NoteDeleter).deleteNotes(listOf(second))
        shadowOf(Looper.getMainLooper()).idle()
        // and a folder is made in the home screen's folder menu
        val home = Robolectric.buildActivity(NoteManagerActivity::class.java).setup()
        newFolder(home.get().supportFragmentManager.fragments.filterIsInstance<NotesFragment>().single(), "Lighthouses")
        home.pause().stop().destroy()
        assertTrue(get<SyncStateManager>().prefs.getBoolean("category_updated", false))
        assertEquals(WorkInfo.State.SUCCEEDED, runWork("MotoNoteAutoSync").state)
        assertEquals(listOf(first.fileName!!, "note_category.txt").sorted(), server.names().toList())
        assertTrue(File(drive, remoteId).readBytes().contentEquals(File(first.realPath!!).readBytes()))
        assertEquals(1, row(first)!!.syncStatus)
        assertEquals(null, row(second))
        val categoryFile = File(drive, get<SyncStateManager>().prefs.getString("category_remote_file_id", null)!!).readText()
        assertTrue(categoryFile, categoryFile.contains("Lighthouses") && categoryFile.contains("Work"))
        assertFalse(get<SyncStateManager>().prefs.getBoolean("category_updated", false))
    }

    @Test
    fun b_freshInstanceRestoresTheBackup() {
        signIn()
        assertEquals(WorkInfo.State.SUCCEEDED, runWork("MotoNoteInitialSync").state)
        val restored = getNotesDir(app).list()!!.toList()
        assertEquals(1, restored.size)
        val row = runBlocking { get<NoteMetaDataManager>().getDao().getNoteDao().checkFileExists(restored[0]) }
        assertNotNull(row!!.remoteFileId)
        assertEquals(listOf("Work", "Lighthouses"), get<NoteViewModel>().getCategories().mapNotNull { it.name })
        // the restored folders are the backup's own: no upload is asked for
        assertFalse(get<SyncStateManager>().prefs.getBoolean("category_updated", false))

        // the LOGIN screen once more while signed in turns the backup off: a save queues no sync
        Robolectric.buildActivity(SignInActivity::class.java, loginIntent()).setup()
        assertFalse(get<SyncStateManager>().isSyncOn)
        get<NoteSyncManager>().scheduleSync(false)
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("MotoNoteAutoSync").get().isEmpty())
    }

    @Test
    fun c_expiredTokenAsksToSignInAgain() {
        val note = newNote("third")
        signIn()
        AccountService.expireToken()
        runWork("MotoNoteInitialSync")
        val notifications = Shadow.extract<ShadowNotificationManager>(app.getSystemService(NotificationManager::class.java))
        assertNotNull(notifications.getNotification(145))
        assertEquals(SyncState.RETRY_AUTH, get<SyncStateManager>().getSyncState())
        assertFalse(get<SyncStateManager>().prefs.getBoolean("initial_sync_complete", false))
        assertEquals(0, row(note)!!.syncStatus)
    }

    /** A text note archive in the notes folder with its metadata row, as the editor saves it. */
    private fun newNote(title: String): Note.Header {
        val header = Note.Header(NoteType.TEXT).apply { this.title = title }
        header.realPath = File(getNotesDir(app).apply { mkdirs() }, buildFileName(NoteType.TEXT, true)).absolutePath
        writeArchive(header, title)
        runBlocking { get<NoteMetaDataManager>().insertMetaData(header) }
        return header
    }

    private fun writeArchive(header: Note.Header, text: String) {
        val work = Files.createTempDirectory("note").toFile()
        File(work, header.headerFile).writeText(NoteGson.gson().toJson(header))
        File(work, header.dataFile).writeText("{\"html\":\"<p>$text</p>\"}")
        ActivityResultHelper.copyDir(work, File(header.realPath!!))
    }

    private fun row(header: Note.Header) =
        runBlocking { get<NoteMetaDataManager>().getDao().getNoteDao().checkFileExists(header.fileName) }

    /** Turns the backup on as settings does: the LOGIN screen, the account picked on the sign-in screen. */
    private fun signIn() {
        val activity = Robolectric.buildActivity(SignInActivity::class.java, loginIntent()).setup().get()
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, AccountService.signIn(app, "user@example.com"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(get<SyncStateManager>().isSyncOn)
    }

    private fun loginIntent() = Intent("com.motorola.journal.databackup.LOGIN").setPackage(app.packageName)

    /** Runs what is queued under the name once the network is there: the app chains each sync asked for after the queued one. The last one's result. */
    private fun runWork(name: String): WorkInfo {
        val work = WorkManager.getInstance(app)
        val queued = work.getWorkInfosForUniqueWork(name).get().filter { !it.state.isFinished }.map { it.id }
        val started = mutableSetOf<java.util.UUID>()
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            val infos = queued.map { work.getWorkInfoById(it).get()!! }
            if (infos.all { it.state.isFinished }) return infos.firstOrNull { it.state != WorkInfo.State.SUCCEEDED } ?: infos.last()
            infos.filter { it.state == WorkInfo.State.ENQUEUED && started.add(it.id) }
                .forEach { WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(it.id) }
            Thread.sleep(25)
        }
        throw AssertionError("$name did not finish")
    }

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    companion object {
        /** The Drive both app instances back up to (a new data dir each test, the same server files). */
        val drive: File = Files.createTempDirectory("drive").toFile()
    }
}
