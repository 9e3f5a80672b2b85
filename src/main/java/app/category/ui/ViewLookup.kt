/*
 * Each instance is a lookup function bound to a host and a kind, and it returns one view of the
 * collapsing toolbar screen. Kinds 0 to 5 pick a fixed id, and any other kind returns the toolbar.
 */
package app.category.ui

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.motorola.journal.R
import com.google.android.material.appbar.CollapsingToolbarLayout as SearchBarView

class ViewLookup(
    private val host: CollapsingToolbarSpinner,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> host.rootView.findViewById<AppBarLayout>(R.id.cus_appbar_layout)
        1 -> host.rootView.findViewById<ImageView>(R.id.collapsing_title_delete)
        // Only kind 2 searches the whole activity instead of host.rootView, because the bottom
        // navigation bar lies outside that layout.
        2 -> host.activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
        3 -> host.rootView.findViewById<LinearLayout>(R.id.search_layout_delete)
        4 -> host.rootView.findViewById<SearchBarView>(R.id.toolbar_layout)
        5 -> host.rootView.findViewById<TextView>(R.id.search_title_delete)
        else -> host.rootView.findViewById<Toolbar>(R.id.toolbar)
    }
}
