package app.di.note

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.database.ContentObserver
import android.database.sqlite.SQLiteDatabase
import androidx.room.InvalidationTracker
import app.accountutil.Category
import com.motorola.journal.data.NoteDatabase
import com.motorola.journal.manager.util.GroupProvider
import com.motorola.journal.sync.SyncStateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

/**
 * The note categories (the container's single): the built-in "all notes" (-100) and "others"
 * (-99) entries and the rows of the category table, kept current when the table changes.
 */
class NoteViewModel(private val application: Application) {
    /** The app, for the category provider's resolver. */
    @JvmField
    val context: Context = application

    private val database = NoteDatabase.sharedLock.getNoteDatabase(application)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmField
    val categoryMap = LinkedHashMap<Long, Category>()

    private val state = MutableStateFlow<List<Category>>(emptyList())

    @JvmField
    val categories: StateFlow<List<Category>> = state

    @JvmField
    val categoryFlow: StateFlow<List<Category>> = state

    init {
        reload()
        database.invalidationTracker.addObserver(object : InvalidationTracker.Observer("category") {
            override fun onInvalidated(tables: Set<String>) {
                scope.launch { reload() }
            }
        })
        // The folder screens write through GroupProvider, which announces each change on its uri.
        application.contentResolver.registerContentObserver(GroupProvider.CONTENT_URI, true, object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean) {
                scope.launch { reload() }
            }
        })
    }

    fun getCategories(): List<Category> = state.value

    fun getCategory(id: Long): Category? = synchronized(categoryMap) { categoryMap[id] }

    fun findCategory(id: Long): Category? = getCategory(id)

    /** Stores a category row (from the backup's category file) and lists it. */
    fun addCategory(category: model.Category): Long {
        val values = ContentValues().apply {
            put("_id", category.id)
            put("cat_id", category.catId)
            put("_name", category.name)
            put("_image_id", category.imageId)
            put("date_created", category.dateCreated)
            put("date_modify", category.dateModify)
            put("notes_type", category.notesType)
        }
        val id = database.openHelper.writableDatabase.insert("category", SQLiteDatabase.CONFLICT_REPLACE, values)
        reload()
        return id
    }

    /**
     * A new folder of the "new category" dialog: its name and colour, stamped now; returns its id.
     * Like a rename or a delete, it asks for a sync so that the backup's category file follows.
     */
    fun addCategory(imageId: Int, name: String): Long {
        val now = System.currentTimeMillis()
        return addCategory(model.Category(null, now, name, imageId, now, now, 0))
            .also { GlobalContext.get().get<SyncStateManager>().requestSync(true) }
    }

    private fun reload() {
        val list = arrayListOf(Category(-100L, -100L, null, 0))
        // A row's type is its _id too: the manager deletes a folder by "_id LIKE type".
        database.openHelper.readableDatabase.query("SELECT _id, _name, _image_id FROM category ORDER BY _id").use {
            while (it.moveToNext()) {
                val id = it.getLong(0)
                list.add(Category(id, id, it.getString(1), it.getInt(2)))
            }
        }
        list.add(Category(-99L, -99L, null, 0))
        synchronized(categoryMap) {
            categoryMap.clear()
            list.forEach { categoryMap[it.categoryId] = it }
        }
        state.value = list
    }
}
