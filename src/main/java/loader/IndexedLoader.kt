/*
 * Loads a note's thumbnail for Glide. buildLoadData keys each load on the note's file name and
 * modification date and returns a Fetcher. The Fetcher opens the note's zip in the notes directory
 * and streams its thumbnail.png entry, keeping the ZipFile so cleanup can close it.
 */
package loader

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import com.motorola.journal.note.getNotesDirectory
import model.NoteMetadata
import java.io.File
import java.io.InputStream
import java.util.zip.ZipFile

/**
 * Glide model loader of the note lists (registered by NoteUtils for NoteMetadata): streams the
 * "thumbnail.png" entry of the note archive. Kind 2 is the one kind the app builds.
 */
class IndexedLoader(private val kind: Int) : ModelLoader<NoteMetadata, InputStream> {
    override fun handles(model: NoteMetadata): Boolean = model.fileName != null

    /**
     * The key changes whenever dateModified does, so an edited note's cached thumbnail is not
     * reused; for example "a.zip#5" becomes "a.zip#6".
     */
    override fun buildLoadData(
        model: NoteMetadata, width: Int, height: Int, options: Options
    ): ModelLoader.LoadData<InputStream> =
        ModelLoader.LoadData(ObjectKey("${model.fileName}#${model.dateModified}"), Fetcher(model))

    private class Fetcher(private val note: NoteMetadata) : DataFetcher<InputStream> {
        private var zip: ZipFile? = null

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
            try {
                val file = ZipFile(File(getNotesDirectory(), note.fileName!!))
                zip = file
                // A missing entry is raised as an exception, so it reaches onLoadFailed just as
                // open errors do.
                val entry = file.getEntry("thumbnail.png") ?: throw java.io.FileNotFoundException("thumbnail.png")
                callback.onDataReady(file.getInputStream(entry))
            } catch (e: Exception) {
                callback.onLoadFailed(e)
            }
        }

        override fun cleanup() {
            // Closing the archive also closes the entry stream that was handed to Glide.
            zip?.close()
            zip = null
        }

        override fun cancel() {}

        override fun getDataClass(): Class<InputStream> = InputStream::class.java

        override fun getDataSource(): DataSource = DataSource.LOCAL
    }
}
