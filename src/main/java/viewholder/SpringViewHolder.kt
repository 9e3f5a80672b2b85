package viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.holder.NonSwipeableHolder
import com.motorola.journal.R

/** The row over the checked todos (the anchor todo 996): its icon folds or unfolds them. */
class SpringViewHolder(view: View) : RecyclerView.ViewHolder(view), NonSwipeableHolder {
    @JvmField val icon: ImageView = view.findViewById(R.id.icon)
    @JvmField val title: TextView = view.findViewById(R.id.title)
}
