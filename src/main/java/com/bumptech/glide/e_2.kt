/*
 * Gathers unrelated static helpers in one companion object: launcher icon pack names, lid state
 * checks, account and ST token helpers, drawable and bitmap loading, zoom and step arithmetic,
 * coroutine wrappers and PDF image encoding. Only a few fields hold state. The fields a and b
 * cache the names that t and z read from the launcher config package, so once a value is stored
 * later calls return it without another lookup. The field c records whether v may still try
 * AppCompat drawable loading, and d is a counter that q lowers. None of the methods call one
 * another, so they can be used in any order.
 */
package com.bumptech.glide

import app.di.sync.DrawLayerParent
import app.di.sync.DrawLayerParentImpl
import app.di.sync.DrawNoteViewModel
import app.drawable.AccountTypeUtils
import app.journal.util.LogTags
import app.settings.SystemSettings
import com.lenovo.lsf.lenovoid.STInfo
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.note.DrawNote
import com.motorola.journal.note.LayerBase
import com.motorola.journal.note.resolveExtractedPath
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.withTimeoutOrNull

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.net.Uri
import android.text.format.Time
import android.util.Log
import android.util.TypedValue
import android.view.View

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.concurrent.RejectedExecutionException

abstract class e_2 {
    companion object {
        @JvmStatic
        fun z(context: Context): String {
            // The cached value wins, and the fallback below is stored too, so a failed lookup is
            // not retried on every call.
            if (b != null) {
                return b!!
            }
            var resources: Resources? = null
            try {
                // Reading the string needs the other package's resources, which requires a package
                // context. If that package is absent, the exception is logged and the method falls
                // back.
                val packageContext = context.createPackageContext("com.motorola.launcherconfig", 0)
                resources = packageContext.resources
            } catch (ex: Exception) {
                Log.w("IconPackManager", "loadIconPackConfigPackage error", ex)
            }
            if (resources != null) {
                // getIdentifier returns 0 when the resource is missing, which leaves b null and
                // leads to the fallback.
                val id = resources.getIdentifier("system_icon_pack", "string", "com.motorola.launcherconfig")
                if (id != 0) {
                    b = resources.getString(id)
                }
            }
            if (b == null) {
                b = ""
            }
            Log.d("IconPackManager", "getSystemIconPack: " + b)
            return b!!
        }

        @JvmStatic
        fun t(context: Context): String {
            // This works like z but uses the cache field a, a different resource name and the
            // fallback "system".
            if (a != null) {
                return a!!
            }
            var resources: Resources? = null
            try {
                val packageContext = context.createPackageContext("com.motorola.launcherconfig", 0)
                resources = packageContext.resources
            } catch (ex: Exception) {
                Log.w("IconPackManager", "loadIconPackConfigPackage error", ex)
            }
            if (resources != null) {
                val id = resources.getIdentifier("default_icon_pack", "string", "com.motorola.launcherconfig")
                if (id != 0) {
                    a = resources.getString(id)
                }
            }
            if (a == null) {
                a = "system"
            }
            Log.d("IconPackManager", "getDefaultAppliedIconPack: " + a)
            return a!!
        }

        /**
         * Starts true and is only ever cleared, by v when AppCompat classes are missing, so the
         * AppCompat path is then skipped for the rest of the process.
         */
        @Volatile
        @JvmField
        var c = true

        @JvmStatic
        fun r(first: Any?, second: Any?): Boolean {
            // This is null-safe equality. Two nulls or the same reference give true, and otherwise
            // equals decides, so r(null, x) is false for any non-null x.
            return first === second || first != null && first == second
        }

        @JvmStatic
        @OptIn(InternalCoroutinesApi::class)
        fun A(coroutineContext: CoroutineContext, exception: Throwable) {
            // Hands the exception to the coroutine machinery's exception handling for that context
            // instead of throwing it here.
            handleCoroutineException(coroutineContext, exception)
        }

        @JvmStatic
        fun B(context: Context): Boolean {
            // -1 is the default when the setting is absent, so any stored value, even 0, counts as
            // support.
            val lidState = SystemSettings.getInt(context.contentResolver, "lid_state", -1)
            val hasSupport = -1 != lidState
            Log.d(LogTags.callerTag(), "cli support: $hasSupport")
            return hasSupport
        }

        @JvmStatic
        fun C(context: Context): Boolean {
            // Only the exact value 1 gives true. The -1 default means a missing setting reads as
            // closed.
            val lidState = SystemSettings.getInt(context.contentResolver, "lid_state", -1)
            val isFlipOpen = 1 == lidState
            Log.d(LogTags.callerTag(), "flipOpen: $isFlipOpen")
            return isFlipOpen
        }

        @JvmStatic
        fun q() {
            // Lowers the counter d but stops at zero, so extra calls cannot make it negative.
            if (d > 0) {
                --d
            }
        }

        @JvmStatic
        fun D(view: View?): Boolean {
            return androidx.core.view.ViewCompat.getLayoutDirection(view!!) == 1
        }

        @JvmStatic
        fun G(context: Context?): Boolean {
            if (context == null) {
                return false
            } else {
                val display = context.display
                // A null context or a context without a display gives false, because the null-safe
                // comparison with 1 fails.
                return  display?.displayId == 1
            }
        }

        @JvmStatic
        fun E(context: Context, uri: Uri?): MappedByteBuffer? {
            val resolver = context.contentResolver
            try {
                // A null descriptor from the resolver ends the method with null. Both use blocks
                // close the descriptor and the stream when mapping finishes.
                val parcelFileDescriptor = resolver.openFileDescriptor(uri!!, "r", null) ?: return null

                parcelFileDescriptor.use {
                    FileInputStream(it.fileDescriptor).use { inputStream ->
                        val fileChannel = inputStream.channel
                        val declaredLength = fileChannel.size()
                        // The whole file is mapped read-only, from offset 0 to its current size. A
                        // Java NIO mapping stays valid after its channel is closed, so the
                        // returned buffer outlives the use blocks.
                        return fileChannel.map(FileChannel.MapMode.READ_ONLY, 0L, declaredLength)
                    }
                }
            } catch (ex: IOException) {
                // Open or map failures that surface as IOException give null rather than an
                // exception.
                return null
            }
        }

        @JvmStatic
        fun p(context: Context, dp: Int): Float {
            // Converts dp to pixels with the display density. For example, 8 dp at density 2.0
            // gives 16.0.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP.toInt(), dp.toFloat(), context.resources.displayMetrics)
        }

        /**
         * A counter that only q changes among the code here, and q never takes it below zero.
         */
        @JvmField
        var d: Int = 0

        /**
         * The cache for t. Once it is set, t returns it directly.
         */
        @JvmField
        var a: String? = null

        /**
         * The cache for z. Once it is set, z returns it directly.
         */
        @JvmField
        var b: String? = null

        // A cached ST is trusted until two hours before its TTL runs out.
        @JvmStatic
        fun c(st: String?, soldTtl: String?, soldTime: String?): Boolean {
            var ck = false
            if (st != null) {
                Log.i("UserAuthHelper", "getStData(): cache soldtime == $soldTime")
                Log.i("UserAuthHelper", "getStData(): cache soldttl == $soldTtl")
                if (soldTime != null && soldTtl != null) {
                    // Both strings are parsed as seconds, and a non-numeric value throws
                    // NumberFormatException. For example, soldTime 1000 and soldTtl 10000 give a
                    // cutoff of 11000 − 7200 = 3800, so a current time from 1000 to 3799 is valid.
                    val soldTimeInSeconds = soldTime.toLong()
                    var soldTtlinSeconds = soldTtl.toLong()
                    val ckTime = soldTimeInSeconds + soldTtlinSeconds
                    soldTtlinSeconds = 7200L
                    val ckTimeISO = ckTime - soldTtlinSeconds
                    val now = Time()
                    now.setToNow()
                    val timeStamp = now.toMillis(false) / 1000L
                    // A clock earlier than the sold time is treated as a changed system time and
                    // leaves ck false. A time at or past the cutoff also leaves ck false, but
                    // without a log.
                    if (timeStamp < soldTimeInSeconds) {
                        Log.i("UserAuthHelper", "getStData(): system time changed, st is invalid")
                    } else if (timeStamp < ckTimeISO) {
                        ck = true
                        Log.i("UserAuthHelper", "getStData(): cache stdata is valid")
                    }
                }
            }

            return ck
        }

        @JvmStatic
        fun b(isValid: Boolean, st: String?, stTTL: String?): STInfo {
            val stInfo = STInfo()
            stInfo.setStinfo(isValid)
            // The meaning of st depends on isValid. When the token is valid, st is the token and
            // stTTL is stored beside it. Otherwise st carries the error code and stTTL is ignored.
            if (isValid) {
                stInfo.setSt(st)
                stInfo.setStTTL(stTTL)
            } else {
                val errorCode = st
                stInfo.setErrorCode(errorCode)
            }

            return stInfo
        }

        @JvmStatic
        fun e(context: Context, name: String?): Account? {
            val accountTypeName = AccountTypeUtils.getAccountType(context)
            val accounts = AccountManager.get(context).getAccountsByType(accountTypeName)
            Log.d("UserAuthHelper", "getAccountByName:accounts.length ==" + accounts.size)

            // A linear scan of accounts of the type given by AccountTypeUtils. The first account
            // whose name equals name is returned, and null is returned if none match.
            for (account in accounts) {
                if (account!!.name == name) {
                    return account
                }
            }

            return null
        }

        @JvmStatic
        fun a(context: Context, accountType: String?): Account? {
            val accounts = AccountManager.get(context).getAccountsByType(accountType)
            // A null or empty array gives null. Otherwise the first account is returned, so with
            // several accounts the choice depends on the order AccountManager returns them in.
            return if (accounts != null && accounts.isNotEmpty()) accounts[0] else null
        }

        @JvmStatic
        fun d(layer: LayerBase, path: String): String {
            // The value d_2.X returns for the layer parent's context must be a DrawNoteActivity
            // whose view model is a DrawNoteViewModel with a non-null note. If it is not, the !!
            // operators and casts throw.
            val activity = d_2.X(layer.getLayerParent().requireContext)!!
            val note = ((activity as DrawNoteActivity).getViewModel() as DrawNoteViewModel).note!!
            return (note as DrawNote).header.resolveExtractedPath(path)
        }

        @JvmStatic
        fun v(input: Context, context: Context, id: Int, theme: Resources.Theme?): Drawable? {
            // Loading is tried in order: AppCompat with the theme wrapped around context, then
            // ResourcesCompat. Missing AppCompat classes turn the first step off for good by
            // clearing c.
            if (c) {
                try {
                    return androidx.appcompat.content.res.AppCompatResources.getDrawable(theme?.let { androidx.appcompat.view.ContextThemeWrapper(context, it) } ?: context, id)
                } catch (noClass: NoClassDefFoundError) {
                    c = false
                } catch (illegalState: IllegalStateException) {
                    // An IllegalStateException is recovered only when the two contexts belong to
                    // different packages, through ContextCompat. Within the same package it is
                    // rethrown.
                    if (input.packageName != context.packageName) {
                        return androidx.core.content.ContextCompat.getDrawable(context, id)
                    }
                    throw illegalState
                } catch (notFound: Resources.NotFoundException) {
                }
            }

            // Reached when AppCompat is disabled, when its classes are missing, or when the
            // resource is not found. A null theme falls back to the context's own theme.
            val theme2 = theme ?: context.theme
            return  androidx.core.content.res.ResourcesCompat.getDrawable(context.resources, id, theme2)
        }

        @JvmStatic
        fun H(nativeValue: Int, defaultMode: PorterDuff.Mode?): PorterDuff.Mode? {
            // Any value not listed maps to defaultMode. For example, 14 gives MULTIPLY and 7 gives
            // whatever defaultMode is, including null.
            when (nativeValue) {
                3 -> return PorterDuff.Mode.SRC_OVER
                5 -> return PorterDuff.Mode.SRC_IN
                9 -> return PorterDuff.Mode.SRC_ATOP
                14 -> return PorterDuff.Mode.MULTIPLY
                15 -> return PorterDuff.Mode.SCREEN
                16 -> return PorterDuff.Mode.ADD
                else -> return defaultMode
            }
        }

        @JvmStatic
        fun m(minimumZoom: Float, mediumZoom: Float, maximumZoom: Float) {
            // The zoom levels must be strictly increasing. For example, (1, 1, 3) fails the first
            // check and (1, 3, 3) fails the second.
            if (minimumZoom >= mediumZoom) {
                throw IllegalArgumentException("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value")
            } else if (mediumZoom >= maximumZoom) {
                throw IllegalArgumentException("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value")
            }
        }

        // Last value of a progression from current towards next with the given step.
        @JvmStatic
        fun x(current: Int, next: Int, stepSize: Int): Int {
            var mod: Int
            var alignedNext = next
            // A step of zero throws. A positive step only changes the result when current < next,
            // and a negative step only when current > next. Otherwise next is returned unchanged.
            if (stepSize <= 0) {
                if (stepSize >= 0) {
                    throw IllegalArgumentException("Step is zero.")
                } else if (current > next) {
                    // Each remainder is normalized into 0..|step|−1 so negative operands work. For
                    // example, current 10, next 0 and step −3 give 10 mod 3 = 1 and 0 mod 3 = 0,
                    // so the result is 0 + 1 = 1, the last term of 10, 7, 4, 1.
                    var aligned = -stepSize
                    mod = current % aligned
                    if (mod < 0) {
                        mod += aligned
                    }

                    aligned = -stepSize
                    var diffToStep = next % aligned
                    if (diffToStep < 0) {
                        diffToStep += aligned
                    }

                    mod = (mod - diffToStep) % aligned
                    if (mod < 0) {
                        mod += aligned
                    }

                    alignedNext = next + mod
                }
            } else if (current < next) {
                // For example, current 0, next 10 and step 3 give 10 mod 3 = 1 and 0 mod 3 = 0, so
                // 10 − 1 = 9, the last term of 0, 3, 6, 9.
                var aligned = next % stepSize
                if (aligned < 0) {
                    aligned += stepSize
                }

                mod = current % stepSize
                if (mod < 0) {
                    mod += stepSize
                }

                mod = (aligned - mod) % stepSize
                if (mod < 0) {
                    mod += stepSize
                }

                alignedNext = next - mod
            }

            return alignedNext
        }

        @JvmStatic
        fun P(dialog: androidx.appcompat.app.AlertDialog) {
            // show() comes first so the dialog is created before its window's gravity and
            // animations are changed. If the window is null, those settings are skipped.
            dialog.show()
            val window = dialog.window
            if (window != null) {
                window.setGravity(80)
                window.setWindowAnimations(2131951969)
            }
        }

        @JvmStatic
        fun o(view: View, listener: com.google.android.material.internal.ViewUtils.OnApplyWindowInsetsListener?) {
            // A null listener throws at the !! before anything is attached.
            com.google.android.material.internal.ViewUtils.doOnApplyWindowInsets(view, listener!!)
        }

        @JvmStatic
        suspend fun n(timeMillis: Long) {
            // Suspends without blocking the thread and ends early if the coroutine is cancelled.
            delay(timeMillis)
        }

        @JvmStatic
        suspend fun Q(timeMillis: Long, block: suspend CoroutineScope.() -> Any?): Any? {
            // Returns the block's result, or null if it does not finish within timeMillis. A block
            // that returns null cannot be told apart from a timeout.
            return withTimeoutOrNull(timeMillis, block)
        }

        // Flate-encodes the raw image bytes into a new image object.
        @JvmStatic
        fun I(document: com.tom_roush.pdfbox.pdmodel.PDDocument, bytes: ByteArray, width: Int, height: Int, colorSpace: com.tom_roush.pdfbox.pdmodel.graphics.color.PDColorSpace): com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject {
            // Half the input size is only the buffer's starting capacity, and the stream grows as
            // needed.
            val encoded = ByteArrayOutputStream(bytes.size / 2)
            val filterName = com.tom_roush.pdfbox.cos.COSName.FLATE_DECODE
            val filter = com.tom_roush.pdfbox.filter.FilterFactory.INSTANCE.getFilter(filterName)
            val input = ByteArrayInputStream(bytes)
            filter.encode(input, encoded, com.tom_roush.pdfbox.cos.COSDictionary(), 0)
            val encodedStream = ByteArrayInputStream(encoded.toByteArray())
            // The image is declared with 8 bits per component and the Flate filter name, so
            // readers inflate the stream before interpreting it with colorSpace.
            return com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject(document, encodedStream, filterName, width, height, 8, colorSpace)
        }

        @JvmStatic
        fun N(value: Float): Int {
            // NaN is rejected because Math.round would quietly turn it into 0. Ties round up, so
            // 2.5 gives 3 and −2.5 gives −2.
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            return Math.round(value)
        }

        @JvmStatic
        fun s(drawable: VectorDrawable, width: Float, height: Float): Bitmap {
            // mutate keeps the bounds change below from affecting other drawables that share this
            // one's state.
            drawable.mutate()
            val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            // The drawable is first rendered at its intrinsic size, then scaled on each axis
            // separately. For example, 24×24 intrinsic with width 48 and height 96 gives scales 2
            // and 4 and a 48×96 filtered result.
            val scaleX = width / bitmap.width + 0.0f
            val scaleY = height / bitmap.height + 0.0f
            val matrix = Matrix()
            matrix.postScale(scaleX, scaleY)
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }

        @JvmStatic
        fun w(component: org.koin.core.component.KoinComponent): org.koin.core.Koin {
            // Throws while no Koin is started.
            return org.koin.core.context.GlobalContext.getOrNull() ?: throw IllegalStateException("KoinApplication has not been started")
        }

        // Height left below the viewport bounds.
        @JvmStatic
        fun y(parent: DrawLayerParent): Float {
            // Both parent and viewport.owner must be DrawLayerParentImpl, or the casts throw. For
            // example, a content height of 2000 with a viewport height of 800 gives 1200.
            val viewport = (parent as DrawLayerParentImpl).viewport
            return (viewport.owner as DrawLayerParentImpl).contentHeight - viewport.bounds.height()
        }
    }
}
