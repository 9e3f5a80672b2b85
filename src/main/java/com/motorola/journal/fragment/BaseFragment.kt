/*
 * Serves as the base for the note-list pages that the host activity's ViewPager2 shows, holding
 * each page's RecyclerView, app bar, toolbar, FAB, options menu and selection state. A subclass
 * inflates its view and assigns rootView, then calls setupAppBar, setupToolbar, setupRecyclerView
 * and setupFab. These setup calls read rootView, so it must be assigned first, and notesAdapter
 * must exist before the menu is prepared. initNotes feeds the adapter a paged, filtered flow of
 * note metadata, and onLoaded copies each loaded snapshot into selectedNotes and passes control to
 * onDataChanged, which reinvalidates the menu and calls refreshContent. The isList flag, toggled
 * from the menu, and selectedIds, read by onSelectionChanged, are the shared state that decides
 * the layout and the selection UI.
 */
package com.motorola.journal.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.google.android.material.appbar.AppBarLayout
import com.motorola.journal.R
import com.motorola.journal.fragment.journal.JournalFragment
import com.motorola.journal.manager.TutorialActivity
import com.motorola.journal.note.Note
import com.motorola.journal.note.NoteType
import com.motorola.journal.note.checklist.widget.CustomFabView
import app.journal.util.SystemPropertiesReader
import android.app.Dialog as ContextHost
import app.di.note.FeatureFlags
import app.di.note.NoteViewModel
import com.motorola.journal.note.NoteCallback as PreferenceStore
import app.decoration.GridDecoration as GridItemDecoration
import app.decoration.ListDecoration as ListItemDecoration
import insets.applyWindowInsets
import app.notes.AppBarListener as AppBarDragCallback
import app.notes.NoteListAdapter
import app.boot.AppPrefs
import androidx.appcompat.view.ActionMode as SelectionActionMode
import app.di.ai2.StylusManager
import app.di.ai2.StylusType as SyncType
import tutorial.getPageBuild
import theme.isDarkMode
import ui.runDelayed
import com.google.android.material.appbar.CollapsingToolbarLayout as CollapsingToolbarView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import app.notes.DataRefreshCoroutine
import app.notes.RefreshCoroutine
import app.actions.AppScope
import app.di.note.NoteHeaderMapper
import androidx.lifecycle.f0_2
import androidx.paging.filter
import kotlinx.coroutines.flow.map
import notetype.toNoteType
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import model.NoteMetadata
import java.text.NumberFormat
import java.util.ArrayList
import java.util.BitSet
import java.util.LinkedHashSet

abstract class BaseFragment : Fragment(), ViewTreeObserver.OnWindowFocusChangeListener {
    /**
     * Resolved from the root scope on the first read of value, with synchronized initialisation so
     * the fragment gets a single instance. onDataChanged uses it to check that categoryId still
     * names a category.
     */
    @JvmField
    val categoryRepository: Lazy<NoteViewModel> = d_2.K().scopeRegistry.rootScope.let { scope ->
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            scope.get<NoteViewModel>(NoteViewModel::class, null, null)
        }
    }

    /**
     * Resolved the same way as categoryRepository, on first access to value.
     */
    @JvmField
    val preferenceStore: Lazy<PreferenceStore> = d_2.K().scopeRegistry.rootScope.let { scope ->
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            scope.get<PreferenceStore>(PreferenceStore::class, null, null)
        }
    }

    /**
     * Kept in a field so the instance registered in onCreate is the same one unregistered in
     * onDestroy, and so it stays strongly referenced while registered. A change to any key calls
     * nightMode.
     */
    private val preferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> nightMode() }

    companion object {
        private const val TAG = "BaseFragment"

        const val defaultFlags = 0

        /**
         * The padding flags default to false, so callers name only the sides they need;
         * setupRecyclerView asks only for start/end padding.
         */
        @JvmStatic
        fun BaseFragment.applyInsets(
            insetView: View, requireHorizontalPadding: Boolean = false, requireTopPadding: Boolean = false,
            requireBottomPadding: Boolean = false, requireStartEndPadding: Boolean = false
        ) {
            applyWindowInsets(
                insetView,
                requireHorizontalPadding, requireBottomPadding, requireTopPadding,
                requireStartEndPadding
            )
        }

        /**
         * Only the sign of selectedIndex matters; the UI state comes from selectedIds. When the
         * set is empty, the action mode ends, pager swiping comes back and the FAB is shown. When
         * it is not empty, the title is the count in the default locale's number format (1234
         * selected becomes "1,234" in a US locale), swiping is locked and the FAB is hidden.
         */
        @JvmStatic
        fun BaseFragment.onSelectionChanged(selectedIndex: Int) {
            if (selectedIndex < 0) {
                Log.e(TAG, "Invalid position: $selectedIndex", null)
            } else {
                selectedIds.let {
                    if (it.isEmpty()) {
                        actionMode?.finish()
                        viewPager.isUserInputEnabled = true
                        fabView.visibility = View.VISIBLE
                    } else {
                        actionMode?.setTitle(
                            NumberFormat.getNumberInstance().format(it.size)
                        )
                        viewPager.isUserInputEnabled = false
                        fabView.visibility = View.GONE
                    }
                }
            }
        }

        @JvmStatic
        fun BaseFragment.setViewsVisible(
            visible: Boolean,
            durationToExpandAppBar: Long = 0
        ) {
            // Nested scrolling changes at once, while the app bar expansion is handed to
            // runDelayed with durationToExpandAppBar, which is 0 by default.
            ViewCompat.setNestedScrollingEnabled(noteRecyclerView, visible)
            appBarLayout.runDelayed(durationToExpandAppBar) {
                appBarLayout.setExpanded(visible, true)
            }
        }
    }

    /**
     * Looked up in the host activity rather than in this page's view, so the first access needs
     * the fragment attached; the result is cached after that.
     */
    val viewPager: ViewPager2 by lazy {
        requireActivity().requireViewById(R.id.viewPager)
    }

    /**
     * Set when the action mode must close later. The next onResume or window-focus gain, whichever
     * comes first, finishes the mode and clears the flag.
     */
    var actionModePending = false

    @JvmField
    var actionMode: SelectionActionMode? = null

    /**
     * -100 means no category filter: isListedHere accepts notes of every category for it, and
     * onDataChanged falls back to it when the chosen category is gone.
     */
    @JvmField
    var categoryId = -100L

    @JvmField
    var dialog: Dialog? = null

    lateinit var emptyView: LinearLayout

    @JvmField
    var isList = false

    /**
     * Latched to true by onDataChanged and never cleared here. onHiddenChanged touches the empty
     * view only once it is set.
     */
    @JvmField
    var isNoteChanged = false

    @JvmField
    var noteType = NoteType.ALLNOTES

    /**
     * Keeps insertion order and ignores duplicate ids; its size is the action mode title.
     */
    @JvmField
    val selectedIds: LinkedHashSet<Long> = LinkedHashSet()

    /**
     * Holds the headers of every note in the latest adapter snapshot, rebuilt by onLoaded, not
     * only the selected ones.
     */
    val selectedNotes = ArrayList<Note.Header>()

    @JvmField
    var selectionBits: BitSet = BitSet()

    lateinit var appBarLayout: AppBarLayout

    /**
     * This and the other lateinit views are assigned by the setup methods. updateScrimColor checks
     * this one before use because it can run earlier.
     */
    lateinit var collapsingToolbarLayout: CollapsingToolbarView

    lateinit var fabView: CustomFabView

    lateinit var gridItemDecoration: GridItemDecoration

    lateinit var gridLayoutManager: NoteStaggeredGridLayoutManager

    lateinit var listItemDecoration: ListItemDecoration

    lateinit var listLayoutManager: LinearLayoutManager

    lateinit var notesAdapter: NoteListAdapter

    lateinit var noteRecyclerView: RecyclerView

    /** The page's inflated view (the same as [rootView]). */
    var notesInflater: View
        get() = rootView
        set(value) {
            rootView = value
        }

    lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each page's toolbar holds its options menu (onCreateOptionsMenu below).
        setHasOptionsMenu(true)
        // Stays registered for the fragment's whole lifetime and is removed in onDestroy.
        AppPrefs.preferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener)
    }

    /**
     * Both decorations are removed first, so repeated toggles never stack a decoration twice. Then
     * only the one matching isList is added, together with its layout manager.
     */
    fun updateLayout() {
        noteRecyclerView.removeItemDecoration(listItemDecoration)
        noteRecyclerView.removeItemDecoration(gridItemDecoration)
        if (isList) {
            noteRecyclerView.addItemDecoration(listItemDecoration)
            noteRecyclerView.layoutManager = listLayoutManager
        } else {
            noteRecyclerView.addItemDecoration(gridItemDecoration)
            noteRecyclerView.layoutManager = gridLayoutManager
        }
    }

    abstract fun loadData(loadMore: Boolean, ignoreCache: Boolean, onLoaded: (() -> Unit)?)

    /**
     * Clearing first keeps repeated menu creation on the shared action bar from duplicating items.
     */
    final override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_notes, menu)
    }

    /**
     * Sent as the search_hint extra of the search intent; pages override it.
     */
    open fun getSearchHint(): String {
        return ""
    }

    /** Redraws the listed notes after a preference change (night mode, pinned note). */
    open fun nightMode() {
        // A preference can change before setupRecyclerView has built the adapter, hence the check.
        if (::notesAdapter.isInitialized) notesAdapter.notifyDataSetChanged()
    }

    abstract fun refreshContent()

    final override fun onDestroy() {
        AppPrefs.preferences.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener)
        super.onDestroy()
    }

    /**
     * The scrim turns transparent while hidden. The empty view follows visibility only when there
     * are no loaded items (or no adapter yet) and data has changed at least once.
     */
    final override fun onHiddenChanged(hidden: Boolean) {
        updateScrimColor(hidden)
        if ((!::notesAdapter.isInitialized || notesAdapter.snapshot().items.isEmpty()) && isNoteChanged) {
            emptyView.visibility = if (!hidden) View.VISIBLE else View.GONE
        }
    }

    /**
     * Returns true for every item, handled or not.
     */
    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.search -> {
                // Carries the page's category, layout, type name and hint so the search screen can
                // match this page.
                val intent = Intent("com.motorola.journal.note.search")
                    .putExtra("category_id", categoryId)
                    .putExtra("is_list", isList)
                    .putExtra("notes_type_name", noteType.name)
                    .putExtra("search_hint", getSearchHint())
                // Scopes the intent to this app's package.
                val packageName = context?.packageName
                c_2.R0(context, null, true, intent.setPackage(packageName))
            }

            R.id.gridlist -> {
                // The icon and title name the layout a tap switches to next: in list mode they
                // offer the grid.
                isList = !isList
                if (isList) {
                    item.setIcon(R.drawable.ic_layout_grid)
                    item.setTitle(R.string.tts_layout_grid)
                } else {
                    item.setIcon(R.drawable.ic_layout_list)
                    item.setTitle(R.string.tts_layout_list)
                }
                // The subclass reacts to the new mode before updateLayout swaps the decoration and
                // layout manager.
                setListMode(isList)
                updateLayout()
            }

            R.id.action_tutorial_video -> {
                activity?.let {
                    val pageBuild = getPageBuild(it)
                    val intent = Intent(it, TutorialActivity::class.java)
                    intent.putExtra("PAGE_BUILD", pageBuild)
                    if (d_2.F(it) == null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }

                    if (d_2.F(it) == null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    it.startActivity(intent)
                }
            }

            R.id.action_settings -> {
                val hostActivity = activity
                // For an activity host the when falls to its else branch, so the package name
                // comes from the activity itself.
                val intent = Intent("com.motorola.journal.NOTE_SETTING")
                // Resolve the context that supplies the package name for the settings intent
                val host: Any? = activity
                val hostContext: Context? = when (host) {
                    is ContextHost -> host.context
                    is View -> host.context
                    is Fragment -> host.requireContext()
                    is android.app.Fragment -> host.context
                    else -> host as Context?
                }
                intent.setPackage(hostContext?.packageName)
                c_2.R0(hostActivity, null, true, intent)
            }

            // Switches the app between night and day as the screens read it (configuration.uiMode).
            R.id.action_nightmode -> AppCompatDelegate.setDefaultNightMode(
                if (isDarkMode(requireContext())) AppCompatDelegate.MODE_NIGHT_NO else AppCompatDelegate.MODE_NIGHT_YES)

            R.id.action_privacy_policy -> {
                // Builds flagged by SystemPropertiesReader.isPrcBuild open a web page with
                // ACTION_VIEW; other builds send the privacy-controls settings action.
                if (SystemPropertiesReader.isPrcBuild) {
                    val uri = Uri.parse("https://notes.example/web/note/privacy.html")
                    c_2.R0(activity, null, true, Intent(Intent.ACTION_VIEW, uri))
                } else {
                    c_2.R0(
                        activity, null, true,
                        Intent("com.motorola.intent.action.PRIVACY_CONTROLS_SETTINGS")
                    )
                }
            }
        }
        // Reporting every selection as consumed keeps other menu handlers from receiving it.
        return true
    }

    final override fun onPrepareOptionsMenu(menu: Menu) {
        // Reads notesAdapter directly, so setupRecyclerView must have run. The grid/list toggle
        // shows only on the journal page with notes, and search only when notes are loaded.
        val hasNotes = notesAdapter.snapshot().items.isNotEmpty()
        menu.findItem(R.id.gridlist)?.let {
            it.isVisible = hasNotes && isJournal()
            // Mirrors the toggle in onOptionsItemSelected so the icon is right after the menu is
            // recreated.
            it.setIcon(if (isList) R.drawable.ic_layout_grid else R.drawable.ic_layout_list)
            it.setTitle(if (isList) R.string.tts_layout_grid else R.string.tts_layout_list)
        }

        menu.findItem(R.id.search)?.let {
            it.isVisible = hasNotes
        }

        menu.findItem(R.id.action_tutorial_video)?.let { item ->
            val appContext = d_2.K().scopeRegistry.rootScope.get<Any?>(Context::class, null, null) as Context
            // The tutorial is hidden only when this boolean resource is true and the stylus
            // manager reports sync type NONE; otherwise it is shown.
            if (appContext.resources.getBoolean(2131034142) &&
                (d_2.K().scopeRegistry.rootScope.get<StylusManager>(StylusManager::class, null, null)
                    .currentSyncType() == SyncType.NONE)
            ) {
                item.isVisible = false
            } else {
                item.isVisible = true
            }
        }

        menu.findItem(R.id.action_settings)?.let {
            it.isVisible = true
        }

        menu.findItem(R.id.action_nightmode)?.let {
            it.isVisible = FeatureFlags.isNightModeSupported()
        }

        menu.findItem(R.id.action_privacy_policy)?.let {
            it.isVisible = true
        }
    }

    final override fun onResume() {
        // Pages share the activity's action bar, so each resumed page installs its own toolbar
        // again.
        if (context?.let { d_2.F(it) } is AppCompatActivity) {
            (d_2.F(requireContext()) as AppCompatActivity).setSupportActionBar(toolbar)
        }

        // A pending action mode is closed before super.onResume.
        if (actionModePending) {
            actionMode?.finish()
            actionModePending = false
        }

        super.onResume()
    }

    /**
     * The parameter shadows the field: only true is latched, and false never clears the field.
     */
    fun onDataChanged(isNoteChanged: Boolean) {
        if (isNoteChanged) this@BaseFragment.isNoteChanged = true
        Log.d(TAG, "onDataChanged:isNoteChanged: $isNoteChanged, currentCategoryId is $categoryId")
        // If the chosen category was deleted, the page falls back to all categories and reloads
        // the adapter.
        if (categoryRepository.value.findCategory(categoryId) == null) {
            categoryId = -100L
            refreshNotes(false)
        }
        // The host menu is invalidated so onPrepareOptionsMenu re-reads whether notes exist, and
        // then the subclass refreshes.
        if (isAdded) {
            d_2.F(requireContext())?.invalidateOptionsMenu()
            refreshContent()
        }

    }

    /**
     * Transparent gives 0. Otherwise bg_color is forced fully opaque with alpha 255. Without a
     * context the color is null and nothing changes, and nothing changes before setupAppBar has
     * run.
     */
    fun updateScrimColor(transparent: Boolean) {
        val color: Int? = if (!transparent) {
            context?.let { ColorUtils.setAlphaComponent(it.getColor(R.color.bg_color), 255) }
        } else {
            0
        }
        if (color != null) {
            if (::collapsingToolbarLayout.isInitialized) {
                collapsingToolbarLayout.setContentScrimColor(color)
            }
        }
    }

    /**
     * Pairs with onResume: whichever event comes first closes the pending action mode.
     */
    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (actionModePending && hasFocus) {
            actionMode?.finish()
            actionModePending = false
        }
    }

    /**
     * Open so other pages can override it; the grid/list menu item depends on it.
     */
    open fun isJournal() = this is JournalFragment

    /** The page's root view, inflated by the page in onCreateView. */
    lateinit var rootView: View

    var mEmptyView: LinearLayout
        get() = emptyView
        set(value) {
            emptyView = value
        }

    fun getNoteAdapter(): NoteListAdapter = notesAdapter

    fun getRecyclerView(): RecyclerView = noteRecyclerView

    /** The page's title bar (the collapsing toolbar). */
    fun getTitleBar(): CollapsingToolbarView = collapsingToolbarLayout

    /**
     * Delegates to updateLayout.
     */
    fun refreshLayout(animate: Boolean) = updateLayout()

    abstract fun onDataReset()

    /**
     * Lists the page's notes: once the page is started, a pager over the listed notes of
     * note_metadata (newest change first, the source of f0_2 kind 17) feeds the adapter with the
     * notes of this page, and keeps doing so as the table changes.
     */
    fun initNotes() {
        // Paging calls this factory for each new PagingSource generation, such as after refresh.
        // Pages hold 30 rows before filtering, so a filtered page can be shorter. cachedIn shares
        // the loaded data within the lifecycle scope.
        val notes = Pager(PagingConfig(pageSize = 30)) {
            @Suppress("UNCHECKED_CAST")
            f0_2(17, null).invoke() as PagingSource<Int, NoteMetadata>
        }.flow.map { page -> page.filter { isListedHere(it) } }.cachedIn(lifecycleScope)
        lifecycleScope.launch {
            // Suspends until the lifecycle is at least STARTED; only then do the refresh coroutine
            // and the collection begin.
            lifecycle.withStarted {}
            // The adapter's load states reach onLoaded (CaptureLambda kind 7).
            AppScope.launch(RefreshCoroutine(this@BaseFragment, null))
            // collectLatest cancels an unfinished refresh when newer PagingData arrives.
            notes.collectLatest { DataRefreshCoroutine(this@BaseFragment).refresh(it) }
        }
    }

    /** The listed notes are loaded: the page's notes are these, and the page shows them (title, empty view). */
    fun onLoaded() {
        // Rebuilt in full from the adapter snapshot each time, so entries of removed notes do not
        // linger.
        selectedNotes.clear()
        notesAdapter.snapshot().items.mapTo(selectedNotes) { NoteHeaderMapper.toNoteHeader(it) }
        onDataChanged(true)
    }

    fun loadInitialData() = initNotes()

    /** Lists the notes again, e.g. after another category was chosen. */
    fun refreshNotes(force: Boolean) {
        // Does nothing before setupRecyclerView has built the adapter.
        if (::notesAdapter.isInitialized) notesAdapter.refresh()
    }

    /** Lays out the list's spacing again after its notes changed (the last row's inset moves). */
    fun openAllowedNote() {
        // Does nothing before setupRecyclerView has found the list.
        if (::noteRecyclerView.isInitialized) noteRecyclerView.invalidateItemDecorations()
    }

    /**
     * The notes page lists every note but checklists and canvases (drawings too, unless drawings
     * are merged notes on this device), of its chosen category; the other pages their own type.
     */
    private fun isListedHere(note: NoteMetadata): Boolean {
        // Example: on the notes page (ALLNOTES) with categoryId 5, a DRAW note of category 5 is
        // kept only when is_peach is true, and a CHECKLIST note is always dropped. On the
        // CHECKLIST page every checklist is kept, whatever its category.
        val type = note.noteType.toNoteType()
        if (noteType != NoteType.ALLNOTES) return type == noteType
        val drawingsListed = d_2.K().get<Context>().resources.getBoolean(R.bool.is_peach)
        return type != NoteType.CHECKLIST && type != NoteType.UNLIMITEDCANVAS && (type != NoteType.DRAW || drawingsListed) &&
            (categoryId == -100L || note.categoryId == categoryId)
    }

    abstract fun setListMode(isList: Boolean)

    /**
     * Requires rootView. The scrim starts transparent in multi-window mode, and a new
     * AppBarLayout.Behavior carries the drag callback.
     */
    fun setupAppBar() {
        appBarLayout = notesInflater.findViewById(R.id.cus_appbar_layout)
        collapsingToolbarLayout = notesInflater.findViewById(R.id.toolbar_layout)
        val isInMultiWindow: Boolean? = context?.let { d_2.F(it) }?.isInMultiWindowMode
        updateScrimColor(isInMultiWindow!!)
        val behavior = AppBarLayout.Behavior()
        behavior.setDragCallback(AppBarDragCallback())
        (appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior = behavior
    }

    /**
     * Each tap opens targetClass from the tapped view's context.
     */
    fun setupFab(targetClass: Class<out Activity>) {
        fabView = notesInflater.findViewById(R.id.fab_view)

        fabView.setOnClickListener { view ->
            view.context.startActivity(Intent(view.context, targetClass))
        }
    }

    fun setupRecyclerView() {
        noteRecyclerView = notesInflater.findViewById(R.id.note_list)
        applyInsets(noteRecyclerView, requireStartEndPadding = true)

        // The adapter is created before the grid decoration because the decoration's lambda reads
        // notesAdapter.itemCount.
        notesAdapter = NoteListAdapter(this)
        noteRecyclerView.adapter = notesAdapter

        gridLayoutManager = NoteStaggeredGridLayoutManager()
        // Needs an attached context; only the grid decoration is attached with attachTo.
        gridItemDecoration = context?.let {
            val spacing = d_2.I(it, R.dimen.grid_margin).toInt()
            val decoration = GridItemDecoration(spacing, spacing, spacing, spacing) { notesAdapter.itemCount }
            context?.let { ctx ->
                decoration.update(d_2.J(ctx))
            }
            decoration.attachTo(noteRecyclerView)
            decoration
        }!!
        // Uses the application context rather than the activity's.
        listLayoutManager = LinearLayoutManager(context?.applicationContext, LinearLayoutManager.VERTICAL, false)
        listItemDecoration = context?.let {
            val spacing = d_2.I(it, R.dimen.grid_margin).toInt()
            val decoration = ListItemDecoration(spacing, spacing, spacing, spacing)
            context?.let { ctx ->
                decoration.update(d_2.J(ctx))
            }
            decoration
        }!!
        // Picks the decoration and layout manager for the current isList.
        updateLayout()
    }

    fun setupToolbar() {
        toolbar = notesInflater.findViewById(R.id.toolbar)
        if (context?.let { d_2.F(it) } is AppCompatActivity) {
            (d_2.F(requireContext()) as AppCompatActivity).setSupportActionBar(toolbar)
        }
    }

    /**
     * A two-column vertical grid that saves its state when detached, which includes being replaced
     * by the list manager, and restores it when attached again, so the grid position survives a
     * layout toggle.
     */
    class NoteStaggeredGridLayoutManager :
        StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {

        @JvmField
        var layoutState: StaggeredGridLayoutManager.SavedState? = null

        override fun onAttachedToWindow(view: RecyclerView) {
            layoutState?.let { onRestoreInstanceState(it) }
        }

        override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
            layoutState = onSaveInstanceState() as StaggeredGridLayoutManager.SavedState?
            super.onDetachedFromWindow(view, recycler)
        }
    }
}
