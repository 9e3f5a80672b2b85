package com.motorola.journal.settings.fragment

import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.motorola.journal.R

/** The open source licences entry of About: the libraries the app is built with and their licences. */
class OpenSourceLicensesActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val padding = (16 * resources.displayMetrics.density).toInt()
        val notices = TextView(this).apply {
            setPadding(padding, padding, padding, padding)
            setTextIsSelectable(true)
            text = resources.openRawResource(R.raw.open_source_licenses).bufferedReader().use { it.readText() }
        }
        setContentView(ScrollView(this).apply { addView(notices) })
    }
}
