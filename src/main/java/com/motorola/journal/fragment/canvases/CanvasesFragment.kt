/*
 * Shows drawing notes in a grid on the shared collection screen, using one boolean resource, read
 * again on each use, to choose between unlimited-canvas and plain drawing notes. onCreate sets the
 * category, the grid layout and the note type before initNotes. onCreateView builds the view and
 * registers a share receiver, which is removed when the fragment is destroyed. loadData diffs a
 * snapshot of selectedNotes against the new list and sends the changes to notesAdapter, while
 * refreshContent updates the empty view and title and schedules a delayed refresh.
 */
package com.motorola.journal.fragment.canvases

import androidx.core.view.ViewCompat
import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.E_2
import callbacks.RefreshRunnable
import callbacks.ShareReceiver
import com.bumptech.glide.d_2
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.R
import com.motorola.journal.UnlimitedCanvasActivity
import com.motorola.journal.fragment.BaseFragment
import com.motorola.journal.note.Note
import com.motorola.journal.note.NoteType
import com.motorola.journal.view.LottieAnimationViewExt
import android.app.Dialog as ContextOwner
import app.notes.NoteDiffCallback
import app.notes.NoteListData
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import app.journal.util.UnregisterDisposable
import app.drawable.UiUtils
import java.util.BitSet

class CanvasesFragment : BaseFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The category id and grid layout are set before initNotes runs; the resource flag picks
        // UNLIMITEDCANVAS when true and DRAW when false.
        this.categoryId = -99
        this.isList = false
        val inflater = (E_2.j(Context::class.java, d_2.K().scopeRegistry.rootScope, null, null, "null cannot be cast to non-null type android.content.Context") as Context).resources.getBoolean(R.bool.is_canvas_unlimited_enabled)
        this.noteType = if (inflater) NoteType.UNLIMITEDCANVAS else NoteType.DRAW
        initNotes()
    }

    override fun refreshContent() {
        val emptyViewStub1 = this.rootView.findViewById<LinearLayout>(R.id.empty_view)!!
        this.emptyView = emptyViewStub1
        val activity = context
        val isInMultiWindowMode = (if (activity != null) d_2.F(activity)?.isInMultiWindowMode else null)!!
        val noteList = this.selectedNotes
        // In multi-window mode the empty view keeps its current visibility; otherwise it shows
        // only for an empty list with isNoteChanged true, so 3 notes, or 0 notes with
        // isNoteChanged false, both give GONE.
        if (!isInMultiWindowMode) {
            val noteCount = noteList.size
            this.emptyView.setVisibility(if (noteCount > 0 || !this.isNoteChanged) View.GONE else View.VISIBLE)
        }
        val noteRecyclerView = this.noteRecyclerView
        val isNotEmpty = !noteList.isEmpty()
        ViewCompat.setNestedScrollingEnabled(noteRecyclerView, isNotEmpty)
        val emptyViewTitle = this.emptyView.findViewById<TextView>(R.id.empty_view_title)
        val emptyViewImage = (this.emptyView.findViewById<LottieAnimationViewExt>(R.id.empty_view_image))
        // The title, empty-view text, search hint, note type and create button all read the same
        // flag, so they agree with each other.
        this.collapsingToolbarLayout.setTitle(
            if ((E_2.j(Context::class.java, d_2.K().scopeRegistry.rootScope, null, null, "null cannot be cast to non-null type android.content.Context") as Context).resources.getBoolean(R.bool.is_canvas_unlimited_enabled)) d_2.F(
                requireContext()
            )!!.getString(R.string.unlimited_canvas_title) else d_2.F(
                requireContext()
            )!!.getString(R.string.drawings)
        )
        emptyViewTitle.setText(
            if ((E_2.j(Context::class.java, d_2.K().scopeRegistry.rootScope, null, null, "null cannot be cast to non-null type android.content.Context") as Context).resources.getBoolean(R.bool.is_canvas_unlimited_enabled)) R.string.empty_canvas_view_title else R.string.empty_drawings_view_title
        )
        emptyViewImage.startIfEnabled(requireContext())
        // The refresh is delayed by the adapter's item count in milliseconds
        val adapter = this.noteRecyclerView.getAdapter()
        this.noteRecyclerView.postDelayed(RefreshRunnable(23, this), (if (adapter != null) adapter.itemCount else 0).toLong())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The view is inflated unattached because the fragment manager attaches the returned view,
        // and it is stored in rootView before the setup calls.
        val inflate = inflater.inflate(R.layout.fragment_collection, container, false)
        this.rootView = inflate
        setupToolbar()
        setupRecyclerView()
        // The create button opens the activity that matches the note type chosen in onCreate.
        setupFab(
            if ((E_2.j(Context::class.java, d_2.K().scopeRegistry.rootScope, null, null, "null cannot be cast to non-null type android.content.Context") as Context).resources.getBoolean(R.bool.is_canvas_unlimited_enabled)) UnlimitedCanvasActivity::class.java else DrawNoteActivity::class.java
        )
        setupAppBar()
        val actions = arrayOf("moto.note.share.notes")
        val filter = IntentFilter()
        filter.addAction(actions[0])
        // The same context and receiver go to UnregisterDisposable, so the destroy observer undoes
        // this exact registration.
        val registerReceiver = if ((this as Any) is ContextOwner) {
            (this as Any as ContextOwner).context
        } else if ((this as Any) is View) {
            (this as Any as View).context
        } else {
            requireContext()
        }
        val shareReceiver = ShareReceiver(3, this)
        // Exported receiver (flag 2); senders need the app's permission
        registerReceiver.registerReceiver(shareReceiver, filter, "com.motorola.journal.ONLY_MOTO_NOTE", null, 2)
        UiUtils.addDestroyObserver(this, UnregisterDisposable(0, registerReceiver, shareReceiver))

        val divider = this.rootView.findViewById<View>(R.id.divider)!!
        divider.visibility = View.VISIBLE
        return this.rootView
    }

    override fun loadData(refresh: Boolean, force: Boolean, onDataCopied: (() -> Unit)?) {
        val selectedNotes = this.selectedNotes
        // Only the bits are cloned, so in-place changes to selectionBits leave this snapshot as it
        // was. The note list is the selectedNotes object itself, so DiffUtil.calculateDiff is called before that
        // list is cleared below.
        val noteListData = NoteListData(selectedNotes, selectionBits.clone() as BitSet)
        // The callback runs once the old list and bits are captured and before anything is
        // changed.
        onDataCopied?.invoke()
        // With 5 notes and refresh true, the new list is a fresh empty list, so the sizes 5 and 0
        // differ, selectionBits becomes an empty BitSet and the diff removes all 5 items; with
        // refresh false both sides are selectedNotes and the current bits are kept.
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
                // Only headers whose type matches the flag-selected note type go back into
                // selectedNotes.
                val type = if ((E_2.j(Context::class.java, d_2.K().scopeRegistry.rootScope, null, null, "null cannot be cast to non-null type android.content.Context") as Context).resources.getBoolean(R.bool.is_canvas_unlimited_enabled)) next.type == NoteType.UNLIMITEDCANVAS else next.type == NoteType.DRAW
                if (type) {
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
        return d_2.F(requireContext())!!.getString(
            if ((E_2.j(Context::class.java, d_2.K().scopeRegistry.rootScope, null, null, "null cannot be cast to non-null type android.content.Context") as Context).resources.getBoolean(R.bool.is_canvas_unlimited_enabled)) R.string.search_unlimited_canvas_hint else R.string.search_draw_hint,
        )
    }

    override fun onDataReset() {
        throw NotImplementedError()
    }

    override fun setListMode(isList: Boolean) {
        // The argument is ignored, so this fragment always stays in grid mode.
        this.isList = false
    }

    companion object {
        const val INITIAL_POSITION = 0
    }
}
