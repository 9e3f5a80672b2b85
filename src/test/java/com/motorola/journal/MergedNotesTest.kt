package com.motorola.journal

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.view.View
import app.di.ai2.StylusManager
import app.di.ai2.StylusManagerImpl
import app.di.ai2.StylusType
import app.pdf.coroutines.DrawPdfLayer
import com.motorola.journal.note.audio.microphone
import com.motorola.journal.note.audio.startedService
import com.motorola.journal.note.getNotesDirectory
import com.motorola.journal.note.menu.BottomToolBar
import com.motorola.journal.note.text.PrcBuild
import com.motorola.journal.note.text.RealServices
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowDialog
import app.audio.AudioRecordingController
import com.motorola.journal.note.NoteLayerGroup
import com.motorola.journal.note.doodle.LocalDoodleView
import com.motorola.journal.draw.Draw
import com.motorola.journal.draw.awaitLoaded
import app.doodle.LocalDoodleLayer
import com.motorola.journal.note.NoteRecorder
import com.motorola.journal.note.doodle.stroke.DoodleSegment
import com.motorola.journal.note.text.PageShadow
import com.motorola.journal.note.text.page
import com.motorola.journal.note.text.pageLoaded
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import java.io.File
import java.time.Duration
import java.util.zip.ZipFile
import kotlin.random.Random
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * Content shared into the app (SEND / SEND_MULTIPLE) opens a merged note that is saved with it (on a
 * PRC phone once the consent is accepted); the note's bar switches between pen and text and records.
 */
@RunWith(JournalTestRunner::class)
@Config(shadows = [PageShadow::class])
class MergedNotesTest {
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val services = RealServices()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun waitFor(what: () -> String, check: () -> Boolean) {
        repeat(100) { if (check()) return; idle(); Thread.sleep(50) }
        throw AssertionError("timed out: ${what()}")
    }

    private fun b64(s: String) = Base64.encodeToString(s.toByteArray(), Base64.NO_WRAP)

    /** The share as Android delivers it: to the component the manifest's SEND filters name. */
    private fun share(intent: Intent): MergedNotesActivity {
        val target = app.packageManager.queryIntentActivities(intent, 0).map { it.activityInfo.name }
        assertTrue(target.toString(), MergedNotesActivity::class.java.name in target)
        return Robolectric.buildActivity(MergedNotesActivity::class.java, intent.setClassName(app, MergedNotesActivity::class.java.name))
            .setup().get().also { idle() }
    }

    private fun textLayer(activity: MergedNotesActivity) =
        activity.layerGroup().layers.map { it.layer }.filterIsInstance<AudioRecordingController>().single()

    /** The page loads once the layer (loading off the main thread) has sent it the note's html. */
    private fun loadedPage(activity: MergedNotesActivity) = textLayer(activity).getEditComposer().let { composer ->
        waitFor({ "html sent" }) { composer.page().scripts.any { it.first.startsWith("javascript:EC.setHtml(") } }
        composer.pageLoaded()
    }

    /** Back saves the note (the page answers which images and audios it holds); its zip's entries by name. */
    private fun savedEntries(activity: MergedNotesActivity): Map<String, ByteArray> {
        val page = textLayer(activity).getEditComposer().page()
        activity.onBackPressed()
        waitFor({ "note saved" }) {
            page.answer("getImages", JSONArray(textLayer(activity).getEditComposer().imageNames).toString())
            page.answer("getAudios", JSONArray(textLayer(activity).getEditComposer().audioNames).toString())
            activity.viewModel.note?.header?.realPath?.let { File(it).exists() } == true
        }
        return ZipFile(activity.viewModel.note!!.header.realPath!!).use { zip ->
            zip.entries().toList().associate { it.name to zip.getInputStream(it).readBytes() }
        }
    }

    @Test
    fun sharedTextIsInTheSavedNote() {
        val activity = share(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "shared hello"))
        // Shared text opens in write mode (the text layer takes the touches).
        assertFalse(activity.alwaysHasFocusItem)
        val composer = textLayer(activity).getEditComposer()
        val page = loadedPage(activity)
        waitFor({ "shared text sent to the page: " + composer.page().scripts.map { it.first.take(60) } }) {
            composer.page().scripts.any { it.first.startsWith("javascript:EC.insertHtml('${b64("shared hello")}','0')") }
        }
        // The page reports its content after the insert.
        page.onTextChanged("shared hello\n", "<p>shared hello</p>", "{\"ops\":[{\"insert\":\"shared hello\\n\"}]}", 1, 0)
        idle()

        val data = savedEntries(activity).values.map { it.decodeToString() }.filter { it.startsWith("{") }.map(::JSONObject).single { it.has("html") }
        assertEquals("<p>shared hello</p>", data.getString("html"))
    }

    @Test
    fun sharedImagesLandInTheSavedNote() {
        // Photo-sized (the copies are named by the millisecond they are made in).
        val images = (1..2).map { n -> File(app.cacheDir, "shared$n.jpg").apply { writeBytes(Random.nextBytes((8 shl 20) + n)) } }
        val activity = share(
            Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(images.map { Uri.fromFile(it) })),
        )
        val composer = textLayer(activity).getEditComposer()
        val page = loadedPage(activity)
        waitFor({ "images inserted: ${composer.imageNames}" }) { composer.imageNames.size == 2 }
        val names = composer.imageNames.toList()
        page.onTextChanged("\n", names.joinToString("") { "<p><img src=\"$it\"></p>" },
            "{\"ops\":[" + names.joinToString(",") { "{\"insert\":{\"image\":\"$it\"}}" } + "]}", 1, 0)
        idle()

        val saved = savedEntries(activity)
        assertEquals(images.map { it.length() }.toSet(), names.map { n -> saved.entries.single { it.key.endsWith(n) }.value.size.toLong() }.toSet())
        // A note of text and pictures has its first picture as thumbnail.
        assertEquals(saved.entries.single { it.key.endsWith(names[0]) }.value.size, saved["thumbnail.png"]!!.size)
    }

    @Test
    fun strokeThroughTheWindowIsInk() {
        // A new merged note takes a stroke sent through the window (its text layer is asked for its bounds on the way).
        val activity = awaitLoaded(Robolectric.buildActivity(MergedNotesActivity::class.java, Intent(app, MergedNotesActivity::class.java)).setup().get())
        val at = IntArray(2).also { activity.findViewById<android.view.View>(R.id.draw_frame).getLocationInWindow(it) }
        Draw.stroke(activity.window.decorView, at[0] + 50f, at[1] + 50f, 100f, 50f)
        val layer = activity.layerGroup().layers.map { it.layer }.filterIsInstance<LocalDoodleLayer>().single()
        assertEquals(1, (layer.noteView.getNoteRecorder() as NoteRecorder).buffer.records.filterIsInstance<DoodleSegment>().size)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun sharedPdfOpensInTheNote() {
        val pdf = File(app.cacheDir, "shared.pdf")
        PDDocument().apply { addPage(PDPage()); addPage(PDPage()); save(pdf); close() }
        val activity = share(Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdf)))
        waitFor({ "pdf opened" }) { activity.hasPdf && activity.layerGroup().loadState.get() == NoteLayerGroup.LOAD_STATE_LOADED }
        // It opens in draw mode; opening is no edit, a stroke on it is.
        assertTrue(activity.alwaysHasFocusItem)
        // A stroke on page 2 (below a phone's first screen), shared as PDF: the ink is on page 2 (the text layer's bounds are measured too).
        val pdfLayer = activity.layerGroup().layers.map { it.layer }.filterIsInstance<DrawPdfLayer>().single()
        val page2 = pdfLayer.getPdfView().pdfFile!!.renderer.getPageTop(1, 1f)
        Draw.strokeOn(Draw.views(activity.findViewById(R.id.draw_frame)).filterIsInstance<LocalDoodleView>().first(), 150f, page2 + 44f, 60f, 30f)
        assertEquals(listOf(0, 1), Draw.sharedPdfInk(activity).map { it.coerceAtMost(1) })
        val saved = savedEntries(activity)
        assertTrue(saved.keys.toString(), saved.keys.any { it.endsWith(".pdf") })
        assertTrue(saved["thumbnail.png"]!!.isNotEmpty())
    }

    @Test
    fun sharedFileThatIsNotAPdfIsRefusedAndTheNoteStays() {
        val text = File(app.cacheDir, "shared.pdf").apply { writeText("plain text") }
        val activity = awaitLoaded(share(Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(text))))
        idle()
        assertEquals("Invalid file", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing || activity.hasPdf || activity.pdfImported)
        // The note stays open: a stroke is ink, and back saves it.
        Draw.strokeOn(Draw.views(activity.findViewById(R.id.draw_frame)).filterIsInstance<LocalDoodleView>().first(), 150f, 300f, 60f, 30f)
        val layer = activity.layerGroup().layers.map { it.layer }.filterIsInstance<LocalDoodleLayer>().single()
        assertEquals(1, (layer.noteView.getNoteRecorder() as NoteRecorder).buffer.records.filterIsInstance<DoodleSegment>().size)
        // Its "more" popup still offers "Add PDF"; once a PDF picked there shows, only the two shares of the PDF items.
        val pdfItems = listOf(R.string.menu_add_pdf, R.string.menu_share_image, R.string.menu_share_pdf).map(activity::getString)
        assertEquals(pdfItems, Draw.moreItems(activity).filter { it in pdfItems })
        val pdf = File(app.cacheDir, "picked.pdf").also { PDDocument().apply { addPage(PDPage()); save(it); close() } }
        shadowOf(activity).clearNextStartedActivities()
        Draw.clickMenu(activity, "Add PDF", R.string.menu_add_pdf)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf)))
        waitFor({ "picked pdf shows" }) { activity.hasPdf }
        assertEquals(pdfItems.drop(1), Draw.moreItems(activity).filter { it in pdfItems })
        assertTrue(savedEntries(activity)["thumbnail.png"]!!.isNotEmpty())
    }

    /** The merged note of the new-note shortcut, as it opens with the phone's pen in use. */
    private fun newMergedNote(): MergedNotesActivity {
        (GlobalContext.get().get<StylusManager>() as StylusManagerImpl).mode = StylusType.ACTIVE
        Robolectric.buildActivity(AliasAppShortcutsP1Activity::class.java, Intent("com.motorola.journal.CREATE_MERGED_NOTE")).setup()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MergedNotesActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MergedNotesActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun barItems(activity: MergedNotesActivity) = Draw.views(activity.window.decorView).filterIsInstance<BottomToolBar>().first().items

    @Test
    fun writeReadSwitchAndRecorderAreOnTheBar() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        val samples = ShortArray(4800) { (it % 200 * 100 - 10000).toShort() }
        microphone(samples)
        val activity = newMergedNote()
        val layer = textLayer(activity)
        loadedPage(activity)
        // The pen's mode: the bar has the pens and the switch that shows it.
        assertTrue(activity.alwaysHasFocusItem)
        assertEquals(listOf(true, false, false), listOf(layer.drawItem, layer.writeItem, layer.recordItem).map { it in barItems(activity) })
        Draw.tapTool(activity, layer.drawItem)
        // The text's mode: the text tools, the recorder and the switch back.
        assertFalse(activity.alwaysHasFocusItem)
        assertEquals(listOf(false, true, true), listOf(layer.drawItem, layer.writeItem, layer.recordItem).map { it in barItems(activity) })
        Draw.tapTool(activity, layer.writeItem)
        assertTrue(activity.alwaysHasFocusItem)
        Draw.tapTool(activity, layer.drawItem)

        // The record item records the microphone; the stop button ends it and the note takes the recording.
        Draw.tapTool(activity, layer.recordItem)
        val recorder = layer.recorder().recorder!!
        recorder.foregroundService!!.onStartCommand(startedService("com.motorola.journal.ACTION_AUDIORECFGS_START_SERVICE"), 0, 1)
        waitFor({ "samples recorded" }) { recorder.tmpFile.length() >= samples.size * 2L }
        activity.editorViews().mainFab.performClick()
        waitFor({ "audio block" }) { layer.getEditComposer().page().scripts.any { it.first.startsWith("javascript:EC.insertAudioPlayer(") } }
        assertEquals(listOf(samples.size * 2 + 44), savedEntries(activity).filterKeys { it.endsWith(recorder.outputFile.name) }.values.map { it.size })
    }

    /** The consent dialog showing, and its button. */
    private fun consentButton(id: Int) = (ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }).findViewById<View>(id)

    /** At the phone's size, the consent dialogs' buttons are tapped through the dialog's window. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = [PageShadow::class, PrcBuild::class], instrumentedPackages = [PrcBuild.READER])
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun onAPrcPhoneSharedContentWaitsForConsent() {
        // Refused: the screen closes and the pictures stay out.
        val picture = File(app.cacheDir, "shared.png").apply { writeBytes(Random.nextBytes(100)) }
        val refused = share(Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture)))
        Draw.tap(consentButton(android.R.id.button2))
        idle()
        assertTrue(refused.isFinishing)
        assertTrue(textLayer(refused).getEditComposer().imageNames.isEmpty())
        assertTrue(getNotesDirectory().listFiles().orEmpty().none { it.isFile })

        // Accepted (the second, advanced consent now): the shared text lands in the note.
        val activity = share(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "consented hello"))
        val composer = textLayer(activity).getEditComposer()
        Draw.tap(consentButton(android.R.id.button1))
        val page = loadedPage(activity)
        waitFor({ "shared text sent to the page" }) { composer.page().scripts.any { it.first.startsWith("javascript:EC.insertHtml('${b64("consented hello")}','0')") } }
        page.onTextChanged("consented hello\n", "<p>consented hello</p>", "{\"ops\":[{\"insert\":\"consented hello\\n\"}]}", 1, 0)
        idle()
        val data = savedEntries(activity).values.map { it.decodeToString() }.filter { it.startsWith("{") }.map(::JSONObject).single { it.has("html") }
        assertEquals("<p>consented hello</p>", data.getString("html"))
    }
}
