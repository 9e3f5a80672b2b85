/*
 * Handles clicks on a category row for CategoryManagerActivity, and the mode fixed at construction
 * picks the behaviour. One path replaces the activity's single tracked dialog with a new color
 * dialog built around a NoteEditCallback. The other removes the category row through the content
 * resolver and then asks SyncStateManager for a sync. The two public constructors take the same
 * arguments in swapped order, and that order alone picks the mode.
 */
package app.accountutil

import android.view.View
import app.flow2.NoteEditCallback
import app.ui2.CategoryContract
import app.ui2.ColorDialogHelper
import app.ui2.StringIntAction
import com.bumptech.glide.d_2
import com.motorola.journal.R
import com.motorola.journal.manager.CategoryManagerActivity
import com.motorola.journal.sync.SyncStateManager

/** Mode 0 opens the category dialog, mode 1 deletes the category and requests a sync. */
class CategoryClickListener private constructor(
    val mode: Int,
    val activity: CategoryManagerActivity,
    val category: Category
) : View.OnClickListener {

    /**
     * Activity first selects mode 0; MultiViewAdapter attaches this form to the whole row view.
     */
    constructor(activity: CategoryManagerActivity, category: Category) : this(0, activity, category)

    /**
     * Category first selects mode 1; MultiViewAdapter attaches this form to the row's container
     * view.
     */
    constructor(category: Category, activity: CategoryManagerActivity) : this(1, activity, category)

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // Any dialog still open is dismissed first, and the new one is stored back in
                // activity.dialog, so the activity tracks one dialog at a time.
                val dialog = activity.dialog
                if (dialog != null) {
                    dialog.dismiss()
                }
                val callback = NoteEditCallback(activity, 1, category)
                activity.dialog = ColorDialogHelper.showColorDialog(
                    activity,
                    R.string.delete_category_title,
                    category.name,
                    category.color,
                    StringIntAction(
                        callback,
                        1
                    ),
                )
            }

            else -> {
                // Deletes the row whose _id matches category.type, and the sync request is made
                // after it.
                activity.categoryStore.value.context.contentResolver
                    .delete(CategoryContract.CONTENT_URI, "_id LIKE ? ", arrayOf(category.type.toString()))
                (d_2.K().get(SyncStateManager::class, null, null) as SyncStateManager).requestSync(true)
            }
        }
    }
}
