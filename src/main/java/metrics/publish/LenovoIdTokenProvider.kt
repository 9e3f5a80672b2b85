package metrics.publish

import account.util.AccountTokenUtil
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Fetches a fresh Lenovo ID service ticket to authorise a metrics post (null when signed out). */
class LenovoIdTokenProvider {
    suspend fun fetchToken(context: Context): String? =
        withContext(Dispatchers.IO) { AccountTokenUtil.getStToken(context) }
}

typealias TokenHelper = LenovoIdTokenProvider
