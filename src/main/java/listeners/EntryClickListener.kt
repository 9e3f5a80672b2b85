package listeners

import android.view.View
import app.accountutil.Category
import com.motorola.journal.note.EntrySpinnerAdapter

/** A row of the note header's category spinner: picking it makes its category the note's. */
class EntryClickListener(private val position: Int, private val adapter: EntrySpinnerAdapter) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.selectEntry(adapter.entries[position] as Category)
    }
}
