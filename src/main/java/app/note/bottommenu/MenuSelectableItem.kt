/*
 * A menu entry that may hold child entries; when activated it either opens a dialog listing its
 * visible children or handles itself directly. Visibility and enabled state are delegated
 * properties. Callers fill the items list, and each run of perform empties it. The dialog's
 * adapter gets this item and a dispatcher holding a reference to the dialog.
 */
package app.note.bottommenu

import android.app.Dialog
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.d_2
import com.motorola.journal.note.ActionBarHolder
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref
import task.OnceTask
import app.ui3.LambdaDispatcher

abstract class MenuSelectableItem : OnceTask() {

    /**
     * Both flags default to true; isVisible passes index 0 and isEnabled index 1 to the same
     * delegate type, each also given this item.
     */
    var isVisible: Boolean by MenuItemStateDelegate(true, 0, this)

    var isEnabled: Boolean by MenuItemStateDelegate(true, 1, this)

    @JvmField
    val items = ArrayList<MenuSelectableItem>()

    abstract val label: String
    open val spanCount: Int
        get() = 0

    abstract val titleRes: Int

    open val emptyIndex: Int
        get() = -1

    abstract val layoutId: Int

    open val extraFlags: Int
        get() = 0

    @JvmField var actionHandler: ActionBarHolder? = null

    override fun toString(): String {
        return label
    }

    override fun perform() {
        items.clear()
    }

    fun showSelectionDialog(context: Context): Dialog? {
        // For example, with three children of which only one is visible, visibleItems has size 1,
        // so no dialog opens and onItemSelected(this) runs; two visible children open the dialog.
        if (!items.isEmpty()) {
            val visibleItems = ArrayList<MenuSelectableItem>()
            items.forEach { item ->
                if (item.isVisible) {
                    visibleItems.add(item)
                }
            }
            if (visibleItems.size > 1) {
                val dialogRef = Ref.ObjectRef<Dialog>()
                val builder = AlertDialog.Builder(context)
                builder.setTitle(titleRes)
                val v = d_2.R(
                    context,
                    2131492892
                ) as RecyclerView
                v.setAdapter(
                    MenuItemAdapter(
                        this,
                        LambdaDispatcher(2, dialogRef)
                    )
                )
                builder.setView(v)
                // The reference is filled before show so the dispatcher shared with the adapter
                // can already reach the dialog once it is on screen.
                val dialog = builder.create().also { dialog ->
                    dialogRef.element = dialog
                }.also { dialog ->
                    dialog.show()
                }

                return dialog
            }
        }

        // This path also covers an item with no children at all.
        onItemSelected(this)
        return null
    }

    abstract fun onItemSelected(item: MenuSelectableItem)

    abstract val presenter: LockPolicy
    open val itemType: Int
        get() = 3

    /** Java readers (NoteActionBar, MenuItemAdapter). */
    fun isVisible2(): Boolean = isVisible

    fun isEnabled2(): Boolean = isEnabled
}

typealias MenuItemStateDelegate<T> = ObservableToolbarProperty<T>
