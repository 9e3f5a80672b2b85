/*
 * Collects static helpers, most of them for single sign-on. fetchSecureToken returns a secure
 * token in one of three ways: from three cached strings keyed by the token type, through
 * AccountManager.getAuthToken, or by handing the work to an SsoAuthThread when a listener is
 * given. getUserId resolves a user id through a chain of caches before deriving it from the token
 * and writing the result back to those caches. parseAuthResult turns an AccountManager future into
 * an STInfo and records failures in the shared ErrorMessages singleton. The rest are independent
 * utilities: touch forwarding through a zoom controller, fragment animation loading, Kotlin cast
 * checks, stream and close helpers, and sizing helpers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.accountutil

import app.ai.AiModelManager
import android.accounts.AccountManager
import android.accounts.AccountManagerFuture
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.animation.Animator
import android.animation.AnimatorInflater
import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Bundle
import android.os.Looper
import android.os.PowerManager
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.view.descendants
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentAnim
import androidx.lifecycle.LifecycleHelpers
import auth.AuthRequest
import checks.KotlinChecks
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.internal.ClientSettings
import com.lenovo.lsf.lenovoid.OnSTInfoListener
import com.lenovo.lsf.lenovoid.STInfo
import com.lenovo.lsf.lenovoid.userauth.UserAuthManager
import com.motorola.journal.R
import com.motorola.journal.note.SegmentHost
import com.google.android.gms.common.api.GoogleApiClient
import constants.SignConstants
import provider.CursorQueries
import app.drawable.AccountTypeUtils
import app.drawable.ConfigHolder
import app.drawable.ErrorMessages
import enums.EnumEntryList
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.markers.KMappedMarker
import kotlin.jvm.internal.markers.KMutableCollection
import kotlin.jvm.internal.markers.KMutableList
import ai.recognition.AiAvailabilityChecker
import account.auth.SsoAuthThread
import account.auth.SsoUserIdThread
import app.di.sync.DrawLayer
import app.di.sync.DrawLayerParentImpl
import tags.TagHolder
import app.valueprop.Page
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Collections

/**
 * Instances only supply the five abstract members; every helper lives in the companion object, so
 * callers reach them without an instance.
 */
abstract class SsoUtils {

    abstract fun applyTypeface(typeface: Typeface?, bold: Boolean)
    abstract suspend fun processWithContinuation(count: Int, value: Any?): Any?
    abstract fun handleRequest(request: AuthRequest)
    abstract fun onStateChanged(state: Int)
    /**
     * Subclasses build the Play services client from the given looper and settings; the two
     * listeners are the ones the client reports connection success and failure to.
     */
    abstract fun createClient(
        context: Context,
        looper: Looper,
        settings: ClientSettings,
        apiOptions: Any?,
        connectionCallbacks: GoogleApiClient.ConnectionCallbacks,
        connectionFailedListener: GoogleApiClient.OnConnectionFailedListener,
    ): Api.Client

    companion object {

        const val DEFAULT_FLAGS: Int = 0

        /**
         * Returns early while the screen is already interactive, so a wake lock is only taken when
         * it is off. A null context makes the non-null cast to PowerManager throw.
         */
        fun wakeScreenIfOff(context: Context?) {
            val powerManager = context?.getSystemService("power") as PowerManager
            if (powerManager.isInteractive) return
            // Bright screen lock that also wakes the device up
            val wl = powerManager.newWakeLock(0x1000000A, "MotoStylus:ScreenOn")
            wl.acquire(0L)
        }

        /**
         * Walks the view and, for a ViewGroup, every descendant, making sure each carries a
         * TagHolder under R.id.tag_early_listeners. A missing holder is created and stored, so
         * later lookups on the same view find the same instance.
         */
        fun processViewTree(view: View) {
            // The sequence is lazy, so the root comes first and descendants are produced one at a
            // time as the loop asks for them.
            val descendants = sequence {
                yield(view)
                if (view is ViewGroup) yieldAll(view.descendants)
            }
            for (child in descendants) {
                var tagHolder = child.getTag(R.id.tag_early_listeners) as TagHolder?
                if (tagHolder == null) {
                    tagHolder = TagHolder()
                    child.setTag(R.id.tag_early_listeners, tagHolder)
                }
                val list = tagHolder.items
                val lastIndex = list.lastIndex
                // The check -1 < lastIndex holds for any non-empty list, and only the last item is
                // handed to checkListener.
                if (-1 < lastIndex) {
                    LifecycleHelpers.checkListener(list[lastIndex])
                    throw NullPointerException()
                }
            }
        }

        fun clearListener(view: SegmentHost) {
            view.addSegment(null)
        }

        // Bit 2 of the mask means the flag falls back to true
        fun updateSegmentWithDefaults(host: SegmentHost, flag: Boolean, mask: Int) {
            // Example: mask 3 has the value-2 bit set, so the segment gets true whatever flag is;
            // with mask 1 the flag passes through unchanged.
            host.updateSegment(null, if ((mask and 2) != 0) true else flag)
        }

        @JvmStatic
        fun forwardTouchEvent(view: DrawLayer, event: MotionEvent): Boolean {
            val ev = MotionEvent.obtain(event)
            val parent = view.layerParent as DrawLayerParentImpl
            parent.zoomController.transformEvent(ev)
            val parentInput = view.onDrag(event, ev)
            // The copy is recycled as soon as onDrag returns, so the callee must not keep a
            // reference to it beyond the call.
            ev.recycle()
            return parentInput
        }

        @JvmStatic
        fun forwardTouchHoverEvent(view: DrawLayer, event: MotionEvent): Boolean {
            val ev = MotionEvent.obtain(event)
            val parent = view.layerParent as DrawLayerParentImpl
            parent.zoomController.transformEvent(ev)
            val parentInput = view.onScroll(event, ev)
            ev.recycle()
            return parentInput
        }

        @JvmStatic
        fun forwardTouchMoveEvent(view: DrawLayer, event: MotionEvent): Boolean {
            val ev = MotionEvent.obtain(event)
            val parent = view.layerParent as DrawLayerParentImpl
            parent.zoomController.transformEvent(ev)
            val parentInput = view.onFling(event, ev)
            ev.recycle()
            return parentInput
        }

        @JvmStatic
        fun fetchSecureToken(
            context: Context,
            authTokenType: String?,
            listener: OnSTInfoListener?,
            getDataNoFromCatche: Boolean,
            options: Bundle?,
        ): STInfo {
            // Synchronous path: account lookup, then the three cached strings, then
            // AccountManager. Each failure returns an STInfo whose success flag is false.
            if (listener == null) {
                try {
                    val type = AccountTypeUtils.getAccountType(context)
                    val account = com.bumptech.glide.StInfoFactory.getAccountByType(context, type)
                    // With no account of the configured type, the method returns the failure code
                    // USS-C0202 before the cache is read.
                    if (account == null) {
                        Log.d("SSOSingleUserAuth", "account == null")
                        return com.bumptech.glide.StInfoFactory.buildStInfo(false, "USS-C0202", null)
                    }

                    var cachedToken: String? = null
                    var cachedExpiry: String? = null
                    var cachedTtl: String? = null

                    // All three keys use the token type as a prefix, so each token type has its
                    // own token, time and ttl entries. A null type yields the literal prefix null.
                    run {
                        AiModelManager.getInstance()
                        val key = "$authTokenType" + "authtoken"
                        cachedToken = AiModelManager.readGlobalString(context, key)
                    }
                    run {
                        AiModelManager.getInstance()
                        val key = "$authTokenType" + "authtokenTime"
                        cachedExpiry = AiModelManager.readGlobalString(context, key)
                    }
                    run {
                        AiModelManager.getInstance()
                        val key = "$authTokenType" + "authtokenTtl"
                        cachedTtl = AiModelManager.readGlobalString(context, key)
                    }

                    // The cached token is returned, together with its ttl, only when isStDataValid
                    // accepts it; the arguments go in as token, ttl, time. Otherwise
                    // AccountManager is asked.
                    val isValid = com.bumptech.glide.StInfoFactory.isStDataValid(
                        cachedToken, cachedTtl, cachedExpiry,
                    )
                    if (isValid) {
                        return com.bumptech.glide.StInfoFactory.buildStInfo(true, cachedToken, cachedTtl)
                    }

                    // These options travel to the authenticator. get_st_no_from_catche carries the
                    // caller's choice about whether the authenticator may answer from its own
                    // cache.
                    val callerOptions = Bundle()
                    callerOptions.putString("source", AccountTypeUtils.getSource(context))
                    callerOptions.putString("androidPackageName", context.packageName)
                    callerOptions.putString("androidApplicationName", ConfigHolder.getConfig().applicationName as String?)
                    callerOptions.putBoolean("get_st_no_from_catche", getDataNoFromCatche)

                    val accountManager = AccountManager.get(context)

                    var result: Bundle? = null
                    // With an Activity context, getAuthToken can launch any prompt itself, and
                    // future.result waits without a limit. Any other context uses the overload
                    // that takes a notify flag, set to false, and waits at most 120 seconds. A
                    // timeout makes getResult throw, and the catch below turns that into
                    // USS-C1001.
                    if (context is Activity) {
                        val future = accountManager.getAuthToken(
                            account, authTokenType, callerOptions, context, null, null,
                        )
                        result = future.result
                    } else {
                        val future = accountManager.getAuthToken(
                            account, authTokenType, callerOptions, false, null, null,
                        )
                        result = future.getResult(120L, java.util.concurrent.TimeUnit.SECONDS)
                    }

                    if (result == null) {
                        Log.d("SSOSingleUserAuth", "getAuthToken result == null")
                        return com.bumptech.glide.StInfoFactory.buildStInfo(false, null, null)
                    }

                    // A bundle without an intent holds either a token or an error. A bundle with
                    // an intent means the authenticator needs the user: the intent is started, and
                    // the method still reports failure.
                    val intent = result.getParcelable<Intent>("intent")
                    if (intent == null) {
                        val token = result.getString("authtoken")
                        val errorCode = result.getString("errorCode")
                        Log.d("SSOSingleUserAuth", "syncGetStData error code === $errorCode")
                        val ttl = result.getString("authtoken_ttl")

                        // A token starting with USS, in any letter case, is treated as an error
                        // code, not a token. Example: a token of USS-0123 gives the prefix USS and
                        // isValidToken false, and errMsg is taken from index 5 on, giving 123.
                        val prefix = if (token == null) "" else token.substring(0, 3)
                        val isValidToken = !prefix.equals("USS", true)

                        if (token == null || !isValidToken) {
                            // An errorCode of USS-0195 takes priority over the token text and is
                            // returned exactly as is.
                            if ("USS-0195".equals(errorCode, true)) {
                                return com.bumptech.glide.StInfoFactory.buildStInfo(false, "USS-0195", null)
                            }
                            val errMsg = if (token == null) "" else token.substring(5)
                            Log.d("SSOSingleUserAuth", "syncGetStData errorCode === $errMsg")
                            return com.bumptech.glide.StInfoFactory.buildStInfo(false, errMsg, null)
                        } else {
                            return com.bumptech.glide.StInfoFactory.buildStInfo(true, token, ttl)
                        }
                    }

                    // After the authenticator's intent is launched, control falls through to the
                    // USS-C1001 failure below. That is the same value the exception path returns.
                    intent.addFlags(0x10000000)
                    UserAuthManager.getInstance()
                    context.startActivity(intent)
                } catch (e: Exception) {
                    Log.d("SSOSingleUserAuth", "syncGetStData exception === $e")
                    e.toString()
                }
                return com.bumptech.glide.StInfoFactory.buildStInfo(false, "USS-C1001", null)
            } else {
                // The returned STInfo is freshly constructed and nothing here fills it; the worker
                // thread reports only through the listener.
                val errorInfo = STInfo()
                val worker = SsoAuthThread(context, authTokenType, listener, getDataNoFromCatche, options)
                worker.start()
                return errorInfo
            }
        }

        @JvmStatic
        fun getAccountName(context: Context): String? {
            val type = AccountTypeUtils.getAccountType(context)
            val account = com.bumptech.glide.StInfoFactory.getAccountByType(context, type)
            return account?.name
        }

        @JvmStatic
        fun getUserId(context: Context, authToken: String?, authTokenType: String?): String? {

            // Any exception here, and an empty user-data value, fall through to the cache lookups
            // instead of ending the call.
            if ("com.motorola.account" == context.packageName) {
                Log.d("SSOSingleUserAuth", "getUserId  case 0")
                try {
                    val type = AccountTypeUtils.getAccountType(context)
                    val account = com.bumptech.glide.StInfoFactory.getAccountByType(context, type)
                    if (account == null) {
                        return "USS-C0202"
                    } else {
                        val userId = AccountManager.get(context).getUserData(account, "LenovoUser#Userid")
                        if (!android.text.TextUtils.isEmpty(userId)) {
                            return userId
                        }
                    }
                } catch (_: Exception) {
                }
            }

            Log.d("SSOSingleUserAuth", "getUserId  case 1")
            var cachedUserId: String? = null

            run {
                AiModelManager.getInstance()
                // The cache key includes the token itself, so a new token misses this cache even
                // when the account is unchanged.
                val key = "Userid$authToken"
                cachedUserId = CursorQueries.readString(context, key)
            }

            if (!android.text.TextUtils.isEmpty(cachedUserId)) {
                return cachedUserId
            }

            Log.d("SSOSingleUserAuth", "getUserId  case 2")
            val accountName = getAccountName(context)
            if (accountName == null) {
                return "USS-C0202"
            }

            AiModelManager.getInstance()
            // This cache is keyed by account name rather than token, so its value survives a token
            // change.
            cachedUserId = AiModelManager.getAccountData(context, "Userid", accountName, null)
            if (!android.text.TextUtils.isEmpty(cachedUserId)) {
                return cachedUserId
            }

            Log.d("SSOSingleUserAuth", "getUserId  case 3")
            // Both the token and its type are required. If either is null, result stays null and
            // the chain ends with USS-C0206.
            val result = if (authToken != null && authTokenType != null) {
                val info = com.bumptech.glide.d_2.C(context, authToken, authTokenType)
                val userId = info.accountId
                // The id and location are stored under token-keyed names only when present, so the
                // next call with this token stops at the CursorQueries lookup.
                if (userId != null) {
                    AiModelManager.getInstance()
                    CursorQueries.put(context, "Userid$authToken", userId)
                }
                val location = info.location
                if (location != null) {
                    AiModelManager.getInstance()
                    CursorQueries.put(context, "Location$authToken", location)
                }
                info
            } else {
                Log.i("UserAuthHelper", "authToken is null or authTokenType is null")
                null
            }

            // The derived id is also saved per account name. When the result has no id, its error
            // field is returned instead, and that field may be null.
            if (result != null) {
                val userIdFromResult = result.accountId
                if (!android.text.TextUtils.isEmpty(userIdFromResult)) {
                    Log.d("SSOSingleUserAuth", "getUserId  case 4")
                    AiModelManager.getInstance()
                    AiModelManager.putAccountData(
                        context, "Userid", accountName, userIdFromResult, null,
                    )
                    return userIdFromResult
                }
                return result.error
            }
            return "USS-C0206"
        }

        @JvmStatic
        fun parseAuthResult(
            future: AccountManagerFuture<Bundle>,
            listener: OnSTInfoListener?,
            type: String?,
            context: Context,
        ) {
            // The defaults describe failure. USS-C1000 remains the code when the bundle holds
            // neither an errorCode nor a token, and when an IOException occurs.
            var success = false
            var resultInfo: String? = null
            var userId: String? = null
            var resultCode = "USS-C1000"

            Log.d("SSOSingleUserAuth", "[sdk parseBuddleResultInfo] ==AccountManagerCallback==")
            try {
                // A null bundle is turned into an AuthenticatorException, so it is handled by the
                // matching catch below.
                val result = future.result ?: throw AuthenticatorException()

                val code = result.getString("errorCode")
                // A non-empty errorCode wins over any token in the same bundle. The errorMessage
                // goes into userId, which from here on holds a message, not an id.
                if (code != null && code != "") {
                    Log.d("SSOSingleUserAuth", "[sdk parseBuddleResult] errorCode:********** $code")
                    userId = result.getString("errorMessage")
                    resultCode = code
                } else {
                    val token = result.getString("authtoken")
                    if (token != null) {
                        success = true
                        resultCode = token
                        resultInfo = result.getString("authtoken_ttl")
                        // A background SsoUserIdThread is started with the new token and type
                        // before the listener is told about the result.
                        SsoUserIdThread(context, resultCode, type).start()
                    }
                }
            } catch (e: IOException) {
                // After an IOException, userId stays null, so ErrorMessages is not updated below.
                Log.d("SSOSingleUserAuth", "[sdk parseBuddleResult] IOException:${e.message}")
            } catch (e: OperationCanceledException) {
                Log.i("SSOSingleUserAuth", "[sdk parseBuddleResult] android.accounts.OperationCanceledException")
                resultCode = "USS-C0001"
                userId = "OperationCanceledException"
            } catch (e: AuthenticatorException) {
                Log.i("SSOSingleUserAuth", "[sdk parseBuddleResult] AuthenticatorException:${e.message}")
                resultCode = "USS-C0208"
                userId = "AuthenticatorException"
            }

            // ErrorMessages is written only on failure, and only when a message exists, so the
            // earlier code and message stay in place otherwise. Holding the singleton's lock keeps
            // the code and message changing together for readers that also lock it.
            if (!success) {
                val manager = ErrorMessages.getInstance()
                synchronized(manager) {
                    Log.d("ErrorManager", "Error code = $resultCode;Error message = $userId")
                    if (userId != null) {
                        manager.errorCode = resultCode
                        manager.errorMessage = userId
                    }
                }
            }

            // With a null listener, the outcome survives only in ErrorMessages and only when it
            // was a failure with a message.
            if (listener != null) {
                listener.onFinished(com.bumptech.glide.StInfoFactory.buildStInfo(success, resultCode, resultInfo))
            }
        }

        /**
         * Two pages are always present. The auto-shape page is inserted at index 0 only when shape
         * recognition is available, which gives three pages with it first.
         */
        fun buildLightDrawTutorial(context: Context): TutorialPageBuild {
            val pages = arrayListOf(
                Page("light_draw_tutorial_canvas_scroll.json", 2131887019, 2131886950, 101),
                Page("light_draw_tutorial_menu_bar.json", 2131887020, 2131886951, 101),
            )
            if (AiAvailabilityChecker.isShapeRecognitionAvailable(context)) {
                pages.add(0, Page("light_draw_tutorial_auto_shape.json", 2131887018, 2131886949, 101))
            }
            return TutorialPageBuild(pages, 0, 0, 0, null)
        }

        /**
         * True when the keyguard is not locked.
         */
        fun isDeviceUnlocked(context: Context): Boolean {
            return !context.getSystemService(KeyguardManager::class.java).isKeyguardLocked
        }

        /** The first-launch guide opens only on an unlocked device. */
        fun shouldShowGuide(activity: Activity): Boolean = isDeviceUnlocked(activity)

        /**
         * Picks an explicit animation resource from the fragment's animation info, and otherwise
         * one chosen by the transition style. It then loads the resource as a view Animation or a
         * property Animator. Returns null when nothing applies or when the container animates
         * through a LayoutTransition.
         */
        fun loadFragmentAnimation(
            context: Context,
            fragment: Fragment,
            applyStateManagerWorkaround: Boolean,
            isForward: Boolean,
        ): FragmentAnim.AnimationOrAnimator? {
            val transitionParams = fragment.mAnimationInfo
            val transitStyle = transitionParams?.mNextTransition ?: 0

            // isForward chooses the pop pair, and the workaround flag chooses enter over exit
            // within the pair. Example: isForward true with the flag false selects mPopExitAnim.
            val entranceResId = if (isForward) {
                if (applyStateManagerWorkaround) transitionParams?.mPopEnterAnim ?: 0
                else transitionParams?.mPopExitAnim ?: 0
            } else {
                if (applyStateManagerWorkaround) transitionParams?.mEnterAnim ?: 0
                else transitionParams?.mExitAnim ?: 0
            }

            // The fragment's stored animations are reset to zero, so they apply to one transition
            // only; the chosen id was copied above.
            fragment.setAnimations(0, 0, 0, 0)

            // The removing-view tag is cleared whenever present, even when the LayoutTransition
            // check below then returns null.
            if (fragment.mContainer != null && fragment.mContainer.getTag(R.id.visible_removing_fragment_view_tag) != null) {
                fragment.mContainer.setTag(R.id.visible_removing_fragment_view_tag, null)
            }

            val container = fragment.mContainer
            // A container with a LayoutTransition animates its own changes, so no fragment
            // animation is returned.
            if (container != null && container.layoutTransition != null) {
                return null
            }

            // Without an explicit animation, pick one from the transition style
            var resolvedResId = entranceResId
            // Only the three listed style values map to resources, each with two variants chosen
            // by the flag; any other nonzero style gives -1.
            if (entranceResId == 0 && transitStyle != 0) {
                resolvedResId = when (transitStyle) {
                    4097 -> if (applyStateManagerWorkaround) 2130837511 else 2130837512
                    8194 -> if (applyStateManagerWorkaround) 2130837507 else 2130837508
                    4099 -> if (applyStateManagerWorkaround) 2130837509 else 2130837510
                    else -> -1
                }
            }

            if (resolvedResId != 0) {
                // The resource type name decides the order: anim resources are tried with
                // AnimationUtils first, and all other types go straight to AnimatorInflater.
                val isAnimTag = "anim" == context.resources.getResourceTypeName(resolvedResId)
                if (isAnimTag) {
                    try {
                        val animation = AnimationUtils.loadAnimation(context, resolvedResId)
                        return if (animation != null) FragmentAnim.AnimationOrAnimator(animation) else null
                    } catch (e: Resources.NotFoundException) {
                        throw e
                    } catch (ignored: RuntimeException) {
                    }
                }
                var animator: Animator? = null
                try {
                    animator = AnimatorInflater.loadAnimator(context, resolvedResId)
                    if (animator != null) return FragmentAnim.AnimationOrAnimator(animator)
                } catch (e: RuntimeException) {
                    if (isAnimTag) throw e
                    val animation = AnimationUtils.loadAnimation(context, resolvedResId)
                    if (animation != null) return FragmentAnim.AnimationOrAnimator(animation)
                }
            }
            return null
        }

        /**
         * The returned map is immutable and holds exactly the pair's single entry, with null keys
         * and values allowed.
         */
        fun pairToMap(pair: Pair<Any?, Any?>): Map<Any?, Any?> {
            return Collections.singletonMap(pair.first, pair.second)
        }

        /**
         * Read-only Kotlin lists carry KMappedMarker without KMutableList; those get a
         * ClassCastException instead of a silent cast, while Java lists pass through.
         */
        fun asMutableList(list: List<*>): MutableList<*> {
            if (list is KMappedMarker && list !is KMutableList) {
                throwClassCast(list, "kotlin.collections.MutableList")
            }
            return list as MutableList<*>
        }

        /**
         * Same rule as asMutableList: a read-only Kotlin collection is refused and any other
         * ArrayList is cast.
         */
        fun asMutableCollection(col: ArrayList<*>): MutableCollection<*> {
            if (col is KMappedMarker && col !is KMutableCollection) {
                throwClassCast(col, "kotlin.collections.MutableCollection")
            }
            return col as MutableCollection<*>
        }

        /**
         * Takes the first entry in insertion order; an empty map makes next() throw
         * NoSuchElementException.
         */
        fun firstEntryAsMap(map: LinkedHashMap<*, *>): Map<Any?, Any?> {
            val entry = map.entries.iterator().next()
            return Collections.singletonMap(entry.key, entry.value)
        }

        /**
         * Non-function objects return false at once. A FunctionBase reports its own arity;
         * otherwise the first matching FunctionN interface, checked from Function0 upward, decides
         * it.
         */
        fun isFunctionOfArity(arity: Int, obj: Any?): Boolean {
            if (obj !is Function<*>) return false
            val actualArity = when (obj) {
                is FunctionBase<*> -> obj.arity
                is Function0<*> -> 0
                is Function1<*, *> -> 1
                is Function2<*, *, *> -> 2
                is Function3<*, *, *, *> -> 3
                is Function4<*, *, *, *, *> -> 4
                is Function6<*, *, *, *, *, *, *> -> 6
                else -> -1
            }
            return actualArity == arity
        }

        /**
         * Null always passes, which suits nullable casts; a non-function, or a function of another
         * arity, throws.
         */
        fun checkFunctionOfArity(arity: Int, obj: Any?) {
            if (obj != null && !isFunctionOfArity(arity, obj)) {
                throwClassCast(obj, "kotlin.jvm.functions.Function$arity")
            }
        }

        /**
         * The message names the runtime class, or null, and the stack trace is cleaned against
         * this class's name before the throw. The Nothing return type lets callers treat the code
         * after the call as unreachable.
         */
        fun throwClassCast(instance: Any?, targetInterface: String): Nothing {
            val fromClass = if (instance == null) "null" else instance::class.java.getName()
            val e = ClassCastException("$fromClass cannot be cast to $targetInterface")
            KotlinChecks.sanitizeStackTrace(SsoUtils::class.java.name, e)
            throw e
        }

        fun signedConstant(num: Long): Long {
            // Zero counts as non-negative and gets the positive constant.
            return if (num < 0L) SignConstants.NEGATIVE else SignConstants.POSITIVE
        }

        fun <T : Enum<T>> enumEntries(entries: Array<T>): EnumEntryList<T> {
            return EnumEntryList(entries)
        }

        /**
         * Copies in 4096-byte chunks until read returns -1. Neither stream is flushed or closed
         * here.
         */
        fun copyStream(source: InputStream, sink: OutputStream) {
            val buffer = ByteArray(4096)
            while (true) {
                val bytesRead = source.read(buffer)
                if (-1 == bytesRead) break
                sink.write(buffer, 0, bytesRead)
            }
        }

        // Capacity for a hash map that should hold the given number of entries
        fun growCapacity(currentCapacity: Int): Int {
            return when {
                // Example: 2 gives 3, and 12 gives 1 + 12/0.75 = 17. Values from 0x40000000 up
                // give Int.MAX_VALUE, and negatives come back unchanged.
                currentCapacity >= 0 -> {
                    if (currentCapacity < 3) {
                        return currentCapacity + 1
                    } else if (currentCapacity < 0x40000000) {
                        return (1.0f + currentCapacity.toFloat() / 0.75f).toInt()
                    } else {
                        return Int.MAX_VALUE
                    }
                }
                else -> currentCapacity
            }
        }

        /**
         * The message is required, and the error thrown is a NullPointerException rather than the
         * IllegalStateException of Kotlin's own checkNotNull.
         */
        fun checkNotNull(ref: Any?, msg: String) {
            if (ref == null) throw NullPointerException(msg)
        }

        /**
         * Example: count 3 appends ?,?,? and a count of zero or less appends nothing. The builder
         * is appended to, never cleared.
         */
        fun appendPlaceholders(count: Int, sql: StringBuilder) {
            for (k in 0 until count) {
                sql.append("?")
                if (k < count - 1) sql.append(",")
            }
        }

        /**
         * Keeps the first IOException across several closes. A close failure is logged and
         * returned only when no earlier exception was passed in; otherwise the earlier one is
         * returned, and the new one is only logged.
         */
        fun closeAndLogError(
            resource: Closeable,
            context: String,
            existing: IOException?,
        ): IOException? {
            try {
                resource.close()
            } catch (e: IOException) {
                Log.w("PdfBox-Android", "Error closing $context", e)
                if (existing == null) return e
            }
            return existing
        }

        /**
         * Accepts null and drops IOExceptions from close; any other exception still propagates.
         */
        fun closeQuietly(resource: Closeable?) {
            try {
                resource?.close()
            } catch (ignored: IOException) {
            }
        }
    
        // Tile undo and redo of the draw editor's doodle layer.

        /** Takes the tiles back one version. */
        fun undoTiles(grid: app.doodle.TileGrid, immediate: Boolean, count: Int) = grid.updateSegment(null, immediate)

        /**
         * A layer with a null drawer is left untouched; otherwise the call goes to the TileGrid
         * overload with the same arguments.
         */
        fun undoTiles(layer: app.doodle.LocalDoodleLayer, immediate: Boolean, count: Int) {
            layer.drawer?.let { undoTiles(it, immediate, count) }
        }

        /** Puts the tiles forward one version again. */
        fun clearTiles(grid: app.doodle.TileGrid) = grid.removeSegment(null)
    }

}
