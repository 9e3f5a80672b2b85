/*
 * Each load runs two queries in one Room transaction: a count of all rows of the wrapped query,
 * then one window of it, both reusing the source query's arguments. The count sets the item totals
 * and decides when paging stops either way.
 */
package paging

import android.database.Cursor
import android.os.CancellationSignal
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.CoroutinesRoom
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Pages a Room query with LIMIT and OFFSET; the key is the offset of a page's first row. The
 * source invalidates itself when one of the given tables changes, so the pager then loads a new
 * one. Subclasses map the rows of a page with readRows.
 */
abstract class PagedQuerySource<Value : Any>(
    private val sourceQuery: RoomSQLiteQuery,
    private val db: RoomDatabase,
    vararg tables: String
) : PagingSource<Int, Value>() {
    /**
     * The tracker holds this observer weakly, so this field keeps it alive as long as the source.
     */
    private val observer = object : InvalidationTracker.Observer(arrayOf(*tables)) {
        override fun onInvalidated(tables: Set<String>) = invalidate()
    }
    private val registered = AtomicBoolean(false)

    abstract fun readRows(cursor: Cursor): List<Value>

    override val jumpingSupported: Boolean
        get() = true

    /**
     * Centres a refresh on the anchor: anchor 50 with initialLoadSize 30 gives key 35; anchor 10
     * gives 0.
     */
    override fun getRefreshKey(state: PagingState<Int, Value>): Int? =
        state.anchorPosition?.let { maxOf(0, it - state.config.initialLoadSize / 2) }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Value> {
        // Registers the observer on the first load only, even when loads run at once.
        if (registered.compareAndSet(false, true)) {
            db.invalidationTracker.addWeakObserver(observer)
        }
        val key = params.key ?: 0
        return CoroutinesRoom.execute(db, true, CancellationSignal(), Callable {
            val count = page("SELECT COUNT(*) FROM ( ${sourceQuery.sql} )") { if (it.moveToFirst()) it.getInt(0) else 0 }
            // A prepend ends just before the key: key 20, loadSize 30 gives limit 20 at offset 0.
            // A refresh past the end is pulled back: key 100, 40 rows, limit 30 gives offset 10.
            val limit = if (params is LoadParams.Prepend) minOf(key, params.loadSize) else params.loadSize
            var offset = if (params is LoadParams.Prepend) maxOf(0, key - params.loadSize) else key
            if (params is LoadParams.Refresh && offset >= count) offset = maxOf(0, count - limit)
            val rows = page("SELECT * FROM ( ${sourceQuery.sql} ) LIMIT $limit OFFSET $offset") { readRows(it) }
            val next = offset + rows.size
            // No previous key at offset 0, no next key once next reaches the count.
            LoadResult.Page(
                rows,
                if (offset <= 0 || rows.isEmpty()) null else offset,
                if (rows.isEmpty() || next >= count) null else next,
                offset,
                maxOf(0, count - next)
            )
        })
    }

    private fun <T> page(sql: String, read: (Cursor) -> T): T {
        val query = RoomSQLiteQuery.acquire(sql, sourceQuery.argCount)
        query.copyArgumentsFrom(sourceQuery)
        val cursor = query(db, query, false, null)
        try {
            return read(cursor)
        } finally {
            cursor.close()
            query.release()
        }
    }
}
