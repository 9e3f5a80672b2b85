package app.settings

/** The device-wide settings table that holds the flip phone's "lid_state" (glide e_2.B/C). */
typealias SystemSettings = android.provider.Settings.Global
