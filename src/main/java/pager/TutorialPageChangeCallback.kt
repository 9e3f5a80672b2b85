package pager

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.viewpager2.widget.ViewPager2
import app.accountutil.TutorialPageBuild
import com.motorola.journal.R
import com.motorola.journal.manager.TutorialActivity

/** Keeps the tutorial's back and forward buttons in step with the page: no back on the first page, finish on the last. */
internal class TutorialPageChangeCallback(private val activity: TutorialActivity, private val pageBuild: TutorialPageBuild) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        activity.findViewById<View>(R.id.tutorial_negative).visibility = if (position == 0) View.GONE else View.VISIBLE
        activity.findViewById<AppCompatImageButton>(R.id.tutorial_positive).setImageResource(
            if (position == pageBuild.pages.size - 1) R.drawable.btn_finish else R.drawable.ic_value_prop_next
        )
    }
}
