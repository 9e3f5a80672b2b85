/*
 * Keeps a blank activity in front while it asks the system to dismiss the keyguard, and closes
 * itself once a stylus is attached. onCreate fetches the KeyguardManager and StylusManager,
 * registers this activity as a stylus listener and requests an unlock. onNewIntent repeats the
 * request for a reused instance, and onDestroy unregisters the listener. Only attach-state changes
 * are acted on; the other listener callbacks do nothing.
 */
package com.motorola.journal

import app.accountutil.SsoUtils
import android.app.Activity
import android.app.KeyguardManager
import android.content.Intent
import android.os.Bundle
import com.bumptech.glide.d_2
import app.di.note.ActionConsumer
import app.di.note.KeyguardDismissListener
import app.di.ai2.AttachState as StylusAttachState
import app.di.ai2.StylusEvent
import app.di.ai2.StylusListener
import app.di.ai2.StylusManager
import stylus.StylusMode
import app.di.ai2.StylusStatus
import app.journal.util.JournalLog

class ShadowActivity : Activity(), StylusListener {
    lateinit var keyguardManager: KeyguardManager
    lateinit var observer: StylusManager

    override fun onModeChanged(stylusMode: StylusMode) {}

    override fun onStatusChanged(stylusStatus: StylusStatus) {}

    override fun onAttachStateChanged(attachState: StylusAttachState) {
        // An attach that arrives while the activity is already finishing is ignored, so finish is
        // not called twice.
        if (attachState == StylusAttachState.ATTACHED && !isFinishing) {
            finish()
        }
    }

    override fun onEventChanged(stylusEvent: StylusEvent) {}

    fun requestUnlock() {
        JournalLog.logDebugWithTag("ShadowActivity", "requestUnlock")
        SsoUtils.wakeScreenIfOff(this)
        val actionConsumer = ActionConsumer(0, this)
        keyguardManager.requestDismissKeyguard(this,
            KeyguardDismissListener(this, actionConsumer))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must be set before requestUnlock below, because reading an unset lateinit field
        // throws.
        keyguardManager = getSystemService(KeyguardManager::class.java)
        observer = d_2.K().get(StylusManager::class, null, null) as StylusManager
        observer.addListener(this)
        requestUnlock()
    }

    override fun onDestroy() {
        super.onDestroy()
        observer.removeListener(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        requestUnlock()
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
