/*
 * Builds the category side menu: it inflates a menu layout with two fixed rows, for the -100 and
 * -99 categories, and a RecyclerView for the rest, backed by a MultiViewAdapter. Property
 * initializers run top to bottom, and the init block runs after them, so the view model, menu view
 * and rows all exist before the list is wired. The init block also attaches the edit and add click
 * listeners and starts collecting the view model's category flow in the activity's lifecycleScope.
 * setSelectedCategory then highlights the row whose id matches and clears every other attached
 * row.
 */
package app.category.ui

import android.app.Activity
import android.app.Fragment
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.accountutil.Category
import app.accountutil.MultiViewAdapter
import app.di.note.NoteViewModel
import app.di.note.ViewModelInitializer
import events.ActivityCallbacks as DispatchListener
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.motorola.journal.R
import com.motorola.journal.manager.NoteManagerActivity
import androidx.lifecycle.lifecycleScope
import android.content.ContextWrapper as ContextWrapperSource
import app.category.ui.RefreshCategoriesJob as CategoryFlowAction

/**
 * Tag for the debug log written by setSelectedCategory.
 */
private const val TAG = "NoteManagerMenuHelperV6"

class NoteMenuHelper(
    @JvmField val activity: NoteManagerActivity,
    val host: DispatchListener,
) {
    /**
     * Lazy and synchronized, but the rootCategory initializer below reads it, so it is resolved
     * while the helper is being constructed.
     */
    val viewModel: NoteViewModel by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        ViewModelInitializer(d_2.K().scopeRegistry.rootScope, null, 11)
    )

    @JvmField
    val categories = ArrayList<Category>()
    @JvmField
    val adapter = MultiViewAdapter(this)

    // id of the currently selected category, -100 for category-all, -99 for category-others
    @JvmField
    var selectedId = -100

    /**
     * Looked up once, at construction, with the fixed id -100; if it is null, the first row never
     * gets highlighted.
     */
    @JvmField
    var rootCategory: Category? = viewModel.getCategory(-100L)

    /**
     * Same as rootCategory, but with the fixed id -99, and it drives the second row.
     */
    @JvmField
    var extraCategory: Category? = viewModel.getCategory(-99L)

    /**
     * Must be declared before firstItem, secondItem and recyclerView, because their initializers
     * search this view.
     */
    @JvmField
    val menuView: View = d_2.R(activity, R.layout.menu_layout, null, 6)

    @JvmField
    val firstItem = CategoryViewHolder(this, menuView.findViewById(R.id.all_notes))
    @JvmField
    val secondItem = CategoryViewHolder(this, menuView.findViewById(R.id.uncategorized))
    /**
     * First forced by the init block, after menuView has been inflated.
     */
    val recyclerView by lazy {
        menuView.findViewById<RecyclerView>(R.id.categories)
    }

    init {
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // The qualified this is needed because inside apply, a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@NoteMenuHelper.adapter
            setChildDrawingOrderCallback(DispatchListener(9, this))
        }
        // One listener class serves both buttons: the int selects the action, 1 for edit and 0 for
        // add.
        menuView.findViewById<View>(R.id.edit).setOnClickListener(SpinnerClickListener(this, 1))
        menuView.findViewById<View>(R.id.add).setOnClickListener(SpinnerClickListener(this, 0))
        // Collect category updates in the activity's scope
        val categoryFlow = viewModel.categoryFlow
        val lifecycle = activity.lifecycle
        val lifecycleFlow = d_2.E(categoryFlow, lifecycle)
        // Runs in activity.lifecycleScope, so collection stops when the activity is destroyed.
        c_2.E0(c_2.N0(CategoryFlowAction(this, null), lifecycleFlow), activity.lifecycleScope)
    }

    /**
     * Because source is always the activity, which is a ContextWrapper, the first branch is taken.
     * The color resource is then resolved against that context's theme.
     */
    fun setHighlight(v: View, selected: Boolean) {
        val source: Any = activity
        val view = if (source is ContextWrapperSource) {
            source
        } else if (source is View) {
            source.context
        } else if (source is androidx.fragment.app.Fragment) {
            source.requireContext()
        } else if (source is Fragment) {
            source.context
        } else if (source is Activity) {
            source
        } else {
            activity
        }
        val resources = view.resources
        val color = if (selected) R.color.highlight_color else R.color.no_highlight_color
        val theme = view.theme
        v.setBackgroundColor(resources.getColor(color, theme))
    }

    /**
     * The fixed rows are matched against rootCategory and extraCategory. List rows that have no
     * attached view holder are skipped and keep their old background. For example, id 5 clears
     * both fixed rows and highlights the list row whose categoryId is 5.
     */
    fun setSelectedCategory(categoryId: Long) {
        val recyclerView = recyclerView
        val viewHolderForItemId = recyclerView.findViewHolderForItemId(categoryId)
        // Used only for the log; it is null when no view holder exists for that id.
        val height = viewHolderForItemId?.itemView?.height
        val sb = StringBuilder("setSelectedCategory  ")
        sb.append(categoryId)
        sb.append(" ")
        sb.append(height)
        Log.d(TAG, sb.toString())
        val itemView = firstItem.itemView
        setHighlight(itemView, rootCategory != null && categoryId == rootCategory!!.categoryId)
        val itemView2 = secondItem.itemView
        setHighlight(itemView2, extraCategory != null && categoryId == extraCategory!!.categoryId)
        for (category in viewModel.getCategories()) {
            val recyclerView2 = this.recyclerView
            // The row is looked up with the category's type as the adapter item id, but it is
            // compared by categoryId.
            recyclerView2.findViewHolderForItemId(category.type)?.itemView?.let {
                val categoryId2 = category.categoryId
                setHighlight(it, categoryId2 == categoryId)
            }
        }
    }

    /** Marks the chosen category (the same as [setSelectedCategory]). */
    fun selectCategory(categoryId: Long) = setSelectedCategory(categoryId)
}
