package app.iconutil

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.children
import app.note.bottommenu.BottomMenuItem

/** Shows the item's icon in its tool bar cell: the view itself or the first image view inside it. */
fun bindMenuIcon(item: BottomMenuItem, view: View) {
    val image = findImage(view) ?: return
    image.setImageResource(item.iconRes)
    image.isEnabled = item.isEnabled
}

private fun findImage(view: View): ImageView? = when (view) {
    is ImageView -> view
    is ViewGroup -> view.children.firstNotNullOfOrNull { findImage(it) }
    else -> null
}
