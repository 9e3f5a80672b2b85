/*
 * Bundles many unrelated callback and factory roles into one class. The integer kind chosen at
 * construction and the type of target decide which role an instance plays. Most methods cast
 * target to the type their role expects, so calling a method on an instance built for another role
 * throws a cast exception. Glide loading runs as a chain: build(MultiModelLoaderFactory) returns a
 * URI or asset loader, and that loader calls back into this instance's build(Uri) or buildFetcher.
 * The cache path runs writeToCache through buildCacheFileName and getNetworkCacheDir, while the
 * menu methods post and cancel delayed runnables on the popup helper's handler, keyed by the menu.
 */
package app.cache.bridge

import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.StreamAssetPathFetcher
import com.bumptech.glide.load.data.StreamLocalUriFetcher
import com.bumptech.glide.load.model.AssetUriLoader
import com.bumptech.glide.load.model.ByteArrayLoader
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.UriLoader
import loader.MenuItemListener

import viewcompat.CaptchaCallback
import viewcompat.PkbSyncManager
import viewcompat.WindowInsetsCompat
import viewcompat.InsetsHolder
import androidx.core.view.ViewCompat

import remote.RemoteFile

import fragment.CaptchaOkListener
import fragment.NoteFragment

import svg.BaseNote

import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.view.GestureDetector
import android.view.MenuItem
import android.view.View
import android.view.WindowInsetsController
import android.widget.TextView

import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.E_2

import app.di.ai2.StylusManager
import stylus.StylusMode
import menu.MenuRunnable
import app.notes.ui.BaseTransientBottomBar
import app.textappearance.TypefaceCallback
import app.telemetry.TelemetryService
import telemetry.TelemetryStub
import checks.TaskChecks
import textview.TextViewHelper

import com.bumptech.glide.d_2
import com.motorola.journal.manager.NoteManagerActivity

import appcompat.ToolbarCallbackHolder
import appcompat.ToolbarMenuWrapper

import toolbar.ToolbarState

import resend.ResendCallback
import resend.ResendRequest

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import menu.MenuBuilder
import menu.MenuCallback
import menu.MenuEntry
import menu.MenuPopupHelper
import menu.MenuPresenter


import tasks.ResultHolder

import switchview.SwitchView

import dialog.ActionDialog
import dialog.ActionDialogCallback

import dispatch.DispatchListener

import fonts.FontLoader

import notemenu.NoteMenuHost

import util.ObjectsCompat

import com.airbnb.lottie.network.FileExtension

import gesture.GestureListener

import spans.SpanListener

/** Shared delegate; [kind] selects which of the implemented behaviours applies to [target]. */
class TaggedDelegate(@JvmField val kind: Int, @JvmField var target: Any?) :
    ByteArrayLoader.Converter<InputStream>,
    MenuCallback,
    CaptchaCallback,
    RemoteFile,
    UriLoader.LocalUriFetcherFactory<InputStream>,
    ModelLoaderFactory<Uri, InputStream>,
    AssetUriLoader.AssetFetcherFactory<InputStream>,
    MenuItemListener,
    CaptchaOkListener,
    SpanListener,
    PkbSyncManager,
    TypefaceCallback {

    /**
     * Kind 9 with the view stored on a new InsetsHolder, so target is the holder and not the view
     * itself.
     */
    constructor(view: View) : this(9, InsetsHolder(view).also { it.view = view })

    /**
     * Also kind 9, but the holder gets no view and keeps only the controller, so code reading the
     * holder's view sees null here.
     */
    constructor(controller: WindowInsetsController) : this(9, InsetsHolder(null).also { it.controller = controller })

    /**
     * Kind 13: the TaskChecks call runs before the helper is built, and target ends up as the
     * TextViewHelper wrapping textView.
     */
    constructor(textView: TextView) : this(13, run {
        TaskChecks.requireNotNull(textView, "textView cannot be null")
        TextViewHelper(textView)
    })

    /**
     * Kind 8: target is a GestureDetector built here with a null handler argument.
     */
    constructor(context: Context, listener: GestureListener) : this(8, GestureDetector(context, listener, null))

    /**
     * Tells Glide's ByteArrayLoader that convert produces InputStream, which matches what convert
     * returns.
     */
    override fun getDataClass(): Class<InputStream> = java.io.InputStream::class.java

    /**
     * Sends the ResendRequest held in target as one call to the remote side of the telemetry stub,
     * then completes the task in result with null.
     */
    override fun transactParcel(client: ResendCallback, result: Any) {
        val parcelable: Parcelable? = target as ResendRequest?
        val telemetryService = client as TelemetryService
        val resultHolder = result as ResultHolder
        val stub = telemetryService.getService() as TelemetryStub
        val obtain = Parcel.obtain()
        obtain.writeInterfaceToken(stub.descriptor)
        if (parcelable == null) {
            // A leading 0 or 1 tells the reader whether a parcelable follows, so a null request
            // still produces a well-formed parcel.
            obtain.writeInt(0)
        } else {
            obtain.writeInt(1)
            parcelable.writeToParcel(obtain, 0)
        }
        try {
            // No reply parcel is passed, so nothing is read back from the remote side.
            stub.remote.transact(1, obtain, null, 1)
        } finally {
            // Recycling in finally returns the parcel even when transact throws; in that case the
            // task result below is never set.
            obtain.recycle()
        }
        resultHolder.task.setResult(null)
    }

    /**
     * Cancels every pending runnable on the handler, because a null token matches all of them,
     * then schedules work for the entry after the one owning menu.
     */
    override fun postSelectionUpdate(menu: MenuBuilder, item: MenuPresenter) {
        val handler = (target as MenuPopupHelper).handler
        handler.removeCallbacksAndMessages(null)
        val popupHelper = target as MenuPopupHelper
        val size = popupHelper.entries.size
        var i = 0
        // Linear search by identity (===), not equality; it leaves i as -1 when no entry owns
        // menu.
        while (true) {
            if (i >= size) {
                i = -1
                break
            } else if (menu === (popupHelper.entries[i] as MenuEntry).menu) {
                break
            } else {
                i++
            }
        }
        // An unknown menu still loses its pending callbacks above, but nothing new is posted.
        if (i == -1) return
        val entries = (target as MenuPopupHelper).entries
        val nextIndex = i + 1
        // The last entry has no successor, so nextEntry is null. For example, with 3 entries and
        // menu at index 2, nextIndex 3 is not below 3.
        val nextEntry = if (nextIndex < entries.size) {
            entries[nextIndex] as MenuEntry
        } else null
        // Posting with menu as the token lets removeMenuCallbacks(menu) cancel this runnable
        // before its 200 ms delay ends.
        val runnable = MenuRunnable(this, nextEntry, item, menu, 0)
        (target as MenuPopupHelper).handler.postAtTime(runnable, menu, SystemClock.uptimeMillis() + 200L)
    }

    /**
     * Used by the UriLoader made in build(MultiModelLoaderFactory); target must be a
     * ContentResolver here.
     */
    override fun build(uri: Uri): DataFetcher<InputStream> =
        StreamLocalUriFetcher(target as ContentResolver, uri)

    /**
     * Closes the drawer with animation only when it is open and its lock mode is not 2. The result
     * is true only when a close was started.
     */
    override fun openDrawerFor(view: View): Boolean {
        val drawerLayout = target as DrawerLayout
        if (drawerLayout.isDrawerOpen(view) && drawerLayout.getDrawerLockMode(view) != 2) {
            drawerLayout.closeDrawer(view, true)
            return true
        }
        return false
    }

    /**
     * Cancels only runnables posted with this menu as token, such as those queued by
     * postSelectionUpdate, and leaves others on the shared handler alone.
     */
    override fun removeMenuCallbacks(o: MenuBuilder, item: MenuItem) {
        val handler = (target as MenuPopupHelper).handler
        handler.removeCallbacksAndMessages(o)
    }

    /**
     * Called back by AssetUriLoader; it uses the manager passed in and ignores target.
     */
    override fun buildFetcher(manager: AssetManager, path: String): DataFetcher<InputStream> =
        StreamAssetPathFetcher(manager, path)

    /**
     * Returns the cache folder under the context's cache dir, creating it on demand; target must
     * be a Context.
     */
    fun getNetworkCacheDir(): File {
        val context = target as Context
        val cacheDir = File(context.cacheDir, "lottie_network_cache")
        // A plain file at this path would stop mkdirs from making the folder, so it is deleted
        // first.
        if (cacheDir.isFile) cacheDir.delete()
        if (!cacheDir.exists()) cacheDir.mkdirs()
        return cacheDir
    }

    /**
     * Kind 17 yields an asset loader over target as AssetManager; every other kind yields a URI
     * loader. Both pass this instance as their fetcher factory.
     */
    override fun build(z: MultiModelLoaderFactory): ModelLoader<Uri, InputStream> =
        if (kind == 17) AssetUriLoader(target as AssetManager, this)
        else UriLoader(this)

    override fun teardown() {}

    /**
     * The stream reads straight from bs, so bytes changed in the array later show up in reads not
     * yet made.
     */
    override fun convert(bs: ByteArray): InputStream {
        return ByteArrayInputStream(bs)
    }

    /**
     * Kind 23 caches insets on a SwitchView, kind 24 reattaches an edge-to-edge callback on an
     * ActionDialog, and any other kind sets snackbar-style margins.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        if (kind == 23) {
            val switchView = target as SwitchView
            // Insets are only kept while the view fits system windows.
            val insetsCompat: WindowInsetsCompat? = if (ViewCompat.getFitsSystemWindows(switchView)) insets else null
            val lastInsets = switchView.lastInsets
            // A layout pass is requested only when the stored insets actually change, so repeated
            // identical dispatches cost nothing.
            if (!ObjectsCompat.equals(lastInsets, insetsCompat)) {
                switchView.lastInsets = insetsCompat
                switchView.requestLayout()
            }
            // Unlike the other branches, this one returns the consumed insets rather than the
            // insets passed in.
            return insets.impl.consumeSystemWindowInsets()
        } else if (kind == 24) {
            val actionDialog = target as ActionDialog
            val oldCallback = actionDialog.edgeToEdgeCallback
            // The previous callback is detached first so an old callback made from stale insets
            // does not stay on the behavior's list.
            if (oldCallback != null) {
                actionDialog.behavior.h0.remove(oldCallback)
            }
            val actionDialog2 = target as ActionDialog
            val bottomSheet = actionDialog2.bottomSheet
            actionDialog2.edgeToEdgeCallback = ActionDialogCallback(bottomSheet, insets)
            val actionDialog3 = target as ActionDialog
            actionDialog3.edgeToEdgeCallback.setWindow(actionDialog3.window)
            val actionDialog4 = target as ActionDialog
            val behavior = actionDialog4.behavior
            val actionDialogCallback = actionDialog4.edgeToEdgeCallback
            val h0 = behavior.h0
            // The contains check keeps the callback from being added twice when insets are applied
            // repeatedly.
            if (!h0.contains(actionDialogCallback)) {
                h0.add(actionDialogCallback)
            }
        } else {
            val baseTransientBottomBar = target as BaseTransientBottomBar
            // Only bottom, left and right system insets are copied; updateMargins then applies all
            // three together, and the top inset is ignored.
            baseTransientBottomBar.extraBottomMarginInset = insets.getSystemWindowInsetBottom()
            val baseTransientBottomBar2 = target as BaseTransientBottomBar
            baseTransientBottomBar2.extraLeftMarginInset = insets.getSystemWindowInsetLeft()
            val baseTransientBottomBar3 = target as BaseTransientBottomBar
            baseTransientBottomBar3.extraRightMarginInset = insets.getSystemWindowInsetRight()
            baseTransientBottomBar.updateMargins()
        }
        return insets
    }

    /**
     * Kind 4 goes through the toolbar's menu wrapper, kind 5 forwards to the toolbar's stored
     * callback, and other kinds switch pages in the note manager.
     */
    override fun onNavigationItemSelected(o: MenuBuilder, item: MenuItem): Boolean {
        val targetC = when (kind) {
            4 -> (target as ActionMenuView).A
            5 -> (target as Toolbar).c0
            else -> null
        }
        when (kind) {
            4 -> {
                if (targetC != null) {
                    val toolbarState = targetC as ToolbarState
                    val it = (toolbarState.toolbar as Toolbar).R.b.iterator()
                    // Throws as soon as the list has an entry.
                    if (it.hasNext()) {
                        E_2.y(it.next())
                        throw NullPointerException()
                    }
                    val toolbar = toolbarState.toolbar as Toolbar
                    val menuListener = toolbar.T
                    if (menuListener != null) {
                        val holder = (menuListener as ToolbarMenuWrapper).delegate as ToolbarCallbackHolder
                        // This returns true only when the wrapped callback reports the item
                        // handled; every other path in this branch returns false.
                        if (holder.callback.onMenuItemSelected(0, item)) return true
                    }
                }
                return false
            }
            5 -> {
                val callback = targetC as MenuCallback?
                return callback?.onNavigationItemSelected(o, item) ?: false
            }
            else -> {
                // Every path in this branch returns false, even after changing the page; item ids
                // that match no case change nothing.
                val noteMenuHost = target as NoteMenuHost
                val listener = noteMenuHost.listener
                if (listener != null) {
                    val activity = (listener as DispatchListener).target as NoteManagerActivity
                    when (item.itemId) {
                        2131296916 -> {
                            // The condition reduces to "resource flag false, or stylus mode not
                            // NONE". For example, with the flag true and mode NONE it is false,
                            // and the pager stays put.
                            if ((d_2.K().get(StylusManager::class, null, null) as StylusManager).currentMode() != StylusMode.NONE &&
                                (E_2.j(Context::class.java, d_2.K().scopeRegistry.rootScope, null, null,
                                    "null cannot be cast to non-null type android.content.Context") as Context).resources
                                    .getBoolean(2131034142) ||
                                !(E_2.j(Context::class.java, d_2.K().scopeRegistry.rootScope, null, null,
                                    "null cannot be cast to non-null type android.content.Context") as Context).resources
                                    .getBoolean(2131034142)
                            ) {
                                activity.noteViewPager.setCurrentItem(1)
                            }
                        }
                        2131296917 -> {
                            // Goes to page 1 only when the flag is true and the mode is NONE; any
                            // other combination goes to page 2.
                            if ((E_2.j(Context::class.java, d_2.K().scopeRegistry.rootScope, null, null,
                                    "null cannot be cast to non-null type android.content.Context") as Context).resources
                                    .getBoolean(2131034142) &&
                                (d_2.K().get(StylusManager::class, null, null) as StylusManager).currentMode() == StylusMode.NONE
                            ) {
                                activity.noteViewPager.setCurrentItem(1)
                            } else {
                                activity.noteViewPager.setCurrentItem(2)
                            }
                        }
                        2131296919 -> {
                            // After negation this means the mode is NONE and the flag is true, the
                            // only case that moves to page 0.
                            if (!((d_2.K().get(StylusManager::class, null, null) as StylusManager).currentMode() != StylusMode.NONE ||
                                    !(E_2.j(Context::class.java, d_2.K().scopeRegistry.rootScope, null, null,
                                        "null cannot be cast to non-null type android.content.Context") as Context).resources
                                        .getBoolean(2131034142))
                            ) {
                                activity.noteViewPager.setCurrentItem(0)
                            }
                        }
                        2131296920 -> {
                            // Same test as the first case, flag false or mode not NONE, but this
                            // one targets page 0 instead of page 1.
                            if ((d_2.K().get(StylusManager::class, null, null) as StylusManager).currentMode() != StylusMode.NONE &&
                                (E_2.j(Context::class.java, d_2.K().scopeRegistry.rootScope, null, null,
                                    "null cannot be cast to non-null type android.content.Context") as Context).resources
                                    .getBoolean(2131034142) ||
                                !(E_2.j(Context::class.java, d_2.K().scopeRegistry.rootScope, null, null,
                                    "null cannot be cast to non-null type android.content.Context") as Context).resources
                                    .getBoolean(2131034142)
                            ) {
                                activity.noteViewPager.setCurrentItem(0)
                            }
                        }
                    }
                }
                return false
            }
        }
    }

    /**
     * Kinds other than 4 and 5 ignore the close.
     */
    override fun onMenuClosed(o: MenuBuilder) {
        when (kind) {
            4 -> {
                val callback = (target as ActionMenuView).v
                callback?.onMenuClosed(o)
            }
            5 -> {
                val toolbar = target as Toolbar
                val menuView = toolbar.a
                val presenter = menuView.t
                // The listener list is checked only when no overflow menu is showing; the stored
                // callback is notified either way.
                if (presenter == null || !presenter.isOverflowMenuShowing()) {
                    val it = toolbar.R.b.iterator()
                    // Throws as soon as the list has an entry.
                    if (it.hasNext()) {
                        E_2.y(it.next())
                        throw NullPointerException()
                    }
                }
                val callback = toolbar.c0
                callback?.onMenuClosed(o)
            }
        }
    }

    override fun onTypefaceReady(typeface: Typeface?) {
        val b = target as FontLoader;
        // Recalculation with false runs only when updateTypeface returns true, so a typeface that
        // changes nothing causes no extra work.
        if (b.updateTypeface(typeface)) {
            b.recalculate(false);
        }
    }

    @Throws(IOException::class)
    fun writeToCache(key: String, stream: InputStream, cacheKey: FileExtension): File {
        // Passing true gives the ".temp" name, so the file written here never carries the plain
        // final name.
        val fileName = buildCacheFileName(key, cacheKey, true)
        val fileCacheDir = getNetworkCacheDir()
        val tempFile = File(fileCacheDir, fileName)
        try {
            val outputStream: OutputStream = FileOutputStream(tempFile)
            try {
                val buffer = ByteArray(1024)
                var read: Int
                // Copies in 1024-byte chunks until read returns -1; only the count actually read
                // is written, so a short last chunk adds no stray bytes.
                while (true) {
                    read = stream.read(buffer)
                    if (read == -1) break
                    outputStream.write(buffer, 0, read)
                }
                outputStream.flush()
            } finally {
                outputStream.close()
            }
        } finally {
            // The outer finally closes the input even when opening or writing the output throws.
            stream.close()
        }
        return tempFile
    }

    /**
     * Kind 20 appends the fragment to the default text. Kind 21 replaces it with a tag-like
     * string, or an empty string when target is null; other kinds keep the default text.
     */
    override fun toString(): String {
        val s = super.toString()
        when (kind) {
            20 -> {
                return "$s{fragment=${target as NoteFragment}}"
            }
            21 -> {
                val baseNote = target as BaseNote?
                if (baseNote != null) {
                    return "<${baseNote.getNodeName()} id=\"${(target as BaseNote).id}\">"
                }
                return ""
            }
            else -> return s
        }
    }

    companion object {
        @JvmStatic
        fun buildCacheFileName(s: String, b: FileExtension, isTemp: Boolean): String {
            val sb = StringBuilder()
            sb.append("lottie_cache_")
            // Stripping characters can map different keys to one name: "a-1" and "a1" both become
            // "a1".
            sb.append(s.replace(Regex("\\W+"), ""))
            val extension = b.extension
            sb.append(if (isTemp) ".temp$extension" else extension)
            return sb.toString()
        }
    }
}
