package callbacks

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/** Kind 2: the tutorial's page dots, tabs without text. */
class InsetsCallback(@Suppress("UNUSED_PARAMETER") kind: Int) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {}
}
