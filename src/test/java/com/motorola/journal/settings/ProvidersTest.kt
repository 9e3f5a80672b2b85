package com.motorola.journal.settings

import org.robolectric.RuntimeEnvironment
import android.content.Context
import com.motorola.journal.JournalTestRunner
import helper.ActivityResultHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File

@RunWith(JournalTestRunner::class)
class ProvidersTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun aiFileProviderServesAppFilesByContentUri() {
        val file = File(context.cacheDir, "shared/photo.jpg").apply { parentFile!!.mkdirs(); writeText("jpeg bytes") }
        val uri = ActivityResultHelper.uriForFile(file, context)
        assertEquals("content", uri.scheme)
        assertEquals("com.motorola.journal.fileprovider", uri.authority)
        assertEquals("jpeg bytes", context.contentResolver.openInputStream(uri)!!.reader().readText())
    }
}
