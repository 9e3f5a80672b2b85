/*
 * Checks two services from the outside under Robolectric, without a real system binding. The
 * note-saving service is created and registered as the answer to a bind of its intent. It is then
 * driven through SavingServiceHelper's start and stop, and judged by the shadow application's
 * lists of bound and unbound connections. The App Actions binder is called through raw Parcel
 * transactions in call, and the started activity must resolve to exactly one activity.
 */
package com.motorola.journal

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import binder.AppActionBinder
import com.motorola.journal.appactions.AppActionServiceExt
import com.motorola.journal.note.SavingServiceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(JournalTestRunner::class)
class ServicesTest {
    /**
     * The application whose shadow records binds, unbinds and started activities for both tests.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    /** A note's load binds the saving service; the stop unbinds it two seconds later. */
    @Test
    fun noteSavingService() {
        val service = Robolectric.buildService(NoteSavingService::class.java).create().get()
        val intent = Intent(app, NoteSavingService::class.java)
        // Robolectric binds no real service, so the created service's own binder is registered
        // here, and a bind for this intent reaches it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, NoteSavingService::class.java), service.onBind(intent))
        val helper = SavingServiceHelper()
        helper.start(app, Intent("com.motorola.journal.action.START_SAVING_SERVICE"))
        // Idling the main looper delivers the pending connection callback before the bound list is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(helper.connection), shadowOf(app).boundServiceConnections)

        helper.stop(app, Intent("com.motorola.journal.action.STOP_SAVING_SERVICE"))
        // Polls up to 100 rounds, each moving looper time 100 ms (10 s in all) and sleeping 30 ms
        // of real time, so a delayed unbind can run whether it is posted to the looper or comes
        // from another thread.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (shadowOf(app).unboundServiceConnections.isNotEmpty()) return
            Thread.sleep(30)
        }
        throw AssertionError("not unbound")
    }

    /** App Actions: the bound binder answers its version and runs a note action with its parameters. */
    @Test
    fun appActionService() {
        val binder = Robolectric.buildService(AppActionServiceExt::class.java).create().get().onBind(Intent())
        assertEquals("{\"version\": \"1.0\"}", call(binder, AppActionBinder.GET_VERSION, null))
        val request = "{\"tag\":\"com.motorola.journal.CREATE_CANVAS\",\"parameters\":[{\"name\":\"from_assistant\",\"value\":\"true\"}]}"
        assertTrue(call(binder, AppActionBinder.INVOKE_ACTION, request)!!.contains("from_assistant"))
        val started = shadowOf(app).nextStartedActivity
        assertEquals("com.motorola.journal.CREATE_CANVAS", started.action)
        assertTrue(started.getBooleanExtra("from_assistant", false))
        assertEquals(1, app.packageManager.queryIntentActivities(started, 0).size)
    }

    /**
     * Writes the descriptor's interface token, then the one string argument, which may be null.
     */
    private fun call(binder: android.os.IBinder, code: Int, arg: String?): String? {
        val data = Parcel.obtain().apply { writeInterfaceToken(AppActionBinder.DESCRIPTOR); writeString(arg) }
        val reply = Parcel.obtain()
        // Flags 0 makes this a two-way call that fills reply.
        binder.transact(code, data, reply, 0)
        // The reply is rewound before reading; readException throws any exception the binder
        // wrote, and otherwise the string comes next.
        reply.setDataPosition(0)
        reply.readException()
        return reply.readString()
    }
}
