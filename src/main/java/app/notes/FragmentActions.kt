/*
 * Offers three fragment helpers chosen by kind. Kind 0 clears the selection and returns Unit. Kind
 * 1 returns a Glide request manager for the fragment's context. Any other kind returns the
 * ViewPager2 with id fragment.
 */
package app.notes

import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.motorola.journal.R
import com.motorola.journal.fragment.BaseFragment

class FragmentActions(private val fragment: BaseFragment, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                fragment.selectedIds.clear()
            }
            1 -> {
                // A fragment without a context makes kind 1 throw a NullPointerException at the
                // non-null assertion.
                val context = fragment.context
                return context?.let {
                    Glide.with(it)
                }!!
            }
            else -> {
                val layerView = fragment.requireView().findViewById<ViewPager2>(R.id.fragment)
                return layerView
            }
        }
        return Unit
    }
}
