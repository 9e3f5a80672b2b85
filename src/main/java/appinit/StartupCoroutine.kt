/*
 * Gets the NoteSyncManager from the root scope and initializes its remote store. Only then does it
 * schedule a sync, passing false.
 */
package appinit

import com.bumptech.glide.d_2
import com.motorola.journal.sync.NoteSyncManager

suspend fun startupCoroutine() {
    val syncCoordinator: NoteSyncManager =
        d_2.K().scopeRegistry.rootScope.get(NoteSyncManager::class, null, null)
    syncCoordinator.remoteStore.init()
    val syncCoordinator2: NoteSyncManager =
        d_2.K().scopeRegistry.rootScope.get(NoteSyncManager::class, null, null)
    syncCoordinator2.scheduleSync(false)
}
