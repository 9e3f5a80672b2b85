package room.coroutines

import kotlin.coroutines.coroutineContext

// Runs block inside a database transaction and keeps the context's transaction
// reference count balanced, also when beginning or ending the transaction fails.
internal suspend fun <R> transactionBlock(
    database: MenuItemListener,
    block: suspend () -> R,
): R {
    // Throws NullPointerException when the context holds no SyncManager, so callers must already
    // run inside one.
    val syncManager =
        coroutineContext[SyncManager]!!
    syncManager.referenceCount.incrementAndGet()

    try {
        database.beginTransaction()
        try {
            return block().also { database.setTransactionSuccessful() }
        } finally {
            database.endTransaction()
        }
    } finally {
        // The count rises before beginTransaction, so this decrement always has its matching
        // increment, even when begin or end throws.
        if (syncManager.referenceCount.decrementAndGet() < 0) {
            throw IllegalStateException("Transaction was never started or was already released.")
        }
    }
}
