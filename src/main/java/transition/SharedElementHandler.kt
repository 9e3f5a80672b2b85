package transition

import android.app.SharedElementCallback
import android.view.View
import com.motorola.journal.manager.CategoryManagerActivity

/** The category manager's entering shared element: the spinner's "Classification" view grows into the page. */
class SharedElementHandler(private val activity: CategoryManagerActivity) : SharedElementCallback() {
    override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
        if ("Classification" in names) sharedElements["Classification"] = activity.scrollView
    }
}
