/*
 * A FrameLayout that builds its content from the dialog_paper_selector layout and lets the user
 * edit a Paper. Pattern buttons replace the Paper's pattern, and a horizontal colour row is filled
 * by a MultiViewAdapter. Every assignment to paper notifies the adapter, so the row redraws on
 * each change. The title and the positive and negative buttons are exposed for the caller to wire
 * up.
 */
package app.note.background

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.motorola.journal.R
import app.accountutil.MultiViewAdapter
import app.ai.BitmapUtils.defaultPaper
import com.bumptech.glide.d_2
import kotlin.properties.Delegates

class PaperSelectorView(
    context: Context,
) : FrameLayout(context, null, 0, 0) {
    @get:JvmName("getPaperChangeListener\$app_rowRelease")
    @set:JvmName("setPaperChangeListener\$app_rowRelease")
    internal var paperChangeListener: PaperChangeListener? = null

    val btnPositive: Button
    val btnNegative: Button

    val dlgTitle: TextView
    /**
     * Read once at construction, so a later configuration change does not update it or dark.
     */
    val isNightMode: Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    @JvmField val items = ArrayList<ColorInfo>()
    private val pattern: Group
    private val rcvColor: RecyclerView
    @JvmField val adapter = MultiViewAdapter(this, 2)

    /**
     * Any assignment, even of an equal Paper, triggers a full adapter refresh; the first value
     * comes from defaultPaper.
     */
    var paper: Paper by Delegates.observable(defaultPaper(context)) { _, _, _ ->
        adapter.notifyDataSetChanged()
    }

    init {
        d_2.Q(context, R.layout.dialog_paper_selector, this, true)

        this.pattern = findViewById<Group>(R.id.pattern)
        // each referenced view is tagged with the pattern at the same position
        var index = 0
        // A view's position in referencedIds picks the PaperPattern by ordinal, so the group's
        // views must follow the enum's order and not outnumber its values.
        for (id in pattern.referencedIds) {
            findViewById<View>(id).apply {
                tag = PaperPattern.values()[index]
                // Assigns a modified copy instead of changing the current Paper in place, so the
                // observable setter fires and the colour row refreshes.
                setOnClickListener { view ->
                    paper = Paper(paper).apply { pattern = view.tag as PaperPattern }
                }
            }
            index++
        }
        rcvColor = findViewById<RecyclerView>(R.id.rcvColors).apply {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@PaperSelectorView.adapter
            i(ItemSpacingDecoration(this))
        }
        dlgTitle = findViewById<TextView>(R.id.dialogTitle)
        btnNegative = findViewById<Button>(2131296449)
        btnPositive = findViewById<Button>(2131296452)
    }

    /** The colour row (ColorClickListener scrolls it). */
    @JvmField
    val recycler: RecyclerView = rcvColor

    /** The swatches' variant (ColourPickerDialog): the night mode read at construction. */
    @JvmField
    val dark: Boolean = isNightMode

    /** The pattern buttons' group (PaperRefreshJob reselects them). */
    @JvmField
    val group: Group = pattern
}

/** RecyclerView.addItemDecoration (the selector's colour row). */
internal fun RecyclerView.i(decoration: RecyclerView.ItemDecoration) = addItemDecoration(decoration)
