package app.pdf.coroutines

import android.net.Uri

// Stores the display name of uri in title[0]; returns null when the query gives no cursor
fun readDisplayName(layer: DrawPdfLayer, uri: Uri, title: Array<String>): Unit? {
    val query = layer.noteView
        .requireContext
        .contentResolver
    val cursor = query.query(uri, null, null, null, null)
    return cursor?.use { c ->
        if (!c.moveToFirst()) return@use
        // If the column is absent, title[0] keeps its prior value.
        val intValue = c.getColumnIndex("_display_name")
        if (intValue > -1) {
            title[0] = c.getString(intValue)
        }
        // Unit is returned whenever a cursor was obtained.
        c.close()
    }
}
