/*
 * Resolves the StylusManager once the SP and Koin initializers have run, starts it, and returns
 * the started instance as this initializer's result.
 */
package com.motorola.journal.startup

import android.content.Context
import androidx.startup.Initializer
import com.bumptech.glide.d_2
import app.di.ai2.StylusManager
import app.journal.util.JournalLog

class StylusManagerInitializer : Initializer<Any> {

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf(
            SpInitializer::class.java,
            KoinInitializer::class.java,
        )
    }

    override fun create(context: Context): Any {
        JournalLog.d { "create StylusManagerInitializer" }

        return d_2.K().get<StylusManager>().apply {
            start()
        }
    }
}
