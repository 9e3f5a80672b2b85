/*
 * Runs the journal's main screen. On creation it counts launches and shows either a consent notice
 * or the guide activity. When a boolean resource is true, it pairs a ViewPager2 of fragments with
 * a bottom navigation bar. Which fragments appear depends on a second boolean resource and the
 * StylusManager's current mode: either three list fragments with a visible bar, or one
 * JournalFragment with the bar hidden. The same path enqueues a one-time database upgrade worker
 * unless SyncStateManager preferences mark the upgrade done or running. onResume fires a pending
 * sync, and onDestroy runs a cleanup task and resets the shared SessionState under its lock.
 */
package com.motorola.journal.manager

import M2.o_2
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment as SupportFragment
import androidx.lifecycle.E_2
import androidx.viewpager2.widget.ViewPager2
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.data.NoteDBUpgradeWorker
import com.motorola.journal.fragment.canvases.CanvasesFragment
import com.motorola.journal.fragment.checklists.CheckListsFragment
import com.motorola.journal.fragment.journal.JournalFragment
import com.motorola.journal.fragment.notes.NotesFragment
import com.motorola.journal.valueprop.ForegroundValuePropActivity as ForegroundSplashScreenActivity
import com.motorola.journal.sync.NoteSyncManager
import com.motorola.journal.sync.SyncStateManager
import app.accountutil.CtaAcceptAction as CtaDialogCallback
import app.accountutil.SsoUtils
import app.di.note.ViewModelInitializer
import events.ActivityCallbacks
import android.app.Dialog as ContextHolder
import app.notes.ui.ClickHandler as SyncDialogClickListener
import app.notes.ItemListAdapter
import app.boot.AppPrefs
import app.journal.util.ComponentUtils
import state.SessionState
import app.di.ai2.StylusManager
import stylus.StylusMode
import tasks.ActivityCleanupTask
import app.di.note.FeatureFlags
import app.journal.util.JournalLog
import app.journal.util.SyncNoticeHelper
import app.valueprop.Page
import app.valueprop.ValueProp
import java.util.BitSet
import kotlinx.coroutines.runBlocking

class NoteManagerActivity : AppCompatActivity(), o_2 {

    /**
     * Deferred actions owned by this activity; onDestroy empties the list so none outlive it.
     */
    private val pendingTasks = mutableListOf<Function0<Unit>>()

    /**
     * Fixed at -100, the value onActivityResult treats as having no group.
     */
    private val groupId = -100L

    /**
     * Only a result carrying this request code is handled in onActivityResult; results with other
     * codes are ignored.
     */
    private val pickDocumentRequestCode = 110

    /**
     * Pager pages, filled once in onCreate; index i must match bottom menu item i, because
     * onPageSelected checks the item at the page's position and onMultiWindowModeChanged indexes
     * this list by the pager's current item.
     */
    private val fragments = arrayListOf<SupportFragment>()

    /**
     * Assigned only when the first boolean resource is true; reading it otherwise throws
     * UninitializedPropertyAccessException, so onMultiWindowModeChanged repeats that resource
     * check first.
     */
    private lateinit var noteViewPager: ViewPager2

    private lateinit var bottomNavigationView: BottomNavigationView

    /**
     * Runs at construction, before onCreate. SYNCHRONIZED mode makes each lazy initializer run at
     * most once, even across threads.
     */
    init {
        BitSet()
        val container = d_2.K()
        val rootScope = container.scopeRegistry.rootScope
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, ViewModelInitializer<Any?>(rootScope, null, 7))
        val secondScope = d_2.K().scopeRegistry.rootScope
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, ViewModelInitializer<Any?>(secondScope, null, 8))
    }

    /**
     * Proceeds only on RESULT_OK for the picker request with a non-null URI. It takes a
     * persistable read grant so the document stays readable after restarts, then opens
     * DrawNoteActivity on that URI.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if ((resultCode == RESULT_OK) && (requestCode == pickDocumentRequestCode)) {
            data?.data?.let { docFileUri ->
                contentResolver?.takePersistableUriPermission(
                    docFileUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                val intent = Intent(this, DrawNoteActivity::class.java)
                // groupId is -100, so the condition holds and the extra is -99; any other groupId
                // would pass through unchanged.
                intent.putExtra("extra_group_id", if (groupId == -100L) -99L else groupId)
                intent.data = docFileUri
                c_2.R0(this, null, true, intent)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Launch counter under key "la": the first launch reads the default 0 and stores 1.
        val launchCount = AppPrefs.preferences.getInt("la", 0)
        AppPrefs.putInt(launchCount + 1, "la")

        val configuration = resources.configuration
        // While the consent feature is on and not yet accepted, the consent notice replaces the
        // guide for this launch; the two callbacks differ only in their variant argument, 0 and 1.
        if (FeatureFlags.ctaEnabled && !AppPrefs.getBoolean("cta_dialog_condition_accepted", false))
            SyncNoticeHelper.show(this, CtaDialogCallback(this, 0), CtaDialogCallback(this, 1))
        else
            showSplashGuideIfUnread()

        // Everything up to the upgrade worker, including setContentView, runs only when this
        // resource is true.
        if ((E_2.j(Context::class.java, d_2.K().scopeRegistry.rootScope, null, null,
                "null cannot be cast to non-null type android.content.Context") as Context)
                .resources.getBoolean(2131034143)) {

            setContentView(2131493064)
            setTitle("")

            noteViewPager = findViewById(2131297396)

            bottomNavigationView = findViewById(2131296417)

            // The menu is inflated when the second resource is false or a stylus mode is active.
            // Otherwise the bar becomes INVISIBLE, which keeps its layout space.
            if (!(E_2.j(Context::class.java, d_2.K().scopeRegistry.rootScope, null, null,
                    "null cannot be cast to non-null type android.content.Context") as Context)
                    .resources.getBoolean(2131034142)
                || (d_2.K().get(StylusManager::class, null, null) as StylusManager).currentMode() != StylusMode.NONE) {
                bottomNavigationView.inflateMenu(2131623936)
            } else {
                bottomNavigationView.visibility = View.INVISIBLE
            }

            val menu: Menu = bottomNavigationView.menu
            if (!(E_2.j(Context::class.java, d_2.K().scopeRegistry.rootScope, null, null,
                    "null cannot be cast to non-null type android.content.Context") as Context)
                    .resources.getBoolean(2131034142)) {
                // Reached only when the second resource is false, a case in which the menu above
                // was inflated, so item 1 exists.
                menu.getItem(1).setTitle(2131886959)
            }

            // Same condition as the menu inflation, so the three fragments always come with a
            // populated menu, and the single JournalFragment with the hidden bar.
            if (!(E_2.j(Context::class.java, d_2.K().scopeRegistry.rootScope, null, null,
                    "null cannot be cast to non-null type android.content.Context") as Context)
                    .resources.getBoolean(2131034142)
                || (d_2.K().get(StylusManager::class, null, null) as StylusManager).currentMode() != StylusMode.NONE) {
                fragments.add(NotesFragment())
                fragments.add(CanvasesFragment())
                fragments.add(CheckListsFragment())
            } else {
                fragments.add(JournalFragment())
            }

            val adapter = ItemListAdapter(this)
            adapter.items = fragments
            noteViewPager.adapter = adapter

            // (R && stylus) || !R reduces to !R || stylus, the inflation condition above, so the
            // pager and bar are linked only when menu items exist.
            if (((E_2.j(Context::class.java, d_2.K().scopeRegistry.rootScope, null, null,
                    "null cannot be cast to non-null type android.content.Context") as Context)
                    .resources.getBoolean(2131034142)
                    && (d_2.K().get(StylusManager::class, null, null) as StylusManager).currentMode() != StylusMode.NONE)
                || !(E_2.j(Context::class.java, d_2.K().scopeRegistry.rootScope, null, null,
                    "null cannot be cast to non-null type android.content.Context") as Context)
                    .resources.getBoolean(2131034142)) {

                noteViewPager.registerOnPageChangeCallback(object :
                    ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        // Keeps the bar in step with swipes; for example, reaching page 2 checks
                        // the third menu item.
                        bottomNavigationView.menu.getItem(position).isChecked = true
                    }
                })

                bottomNavigationView.setOnItemSelectedListener(ActivityCallbacks(7, this))
            }

            // Enqueues only when both the phase-2-complete flag and the ongoing flag are false. If
            // a stale flag lets this run twice, the unique name with APPEND_OR_REPLACE chains the
            // new request after pending work, or replaces failed or cancelled work, so two
            // upgrades never run side by side.
            if (!(d_2.K().get(SyncStateManager::class, null, null) as SyncStateManager).preferences.getBoolean(
                    "db_upg_phase2_complete",
                    false)) {
                JournalLog.debug("NoteManagerActivity", "db not yet upgraded!")
                if (!(d_2.K().get(SyncStateManager::class, null, null) as SyncStateManager).preferences.getBoolean(
                        "db_upgrade_ongoing",
                        false)) {
                    JournalLog.debug("NoteManagerActivity", "db upgrade is not ongoing - start the upgrade" +
                            "worker")

                    // Resolve the context the upgrade work is enqueued with
                    val owner: Any = this
                    val context: Context = if (owner is ContextHolder) {
                        owner.context
                    } else if (owner is View) {
                        owner.context
                    } else if (owner is SupportFragment) {
                        owner.requireContext()
                    } else if (owner is Fragment) {
                        owner.context
                    } else {
                        this
                    }

                    val workManager = WorkManager.getInstance(context)
                    JournalLog.debug("NoteDBUpgradeWorker", "enqueuing db upgrade work")
                    val inputMap = HashMap<String, Any>()
                    // The worker receives force_update=false.
                    inputMap["force_update"] = false
                    val inputData = Data(inputMap)
                    Data.toByteArrayInternal(inputData)
                    val requestBuilder: OneTimeWorkRequest.Builder = OneTimeWorkRequest.Builder(NoteDBUpgradeWorker::class.java)
                    requestBuilder.setInputData(inputData)
                    workManager.enqueueUniqueWork("MotoNoteDBUpgrade",
                        ExistingWorkPolicy.APPEND_OR_REPLACE,
                        requestBuilder.build())

                }
            }
        }

        // Launcher components are enabled only after the guide has been read.
        if (AppPrefs.getBoolean("guide_has_been_read", false)) {
            ComponentUtils.enableLauncherComponents(this)
        }

        // One-shot dialog: it is shown once, then the launch flag is cleared and a displayed flag
        // is set. It is not cancelable, so only its two buttons close it; the first simply
        // dismisses it, and the second's listener receives the dialog.
        if (AppPrefs.getBoolean("auto_sync_dialog_on_launch", false)) {
            val dialogView: View = d_2.R(this, 2131492909, null, 6)
            val alertDialog = AlertDialog.Builder(this).run {
                setView(dialogView)
                setCancelable(false)
                create()
            }

            dialogView.findViewById<Button>(2131296449).apply {
                setOnClickListener { alertDialog.dismiss() }
            }

            dialogView.findViewById<Button>(2131296452).apply {
                setOnClickListener(SyncDialogClickListener(this@NoteManagerActivity, 3, alertDialog))
            }
            alertDialog.show()
            AppPrefs.putBoolean("auto_sync_dialog_on_launch", false)
            AppPrefs.putBoolean("auto_sync_dialog_displayed", true)

        }
    }

    override fun onDestroy() {
        super.onDestroy()

        pendingTasks.clear()

        // runBlocking holds the calling thread until the cleanup task returns.
        runBlocking(block = ActivityCleanupTask(this, null))

        // The session is cleared and its version raised by one under the shared lock, so readers
        // holding that lock never see one change without the other.
        synchronized(SessionState.lock) {
            SessionState.current = null
            SessionState.version++
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean,
                                                   newConfig: Configuration) {
        // Guards the lateinit pager, and forwards the change only to the fragment on the visible
        // page.
        if ((E_2.j(Context::class.java, d_2.K().scopeRegistry.rootScope, null, null,
                "null cannot be cast to non-null type android.content.Context") as Context)
                .resources.getBoolean(2131034143)) {
            fragments[noteViewPager.currentItem].onMultiWindowModeChanged(isInMultiWindowMode)
        }
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)

        pendingTasks.size
    }

    override fun onNewIntent(intent: Intent) {
        // A relaunch with a new intent checks the guide again, the same check onCreate makes when
        // no consent notice is pending.
        showSplashGuideIfUnread()
        super.onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        if (isInMultiWindowMode) {
            window.setDecorFitsSystemWindows(true)
        }

        val syncStateManager = d_2.K().get(SyncStateManager::class, null, null) as SyncStateManager
        // A pending sync runs once, and the flag is cleared only after triggerSync returns. If
        // that call throws, the flag stays set and the sync is retried on the next resume.
        if (syncStateManager.preferences.getBoolean("sync_trigger_pending", false)) {
            val noteSyncManager = d_2.K().get(NoteSyncManager::class, null, null) as NoteSyncManager
            noteSyncManager.triggerSync(false)

            val syncStateManager = d_2.K().get(SyncStateManager::class, null, null) as SyncStateManager
            syncStateManager.preferences.edit().putBoolean("sync_trigger_pending", false).apply()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Builds the guide's value-prop page, tied to the "guide_has_been_read" preference. It
     * launches the guide activity only while that preference is false and SsoUtils allows the
     * guide.
     */
    fun showSplashGuideIfUnread() {
        val guideVP = ValueProp(
            0,
            arrayListOf(Page(null, 0, 0, 103)),
            null,
            "guide_has_been_read",
            2131886345,
            true,
            null)
        if (!AppPrefs.getBoolean("guide_has_been_read", false)) {
            if (SsoUtils.shouldShowGuide(this)) {
                c_2.R0(this, null, d_2.F(this) == null,
                    Intent(this, ForegroundSplashScreenActivity::class.java)
                        .putExtra("key_value_prop", guideVP))
            }
        }
    }

}
