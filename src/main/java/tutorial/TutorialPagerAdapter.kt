/*
 * Each row inflates item_tutorial_page and is filled by bindPage from the Page at its position.
 * bindPage is a JvmStatic companion function, so Java code can fill a page view without an
 * adapter.
 */
package tutorial

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.valueprop.Page
import com.airbnb.lottie.LottieAnimationView
import com.motorola.journal.R

/** The tutorial's pages (app.valueprop.Page) in a ViewPager2: animation, title and summary. */
class TutorialPagerAdapter(host: Any, val items: ArrayList<*>) :
    RecyclerView.Adapter<TutorialPagerAdapter.PageHolder>() {

    class PageHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_tutorial_page, parent, false))

    /**
     * Items are typed ArrayList<*>, so each must be a Page or this cast throws.
     */
    override fun onBindViewHolder(holder: PageHolder, position: Int) = bindPage(holder.itemView, items[position] as Page)

    companion object {
        /** Fills a page view (R.layout.item_tutorial_page) from its Page. */
        @JvmStatic
        fun bindPage(view: View, page: Page) {
            val animation = view.findViewById<LottieAnimationView>(R.id.page_animation)
            // An animation wins over a static image; with anim null and imageRes 0 the view is
            // left as it was.
            if (page.anim != null) animation.setAnimation(page.anim) else if (page.imageRes != 0) animation.setImageResource(page.imageRes)
            val title = view.findViewById<TextView>(R.id.page_title)
            // 0 means no title and leaves the text unchanged; the same holds for summary.
            if (page.title != 0) title.setText(page.title)
            val summary = view.findViewById<TextView>(R.id.page_summary)
            if (page.summary != 0) summary.setText(page.summary)
        }
    }
}
