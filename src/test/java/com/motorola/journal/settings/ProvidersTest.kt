/*
 * Checks the app's content providers, either through the resolver or by calling a provider object
 * directly. The cases cover file-provider content URIs, the note metadata and thumbnail providers'
 * caller check, the metrics settings store and the category table's insert, update, query and
 * delete. systemApp installs a package flagged as a system app. asCaller maps this process's uid
 * to a chosen package and sets the provider's calling attribution on a fresh thread before it
 * invokes the provider.
 */
package com.motorola.journal.settings

import org.robolectric.RuntimeEnvironment
import android.content.AttributionSource
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.os.Process
import app.async.NoteMetaDataManager
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.note.Note
import com.motorola.journal.note.NoteType
import com.motorola.journal.note.buildFileName
import com.motorola.journal.note.getNotesDir
import com.motorola.journal.note.getThumbnailsDir
import helper.ActivityResultHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import java.io.File
import kotlin.concurrent.thread

@RunWith(JournalTestRunner::class)
class ProvidersTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun aiFileProviderServesAppFilesByContentUri() {
        // The file lies under cacheDir/shared, a place the file provider must be able to serve.
        val file = File(context.cacheDir, "shared/photo.jpg").apply { parentFile!!.mkdirs(); writeText("jpeg bytes") }
        val uri = ActivityResultHelper.uriForFile(file, context)
        assertEquals("content", uri.scheme)
        assertEquals("com.motorola.journal.fileprovider", uri.authority)
        // Reading through the resolver proves the content URI maps back to the same file's bytes.
        assertEquals("jpeg bytes", context.contentResolver.openInputStream(uri)!!.reader().readText())
    }

    /** A system app reads the notes' rows and thumbnails; any other app gets nothing. */
    @Test
    fun noteAndThumbnailProvidersServeSystemApps() {
        val header = Note.Header(NoteType.TEXT).apply {
            title = "Groceries"
            realPath = File(getNotesDir(context).apply { mkdirs() }, buildFileName(NoteType.TEXT, true)).absolutePath
        }
        // The row is inserted through the Koin-held metadata manager, blocking until the insert
        // completes.
        runBlocking { GlobalContext.get().get<NoteMetaDataManager>().insertMetaData(header) }
        File(getThumbnailsDir(), "n1.png").writeText("png bytes")
        // The note row is addressed by the header's file name, the last segment of the realPath
        // set above.
        val note = Uri.parse("content://com.motorola.journal.noteprovider/note_metadata/${header.fileName}")
        val thumbnail = Uri.parse("content://com.motorola.journal.thumbnailprovider/Thumbnails/n1.png")

        val title = asCaller(note, systemApp()) {
            it.query(note, arrayOf("title"), null, null, null)!!.use { c -> c.moveToFirst(); c.getString(0) }
        }
        assertEquals("Groceries", title)
        // No projection asks for all the columns.
        assertEquals("Groceries", asCaller(note, systemApp()) {
            it.query(note, null, null, null, null)!!.use { c -> c.moveToFirst(); c.getString(c.getColumnIndexOrThrow("title")) }
        })
        assertEquals("png bytes", asCaller(thumbnail, systemApp()) { ParcelFileDescriptor.AutoCloseInputStream(it.openFile(thumbnail, "r")).reader().readText() })
        // Any other package gets a null cursor rather than an exception.
        assertNull(asCaller(note, "com.example.other") { it.query(note, arrayOf("title"), null, null, null) })
    }

    /** The metrics settings a system settings app writes come back from a query. */
    @Test
    fun metricsSettingsProvider() {
        val uri = Uri.parse("content://com.motorola.journal.metrics/settings")
        context.contentResolver.insert(uri, ContentValues().apply { put("environment", "STAGING"); put("metrics_enabled", true) })
        // Polls up to 100 times, 50 ms apart, because the insert's effect shows in a query only
        // after some delay.
        repeat(100) {
            context.contentResolver.query(uri, null, null, null, null)!!.use { c ->
                c.moveToFirst()
                // Column 0 holds metrics_enabled as the string "true" and column 1 holds the
                // environment.
                if (c.getString(0) == "true" && c.getString(1) == "STAGING") return
            }
            Thread.sleep(50)
        }
        throw AssertionError("metrics settings not stored")
    }

    /** Categories through the group provider land in the category table. */
    @Test
    fun groupProviderCrud() {
        val uri = Uri.parse("content://com.motorola.journal.groupprovider/category")
        // cat_id 7 is the key every later selection uses.
        context.contentResolver.insert(uri, ContentValues().apply { put("_name", "Work"); put("cat_id", 7) })
        context.contentResolver.update(uri, ContentValues().apply { put("_name", "Office") }, "cat_id = ?", arrayOf("7"))
        context.contentResolver.query(uri, arrayOf("_name"), "cat_id = ?", arrayOf("7"), null)!!.use {
            it.moveToFirst()
            assertEquals("Office", it.getString(0))
        }
        // The delete must report exactly one removed row.
        assertEquals(1, context.contentResolver.delete(uri, "cat_id = ?", arrayOf("7")))
    }

    /** An installed system app sharing this test's uid (the caller's uid is checked against its package). */
    private fun systemApp(): String {
        val name = "com.android.systemui"
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = name
            applicationInfo = ApplicationInfo().apply { packageName = name }
        })
        shadowOf(context.packageManager).getInternalMutablePackageInfo(name).applicationInfo.flags += ApplicationInfo.FLAG_SYSTEM
        return name
    }

    /**
     * Runs [call] on the provider of [uri] as a binder call from app [pkg] reaches it: on a thread of
     * its own, with [pkg] as the calling package (Robolectric's resolver calls as this app).
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> asCaller(uri: Uri, pkg: String, call: (ContentProvider) -> T): T {
        // This process's uid now maps to pkg and the app's own package, so a uid-to-package check
        // on the caller sees pkg.
        shadowOf(context.packageManager).setPackagesForUid(Process.myUid(), pkg, context.packageName)
        val provider = ShadowContentResolver.getProvider(uri)
        // The provider keeps its calling attribution in a ThreadLocal field, read here by
        // reflection.
        val field = ContentProvider::class.java.getDeclaredField("mCallingAttributionSource").apply { isAccessible = true }
        var result: Result<T>? = null
        // A fresh thread confines the attribution to this one call, and join waits for the call
        // before returning.
        thread {
            (field.get(provider) as ThreadLocal<AttributionSource>).set(AttributionSource.Builder(Process.myUid()).setPackageName(pkg).build())
            // runCatching carries any exception out of the worker thread, and getOrThrow rethrows
            // it on the test thread.
            result = runCatching { call(provider) }
        }.join()
        return result!!.getOrThrow()
    }
}
