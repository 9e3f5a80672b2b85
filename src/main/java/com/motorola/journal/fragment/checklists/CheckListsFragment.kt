/*
 * Shows checklist notes as a list on the shared collection screen. onCreate sets the category, the
 * list layout and the CHECKLIST type before initNotes. onCreateView builds the view, registers a
 * share receiver that is removed on destroy, and launches a block on AppScope. loadData diffs a
 * snapshot of selectedNotes against the new list, refills selectedNotes with checklist headers on
 * refresh and sends the changes to notesAdapter, while refreshContent updates the empty view and
 * title and schedules a delayed refresh.
 */
package com.motorola.journal.fragment.checklists

import androidx.core.view.ViewCompat
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import callbacks.RefreshRunnable
import callbacks.ShareReceiver
import com.bumptech.glide.d_2
import com.motorola.journal.R
import com.motorola.journal.fragment.BaseFragment
import com.motorola.journal.note.Note
import com.motorola.journal.note.NoteType
import com.motorola.journal.note.checklist.ChecklistNoteActivity
import com.motorola.journal.view.LottieAnimationViewExt
import android.app.Dialog as ContextOwner
import app.coroutine.EmptySuspendBlock
import app.notes.NoteDiffCallback
import app.notes.NoteListData
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import app.journal.util.UnregisterDisposable
import app.actions.AppScope
import app.drawable.UiUtils
import java.util.BitSet

class CheckListsFragment : BaseFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The category id, list layout and note type must be set before initNotes runs.
        this.categoryId = -98
        this.isList = true
        this.noteType = NoteType.CHECKLIST
        initNotes()
    }

    override fun refreshContent() {
        val emptyViewStub1 = this.rootView.findViewById<LinearLayout>(R.id.empty_view)!!
        this.emptyView = emptyViewStub1
        val activity = context
        val isInMultiWindowMode = (if (activity != null) d_2.F(activity)?.isInMultiWindowMode else null)!!
        val noteList = this.selectedNotes
        // Outside multi-window mode the empty view shows only for an empty list with isNoteChanged
        // true, so 2 notes, or 0 notes with isNoteChanged false, both give GONE; in multi-window
        // mode its visibility is left as it was.
        if (!isInMultiWindowMode) {
            val noteCount = noteList.size
            this.emptyView.setVisibility(if (noteCount > 0 || !this.isNoteChanged) View.GONE else View.VISIBLE)
        }
        val noteRecyclerView = this.noteRecyclerView
        val isNotEmpty = !noteList.isEmpty()
        ViewCompat.setNestedScrollingEnabled(noteRecyclerView, isNotEmpty)
        val emptyViewTitle = this.emptyView.findViewById<TextView>(R.id.empty_view_title)
        val emptyViewImage = (this.emptyView.findViewById<LottieAnimationViewExt>(R.id.empty_view_image))
        this.collapsingToolbarLayout.setTitle(d_2.F(requireContext())!!.getString(R.string.categories_name_checklist))
        emptyViewTitle.setText(R.string.empty_checklists_view_title)
        emptyViewImage.startIfEnabled(requireContext())
        // The refresh is delayed by the adapter's item count in milliseconds
        val adapter = this.noteRecyclerView.getAdapter()
        this.noteRecyclerView.postDelayed(RefreshRunnable(24, this), (if (adapter != null) adapter.itemCount else 0).toLong())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The view is inflated unattached because the fragment manager attaches the returned view,
        // and it is stored in rootView before the setup calls use it.
        val inflate = inflater.inflate(R.layout.fragment_collection, container, false)
        this.rootView = inflate
        setupToolbar()
        setupRecyclerView()
        // The create button always opens ChecklistNoteActivity, matching the CHECKLIST type set in
        // onCreate.
        setupFab(ChecklistNoteActivity::class.java)
        setupAppBar()
        val actions = arrayOf("moto.note.share.notes")
        val filter = IntentFilter()
        filter.addAction(actions[0])
        // The context picked here is passed with the receiver to UnregisterDisposable, so the
        // destroy observer unregisters on that same context.
        val registerReceiver = if ((this as Any) is ContextOwner) {
            (this as Any as ContextOwner).context
        } else if ((this as Any) is View) {
            (this as Any as View).context
        } else {
            requireContext()
        }
        val shareReceiver = ShareReceiver(4, this)
        // Exported receiver (flag 2); senders need the app's permission
        registerReceiver.registerReceiver(shareReceiver, filter, "com.motorola.journal.ONLY_MOTO_NOTE", null, 2)
        UiUtils.addDestroyObserver(this, UnregisterDisposable(0, registerReceiver, shareReceiver))

        val divider = this.rootView.findViewById<View>(R.id.divider)!!
        divider.visibility = View.VISIBLE
        AppScope.launch(EmptySuspendBlock(2, null))

        return this.rootView
    }

    override fun loadData(refresh: Boolean, force: Boolean, onDataCopied: (() -> Unit)?) {
        val selectedNotes = this.selectedNotes
        // Cloning the bits keeps this snapshot apart from later in-place edits. The list itself is
        // shared with selectedNotes, so DiffUtil.calculateDiff is called before the clear below.
        val noteListData = NoteListData(selectedNotes, selectionBits.clone() as BitSet)
        // The callback runs once the old list and bits are captured and before anything is
        // changed.
        onDataCopied?.invoke()
        // With 4 notes and refresh true, the new list is empty, so the sizes 4 and 0 differ, the
        // bits reset to an empty BitSet and the diff removes all 4; with refresh false both sides
        // are selectedNotes and the bits are kept.
        var emptyList = ArrayList<Note.Header>()
        if (!refresh) {
            emptyList = selectedNotes
        }
        // A new selection is started when the list size changes
        selectionBits = if (selectedNotes.size != emptyList.size) BitSet(emptyList.size) else selectionBits
        val noteListData2 = NoteListData(emptyList, selectionBits)
        val noteCanvasManager = DiffUtil.calculateDiff(
            NoteDiffCallback(
                noteListData,
                noteListData2,
                refresh
            )
        )
        if (refresh) {
            selectedNotes.clear()
            val arrayList: MutableList<Note.Header> = ArrayList()
            for (next in noteListData2.noteList) {
                // On refresh only CHECKLIST headers are put back into selectedNotes.
                if (next.type == NoteType.CHECKLIST) {
                    arrayList.add(next)
                }
            }
            selectedNotes.addAll(arrayList)
        }
        // Updates are sent after selectedNotes has been rewritten, so the adapter sees the new
        // contents when it handles each notification.
        noteCanvasManager.dispatchUpdatesTo(AdapterListUpdateCallback(notesAdapter))
    }

    override fun getSearchHint(): String {
        return d_2.F(requireContext())!!.getString(R.string.search_checklist_hint)
    }

    override fun onDataReset() {
        throw NotImplementedError()
    }

    override fun setListMode(isList: Boolean) {
        // The argument is ignored, so this fragment always stays in list mode.
        this.isList = true
    }

    companion object {
        const val INITIAL_POSITION = 0
    }
}
