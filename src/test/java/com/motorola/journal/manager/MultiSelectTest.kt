/*
 * Drives the home note list as a user would under Robolectric. Notes are saved with the shared
 * helpers, the all-notes fragment is found in the home activity, and cards are chosen by long
 * press or touch and then acted on from the action-mode bar. The first test checks three things: a
 * selection ended with Back leaves no card marked, compound delete removes the chosen notes from
 * the list, the database and the notes folder, and the share broadcast brings in a note saved
 * afterwards. The second test puts a proxy in place of the system print manager binder, so the
 * document adapter the app hands over can be laid out, written to a PDF and checked page by page.
 * Every step waits with idle or await, because the list loads on background threads.
 */
package com.motorola.journal.manager

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.ICancellationSignal
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.print.ILayoutResultCallback
import android.print.IPrintDocumentAdapter
import android.print.IPrintManager
import android.print.IWriteResultCallback
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentInfo
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.boot.AppPrefs
import app.constraints.tracking.NoteMetaDataRepository
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.R
import com.motorola.journal.fragment.BaseFragment
import com.motorola.journal.note.NoteType
import com.motorola.journal.note.getNotesDirectory
import com.motorola.journal.note.getThumbnailsDir
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowServiceManager
import java.io.File
import java.lang.reflect.Proxy

@RunWith(JournalTestRunner::class)
class MultiSelectTest {
    /**
     * Only the RecyclerView's attached children are read, so this lists the cards currently laid
     * out, in display order; the size checks on three or four notes depend on all of them being
     * laid out.
     */
    private fun BaseFragment.rows() = (0 until noteRecyclerView.childCount).map { noteRecyclerView.getChildAt(it) }
    /**
     * A card bound before its data has arrived shows an empty title, which is why the waits also
     * require that "" is absent.
     */
    private fun BaseFragment.titles() = rows().map { it.findViewById<TextView>(R.id.text_view_title).text.toString() }
    /**
     * Throws NoSuchElementException when no laid-out card has this title, so a missing note fails
     * at the lookup.
     */
    private fun BaseFragment.row(title: String) = rows().first { it.findViewById<TextView>(R.id.text_view_title).text.toString() == title }

    @Test
    fun multiSelectDeletesTheChosenNotes() {
        // The activity is set up before any note exists, so the list has to pick the notes up
        // afterwards; the await below allows for that.
        val activity = Robolectric.buildActivity(NoteManagerActivity::class.java).setup().get()
        // The modified time is also the file name's timestamp, so these become
        // MotoTextNote_1000/2000/3000.mntt, and the list orders them newest first, with Trip on
        // top.
        saveNote(NoteType.TEXT, "Groceries", modified = 1_000)
        saveNote(NoteType.TEXT, "Ideas", modified = 2_000)
        saveNote(NoteType.TEXT, "Trip", modified = 3_000)
        // The home activity holds several BaseFragment pages; only the ALLNOTES one is expected to
        // list all three notes.
        val notes = activity.supportFragmentManager.fragments.filterIsInstance<BaseFragment>().first { it.noteType == NoteType.ALLNOTES }
        // await runs 300 rounds of a 50 ms idle and a 50 ms sleep, about 30 s in all. It returns
        // quietly on timeout, so a list that never loads fails at the next assertion.
        await { notes.titles().size == 3 && "" !in notes.titles() }
        // The badge view on a card, which is shown while that card is selected.
        fun mark(title: String) = notes.row(title).findViewById<View>(R.id.icon_badge)
        // a selection held on a card and ended with Back, twice: each end clears every mark, and the notes stay listed
        for (title in listOf("Groceries", "Ideas")) {
            // The card's top-left corner in window coordinates; 50 px inward lands inside the
            // card, so the touch reaches it through the activity's dispatch as a finger's would.
            val at = IntArray(2).also { notes.row(title).getLocationInWindow(it) }
            val (x, y) = at[0] + 50f to at[1] + 50f
            // Down, then a full second of idling, then Up at the same point: the hold outlasts the
            // long-press timeout, so the gesture starts a selection instead of opening the note.
            activity.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0))
            idle(1_000)
            activity.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
            idle()
            // The held card is marked before Back is pressed, so the check after Back shows that
            // Back cleared the mark.
            assertTrue(mark(title).isShown)
            // Back goes to the decor view as a down and up pair, the way a key press arrives, and
            // ends the action mode.
            listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { activity.window.decorView.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
            idle()
            // One assertion for three facts: the action mode is gone, all three notes are still
            // listed, and no card is selected or badged. The message names the loop pass that
            // failed.
            assertEquals("after $title", listOf(null, 3, 0), listOf(notes.actionMode, notes.titles().size, notes.rows().count { it.isSelected || it.findViewById<View>(R.id.icon_badge).isShown }))
        }

        // The long click starts selecting with Groceries; while the action mode is on, a plain
        // click adds Ideas instead of opening it.
        notes.row("Groceries").performLongClick()
        notes.row("Ideas").performClick()
        assertNotNull(notes.actionMode)
        assertEquals(2, notes.selectedIds.size)
        // a chosen card shows its mark, the other card none
        idle()
        // A width above zero shows the badge was actually laid out, not only made visible.
        assertTrue(mark("Groceries").isShown && mark("Groceries").width > 0 && !mark("Trip").isShown)
        // Delete sits in the action bar, found through the decor view, and asks for confirmation
        // in a dialog whose OK is clicked next.
        activity.window.decorView.findViewById<TextView>(R.id.action_compound_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.button_ok).performClick()
        await { notes.titles() == listOf("Trip") }

        assertEquals(listOf("Trip"), notes.titles())
        val repository = GlobalContext.get().get<NoteMetaDataRepository>()
        // Only Trip's row still counts as active after the delete.
        assertEquals(1, runBlocking { repository.getNoteDao().countActiveNotes() })
        // Groceries's archive is gone from the notes folder and Trip's is still there; Ideas's
        // file is not checked.
        assertFalse(java.io.File(getNotesDirectory(), "MotoTextNote_1000.mntt").exists())
        assertTrue(java.io.File(getNotesDirectory(), "MotoTextNote_3000.mntt").exists())

        // a note added elsewhere shows once the app's share broadcast arrives
        saveNote(NoteType.TEXT, "Later", modified = 4_000)
        // The new note goes straight to the repository. The broadcast, sent with the app's action
        // and permission, is what the list is expected to react to.
        activity.sendBroadcast(Intent("moto.note.share.notes"), "com.motorola.journal.ONLY_MOTO_NOTE")
        // Later, at 4_000, is the newest and so is listed first.
        await { notes.titles() == listOf("Later", "Trip") }
        assertEquals(listOf("Later", "Trip"), notes.titles())
    }

    /**
     * The system's print service, as the print spooler drives it: it takes the document the app
     * hands to PrintManager, lays it out on A4 and has it written to a PDF file.
     */
    private class PrintService {
        /**
         * Set by the proxy when the app calls print. It is null until then, so print() below may
         * only run after the test has waited for it.
         */
        var document: IPrintDocumentAdapter? = null

        /**
         * Registration happens on construction, so the test must create this before building the
         * activity, which it does.
         */
        init {
            val app = RuntimeEnvironment.getApplication()
            // Turns the printing feature on in the package manager.
            shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_PRINTING, true)
            // Every IPrintManager call gets null back; from print, only the second argument, the
            // document adapter, is kept.
            val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IPrintManager::class.java)) { _, method, args ->
                if (method.name == "print") document = args[1] as IPrintDocumentAdapter
                null
            } as IPrintManager
            // Context.PRINT_SERVICE lookups now reach the proxy instead of a real print spooler.
            ShadowServiceManager.addBinderService(Context.PRINT_SERVICE, IPrintManager::class.java, service)
        }

        /** Lays the document out and writes it to [pdf]; returns the page count the layout gave. */
        fun print(pdf: File): Int {
            // A4 at 300 dpi in colour, with margins of 500 mils, which is half an inch on each
            // side.
            val attributes = PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(PrintAttributes.Resolution("pdf", "pdf", 300, 300))
                .setMinMargins(PrintAttributes.Margins(500, 500, 500, 500)).setColorMode(PrintAttributes.COLOR_MODE_COLOR).build()
            // Both are set from binder callbacks and polled with await. A failed or cancelled
            // layout or write leaves them unset, so info!! throws once the wait ends.
            var info: PrintDocumentInfo? = null
            var written = false
            // start, layout, write and finish run in the order a PrintDocumentAdapter is driven.
            document!!.start()
            // No earlier attributes, since this is the first layout; the sequence numbers are 1
            // here and 2 for the write.
            document!!.layout(null, attributes, object : ILayoutResultCallback.Stub() {
                override fun onLayoutStarted(cancellation: ICancellationSignal?, sequence: Int) {}
                override fun onLayoutFinished(result: PrintDocumentInfo, changed: Boolean, sequence: Int) { info = result }
                override fun onLayoutFailed(error: CharSequence?, sequence: Int) {}
                override fun onLayoutCanceled(sequence: Int) {}
            }, Bundle(), 1)
            await { info != null }
            // MODE_TRUNCATE drops whatever a previous run left in the file.
            val out = ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_TRUNCATE)
            document!!.write(arrayOf(PageRange.ALL_PAGES), out, object : IWriteResultCallback.Stub() {
                override fun onWriteStarted(cancellation: ICancellationSignal?, sequence: Int) {}
                override fun onWriteFinished(pages: Array<PageRange>, sequence: Int) { written = true }
                override fun onWriteFailed(error: CharSequence?, sequence: Int) {}
                override fun onWriteCanceled(sequence: Int) {}
            }, 2)
            await { written }
            document!!.finish()
            // The page count comes from the layout result; the PDF's own page count is checked
            // separately.
            return info!!.pageCount
        }
    }

    /** Print: with printing on, the chosen notes are printed, a page each, and only they. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun printPrintsTheChosenNotes() {
        // commit writes synchronously, so the flag is stored before the activity reads it.
        AppPrefs.prefs.edit().putBoolean("print_enabled", true).commit()
        // Created before the activity, so the app's PrintManager reaches the proxy.
        val printService = PrintService()
        val home = Robolectric.buildActivity(NoteManagerActivity::class.java).setup()
        val activity = home.get()
        saveNote(NoteType.TEXT, "Groceries", "milk and eggs", modified = 1_000)
        saveNote(NoteType.TEXT, "Ideas", "a lamp", modified = 2_000)
        saveNote(NoteType.TEXT, "Trip", "train at nine", modified = 3_000)
        // the thumbnails the editor left for two of them: red and green pictures
        for ((name, colour) in listOf("MotoTextNote_1000" to Color.RED, "MotoTextNote_2000" to Color.GREEN)) {
            // Thumbnails are named after the note file's stem: solid 40x20 pictures, red for
            // Groceries and green for Ideas; Trip has none.
            File(getThumbnailsDir().apply { mkdirs() }, "$name.png").outputStream().use {
                Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
        }
        val notes = activity.supportFragmentManager.fragments.filterIsInstance<BaseFragment>().first { it.noteType == NoteType.ALLNOTES }
        await { notes.titles().size == 3 && "" !in notes.titles() }

        // Trip becomes page 0 and Groceries page 1 in the checks below. Ideas stays unchosen, so
        // its green picture must appear nowhere.
        notes.row("Trip").performLongClick()
        notes.row("Groceries").performClick()
        activity.window.decorView.findViewById<TextView>(R.id.action_compound_print).performClick()
        // Clicking print hands the adapter over asynchronously; the wait keeps print() from
        // finding document still null.
        await { printService.document != null }

        val pdf = File(activity.cacheDir, "printed.pdf")
        assertEquals(2, printService.print(pdf))
        PDDocument.load(pdf).use { document ->
            assertEquals(2, document.numberOfPages)
            // what each page shows: dark text, the red or the green picture (the page's image, read as its RGB samples)
            fun shows(index: Int): Set<String> {
                // single() throws unless the page holds exactly one image, so each page has to be
                // a single rendered picture.
                val resources = document.getPage(index).resources
                // The image stream is decoded, then read as 8-bit RGB triples, three bytes a
                // pixel.
                val rgb = (resources.getXObject(resources.xObjectNames.single()) as PDImageXObject).stream.createInputStream().use { it.readBytes() }
                return (rgb.indices step 3).mapNotNullTo(HashSet()) {
                    // & 255 turns signed bytes into 0..255; for example, the byte -1 becomes 255.
                    val (r, g, b) = Triple(rgb[it].toInt() and 255, rgb[it + 1].toInt() and 255, rgb[it + 2].toInt() and 255)
                    // (255,0,0) counts as red and (30,30,30) as text; white paper and anti-aliased
                    // mid-tones fall to null and are dropped.
                    when {
                        r > 200 && g < 60 && b < 60 -> "red"
                        g > 200 && r < 60 && b < 60 -> "green"
                        r < 80 && g < 80 && b < 80 -> "text"
                        else -> null
                    }
                }
            }
            assertEquals(setOf("text"), shows(0)) // Trip: its title and text
            assertEquals(setOf("text", "red"), shows(1)) // Groceries: title, text and its picture
        }
        // Tears the activity down so its work stops posting to later tests.
        home.pause().stop().destroy()
    }
}
