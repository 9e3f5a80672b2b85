package app.di.ai2

import android.content.Context
import com.motorola.stylussdk.ActiveStylusProxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import org.koin.core.context.GlobalContext
import kotlin.coroutines.Continuation

/**
 * A value of the pen changed (kind 0 battery, 1 charging, 2 mode, 3 pairing, 4 touch): the listener hears it.
 * A mode of 1 is writing, any other the active pen out of it (1 is "on", as in the service's attach state).
 */
class StylusValueUpdate(private val address: String?, private val value: Int, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(listener: Any?) {
        val stylusListener = listener as StylusListener
        if (kind == 2) stylusListener.onModeChanged(if (value == 1) StylusType.WRITING else StylusType.ACTIVE) else stylusListener.onStatusChanged(StylusStatus.UNKNOWN)
    }
}

/** The pen's connection changed: the listener hears a status change. */
class StylusConnectUpdate(private val address: String?, private val state: Int, private val reason: Int) : (Any?) -> Unit {
    override fun invoke(listener: Any?) = (listener as StylusListener).onStatusChanged(StylusStatus.UNKNOWN)
}

/** Raw gesture data of the pen: the listener hears an event. */
class GestureReportUpdate(
    private val type: Int, private val x: Int, private val y: Int,
    private val z: Int, private val value: Int, private val extra: Int,
) : (Any?) -> Unit {
    override fun invoke(listener: Any?) = (listener as StylusListener).onEventChanged(StylusEvent())
}

/** A failed bind is tried once more after a second. */
class BindRetryJob(
    private val connection: StylusServiceConnection,
    private val manager: StylusManagerImpl,
    private val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(1000)
        connection.bindAttempts++
        ActiveStylusProxy.bindService(GlobalContext.get().get<Context>(), connection)
    }
}
