/*
 * Shows the all-notes journal list. onCreate fixes the category to -100 and the note type to
 * ALLNOTES, and reads the list-or-grid choice from preferences. onCreateView builds the toolbar,
 * list, floating button, app bar and category spinner, and registers a share broadcast receiver
 * tied to the fragment's lifetime. loadData snapshots the current notes and selection bits, builds
 * the new list and pushes a DiffUtil result to the adapter unless an append was requested.
 * refreshContent then sets the empty-state view, toolbar title and placeholder text from the
 * current category and selection, and the display_style preference links onCreate, which reads it,
 * with setListMode, which writes it.
 */
package com.motorola.journal.fragment.notes

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.edit
import androidx.lifecycle.E_2
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.d_2
import com.motorola.journal.MergedNotesActivity
import com.motorola.journal.R
import com.motorola.journal.fragment.BaseFragment
import com.motorola.journal.manager.NoteManagerActivity
import com.motorola.journal.note.NoteType
import com.motorola.journal.note.text.TextNoteActivity
import com.motorola.journal.view.LottieAnimationViewExt
import app.category.ui.CollapsingToolbarSpinner
import app.category.ui.NoteMenuHelper
import app.drawable.UiUtils
import app.di.note.NoteViewModel
import app.journal.util.UnregisterDisposable
import app.notes.NoteDiffCallback
import app.notes.NoteListData
import app.actions.AppScope
import notes.ui.NotesLifecycleCollector
import java.util.ArrayList
import java.util.BitSet
import callbacks.ShareReceiver as ShareNotesReceiver
import events.ActivityCallbacks as DispatchListener
import android.app.Dialog as ContextHolder
import androidx.core.view.ViewCompat

class NotesFragment : BaseFragment() {

    override fun isJournal(): Boolean =
        true

    /**
     * Assigned in onCreateView before the spinner is built, because the spinner takes this helper
     * as an argument.
     */
    lateinit var noteManagerMenuHelper: NoteMenuHelper

    /**
     * Built at the end of onCreateView; refreshContent reads its title view, so refreshContent
     * must not run before onCreateView.
     */
    lateinit var collapsingToolBarSpinner: CollapsingToolbarSpinner

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -100 is the value refreshContent treats as the all-notes case when it picks the title
        // and the placeholder text.
        categoryId = -100L
        // Mode 0 is private preferences. A stored 1 means list layout, and any other value,
        // including the default 0 when the key is unset, means not list, which matches what
        // setListMode writes.
        isList =
            requireContext().getSharedPreferences("display_style", 0)
                .getInt("display_style_type", 0) == 1
        noteType = NoteType.ALLNOTES
        loadInitialData()
    }

    override fun refreshContent() {
        val emptyView = rootView.findViewById<LinearLayout>(R.id.empty_bookshelf_layout)
        mEmptyView = emptyView
        val isMultiWindowMode = context?.let { d_2.F(it) }?.isInMultiWindowMode!!
        if (!isMultiWindowMode) {
            // 0 is View.VISIBLE, so the empty layout shows only when selectedNotes is empty and
            // isNoteChanged is set; in multi-window mode its visibility is left as it was.
            emptyView.visibility =
                if (selectedNotes.size <= 0 && isNoteChanged) 0 else View.GONE
        }
        ViewCompat.setNestedScrollingEnabled(noteRecyclerView, selectedNotes.isNotEmpty())
        val emptyPlaceholder = emptyView.findViewById<TextView>(R.id.empty_placeholder)
        val noteListAnimView = mEmptyView.findViewById<LottieAnimationViewExt>(R.id.note_list_animation)
        // Stays null when the category lookup finds nothing, and then the spinner title keeps its
        // previous text.
        var categoryTitle: String?
        if (categoryId == -100L && mEmptyView.visibility == View.VISIBLE) {
            categoryTitle = d_2.F(requireContext())!!.getString(R.string.notes)
        } else {
            val category = (categoryRepository.value as NoteViewModel).findCategory(categoryId)
            categoryTitle = category?.getDisplayName(requireContext(), false)
        }
        // The collapsing layout's own title is blanked so that only the spinner's title view shows
        // the name.
        collapsingToolbarLayout.setTitle("")
        categoryTitle?.let {
            (collapsingToolBarSpinner.titleView.value as TextView).text = it
        }
        collapsingToolBarSpinner.updateLayout()
        if (categoryId == -100L)
            emptyPlaceholder.setText(R.string.empty_notes_placeholder)
        else
            emptyPlaceholder.setText(R.string.empty_category_placeholder)
        noteListAnimView.startIfEnabled(requireContext())
        noteRecyclerView.postDelayed({ openAllowedNote() }, (noteRecyclerView.adapter?.itemCount ?: 0).toLong())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.fragment_notes, container, false)

        setupToolbar()
        setupRecyclerView()
        val activityClass = E_2.j(
            Context::class.java,
            d_2.K().scopeRegistry.rootScope,
            null,
            null,
            "null cannot be cast to non-null type android.content.Context",
        ) as Context
        // The R.bool.is_peach resource chooses which activity the floating button opens.
        if (activityClass.resources.getBoolean(R.bool.is_peach)) {
            setupFab(MergedNotesActivity::class.java)
        } else {
            setupFab(TextNoteActivity::class.java)
        }
        setupAppBar()
        // Only broadcasts with this action reach the receiver. Senders must also hold the
        // ONLY_MOTO_NOTE permission passed to registerReceiver, and RECEIVER_EXPORTED lets other
        // apps that hold it deliver.
        val filter = IntentFilter()
        filter.addAction("moto.note.share.notes")
        // Picks the context by the runtime type of this object, with requireContext as the
        // fallback.
        val yourcontext: Context = when (val owner: Any = this) {
            is ContextHolder -> owner.context
            is View -> owner.context
            else -> requireContext()
        }

        val shareReceiver = ShareNotesReceiver(6, this)
        val r = UnregisterDisposable(0, yourcontext, shareReceiver)

        yourcontext.registerReceiver(shareReceiver, filter,
            "com.motorola.journal.ONLY_MOTO_NOTE",
            null, Context.RECEIVER_EXPORTED)

        // Unregisters the share receiver once this fragment is destroyed
        UiUtils.addDestroyObserver(this, r)

        val mGroupList = rootView.findViewById<View>(R.id.group_list_layout)
        mGroupList.visibility = View.VISIBLE

        AppScope.launch(NotesLifecycleCollector(this, null))

        // The cast throws if the host activity is not a NoteManagerActivity.
        val activity = activity as NoteManagerActivity
        noteManagerMenuHelper = NoteMenuHelper(
            activity,
            DispatchListener(6, this),
        )

        this.collapsingToolBarSpinner = CollapsingToolbarSpinner(
            activity,
            rootView,
            noteManagerMenuHelper,
        )

        return rootView
    }

    override fun loadData(isRefresh: Boolean, isAppend: Boolean, onDone: (() -> Unit)?) {

        // oldNotes is the live selectedNotes list, not a copy; the bits are cloned so the old
        // snapshot keeps its own BitSet.
        val oldNotes = selectedNotes
        val oldBits = selectionBits.clone() as BitSet

        val oldData = NoteListData(oldNotes, oldBits)

        // onDone runs before the diff is computed and before the list is changed.
        onDone?.invoke()

        // On refresh the new side of the diff starts as an empty list. Otherwise it is the very
        // same list, so the old and new sizes always match.
        val newNotes = if (isRefresh) ArrayList() else oldNotes

        // The bit set is replaced only when the sizes differ. For example, refreshing 5 notes
        // gives a new BitSet sized for 0, while equal sizes carry the existing bits over.
        selectionBits = if (oldNotes.size != newNotes.size) BitSet(newNotes.size) else selectionBits

        val newData = NoteListData(newNotes, selectionBits)
        // Computed before oldNotes is cleared below, because oldData wraps that same list.
        val diffResult = DiffUtil.calculateDiff(NoteDiffCallback(oldData, newData, isRefresh))

        if (isRefresh) {
            oldNotes.clear()
            // Checklist and unlimited-canvas notes are always dropped; draw notes are kept only
            // when is_peach is true.
            val filteredNotes = newData.noteList
                .filter {
                    if ((E_2.j(
                            Context::class.java,
                            d_2.K().scopeRegistry.rootScope,
                            null,
                            null,
                            "null cannot be cast to non-null type android.content.Context",
                        ) as Context).resources.getBoolean(R.bool.is_peach)
                    ) {
                        (it.type != NoteType.CHECKLIST && it.type != NoteType.UNLIMITEDCANVAS)
                    } else {
                        (it.type != NoteType.CHECKLIST && it.type != NoteType.UNLIMITEDCANVAS && it.type != NoteType.DRAW)
                    }
                }
            // selectedNotes is refilled in place, so every holder of that list instance sees the
            // filtered notes.
            for (note in filteredNotes) {
                oldNotes.add(note)
            }
        }

        // An append asks the adapter to load more instead of applying the computed diff.
        if (isAppend) {
            (notesAdapter).loadRequested()
        } else {
            diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(notesAdapter))
        }
    }

    override fun getSearchHint(): String {
        return d_2.F(requireContext())!!
            .getString(R.string.search_everything_hint)
    }

    override fun onDataReset() {
        TODO()
    }

    /**
     * Writes the same key that onCreate reads, so the stored choice is applied the next time
     * onCreate runs.
     */
    override fun setListMode(isList: Boolean) {
        val prefs = requireContext().getSharedPreferences("display_style", 0)
        prefs.edit {
            putInt("display_style_type", if (isList) 1 else 0)
        }
    }

    companion object {
        const val DEFAULT_POSITION: Int = 0
    }
}
