/*
 * Starts the home screen once and checks what app start has set up. It checks that Koin returns
 * the same SyncStateManager and StylusManager on every lookup and binds Context to the
 * application. It checks the stored pen preferences, the unique "check-in" work, the registered
 * ScreenStateReceiver, and three pages with three visible bottom-navigation items. The activity is
 * torn down at the end.
 */
package com.motorola.journal.manager

import android.content.Context
import android.os.Looper
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.R
import com.motorola.journal.sync.SyncStateManager
import app.boot.AppPrefs
import app.di.ai2.StylusManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import androidx.work.WorkManager
import app.journal.util.ScreenStateReceiver
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(JournalTestRunner::class)
class AppStartTest {
    @Test
    fun appStartShowsHomeWithOneContainer() {
        // setup() runs create, start and resume; the controller is kept so the activity can be
        // destroyed at the end.
        val home = Robolectric.buildActivity(NoteManagerActivity::class.java).setup()
        val activity = home.get()
        shadowOf(Looper.getMainLooper()).idle()
        val koin = GlobalContext.get()
        // Two lookups returning the same instance show that these types are held as single
        // instances.
        assertSame(koin.get<SyncStateManager>(), koin.get<SyncStateManager>())
        assertSame(koin.get<StylusManager>(), koin.get<StylusManager>())
        assertSame(activity.application, koin.get<Context>())
        assertEquals(1, AppPrefs.sharedPreferences.getInt("pen_pref_version", 0))
        assertTrue(AppPrefs.sharedPreferences.contains("default_pen_type"))
        // CommonStuffInitializer: the daily check-in work and the screen on/off receiver
        val checkIn = { WorkManager.getInstance(activity).getWorkInfosForUniqueWork("check-in").get().size }
        // Enqueuing the work completes after start, so the count is polled before it is asserted
        // to be exactly 1.
        await { checkIn() == 1 }
        assertEquals(1, checkIn())
        assertTrue(shadowOf(activity.application).registeredReceivers.any { it.broadcastReceiver is ScreenStateReceiver })
        // The pager's three pages match the three visible items in the bottom navigation.
        assertEquals(3, activity.findViewById<ViewPager2>(R.id.viewPager).adapter!!.itemCount)
        val menu = activity.findViewById<BottomNavigationView>(R.id.bottom_nav).menu
        assertEquals(3, (0 until menu.size()).count { menu.getItem(it).isVisible })
        // its lifecycle-bound work would otherwise go on posting to the next test's main looper
        home.pause().stop().destroy()
    }
}
