package app.sync

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

// Runs on cancellation; mode 0 only releases, other modes record the owner first.
class SemaphoreCancelHandler(
    val semaphore: SemaphoreImpl,
    val cell: SemaphoreCell,
    val mode: Int,
) : Lambda<Unit>(1), Function1<Throwable, Unit> {
    /**
     * The cause is ignored; both branches release the cell's owner, whatever ended the wait.
     */
    override fun invoke(cause: Throwable) {
        if (mode == 0) {
            semaphore.release(cell.owner)
        } else {
            SemaphoreImpl.ownerUpdater.set(semaphore, cell.owner)
            semaphore.release(cell.owner)
        }
    }
}
