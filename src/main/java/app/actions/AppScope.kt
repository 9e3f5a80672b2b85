/*
 * Declares a brush contract, while the companion serves as a process-wide coroutine scope and a
 * set of static forwarding helpers for Java callers. Its context is a SupervisorJob on
 * Dispatchers.Main, so every launch variant starts on the main thread unless it names another
 * dispatcher, and one failing job leaves the others running. The remaining members pass straight
 * through to Room's coroutine helpers, Guava preconditions, Material attribute lookup, Toast and
 * Log, under several names each. None of them keeps state besides the scope's job, and nothing
 * shown cancels it.
 */
package app.actions

import android.content.Context
import android.database.Cursor
import android.graphics.RectF
import android.os.Bundle
import android.os.CancellationSignal
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.withTransaction
import app.doodle.BaseRenderer
import app.doodle.TileGrid
import app.doodle.stroke.TouchPoint
import com.google.android.material.resources.MaterialAttributes
import com.google.common.base.Preconditions
import com.motorola.journal.note.RestrictZone
import java.io.File
import java.util.concurrent.Callable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch as start

/**
 * A brush: it turns the points of one stroke into dabs on the tile grid. The companion is the
 * app-wide coroutine scope (main thread, outliving any screen) and the helpers reached through it.
 */
abstract class AppScope {
    /** Draws up to the new point and returns the rect it touched. */
    abstract fun addPoint(point: TouchPoint, renderer: BaseRenderer, grid: TileGrid, zone: RestrictZone?): RectF

    /** Ends the stroke and returns the rect it touched. */
    abstract fun finish(renderer: BaseRenderer, grid: TileGrid, zone: RestrictZone?): RectF

    /**
     * The job is never cancelled here, so a launched job runs until it ends on its own; an
     * exception it does not catch goes to the default uncaught exception handling rather than
     * cancelling its siblings.
     */
    companion object : CoroutineScope {
        override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

        /**
         * Dispatches the block to the main thread and returns at once; the returned Job can cancel
         * it.
         */
        @JvmStatic
        fun launch(block: suspend CoroutineScope.() -> Unit): Job = start(block = block)

        /** Kotlin callers passing a coroutine body class written as a Java SuspendLambda. */
        @JvmStatic
        @JvmName("launchSuspendLambda")
        @Suppress("UNCHECKED_CAST")
        fun launch(block: Function2<Any?, Any?, Any?>): Job = start(block = block as suspend CoroutineScope.() -> Unit)

        /**
         * This and the next four forms are the same launch on Main under other names.
         */
        @JvmStatic
        fun launchCoroutine(block: suspend CoroutineScope.() -> Unit): Job = start(block = block)

        @JvmStatic
        fun launchTask(block: suspend CoroutineScope.() -> Unit): Job = start(block = block)

        @JvmStatic
        fun launchSave(block: suspend CoroutineScope.() -> Unit): Job = start(block = block)

        @JvmStatic
        fun launchInScope(block: suspend CoroutineScope.() -> Unit): Job = start(block = block)

        @JvmStatic
        fun runSuspending(block: suspend CoroutineScope.() -> Unit): Job = start(block = block)

        /**
         * Keeps the supervisor parent but runs the block on the IO pool instead of Main.
         */
        @JvmStatic
        fun runInBackground(block: suspend CoroutineScope.() -> Unit): Job = start(Dispatchers.IO, block = block)

        /**
         * Suspends until the block and every coroutine it starts have finished; a failure in one
         * cancels the rest and is rethrown here.
         */
        @JvmStatic
        suspend fun runInScope(block: suspend CoroutineScope.() -> Any?): Any? = kotlinx.coroutines.coroutineScope(block)

        /**
         * Runs the block on Main and resumes the caller with its result on the caller's own
         * dispatcher.
         */
        @JvmStatic
        suspend fun <T> withContext(block: suspend CoroutineScope.() -> T): T =
            kotlinx.coroutines.withContext(Dispatchers.Main, block)

        /**
         * This and the next two return the owner's lifecycle scope, whose jobs are cancelled when
         * the lifecycle is destroyed.
         */
        @JvmStatic
        fun lifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

        @JvmStatic
        fun scopeFor(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

        @JvmStatic
        fun scopeOf(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

        /**
         * Throws NullPointerException when the view has no lifecycle owner in its tree, for
         * example before it is attached.
         */
        @JvmStatic
        fun scopeOf(view: View): CoroutineScope = view.findViewTreeLifecycleOwner()!!.lifecycleScope

        /** Room write: runs the callable in a transaction. */
        @JvmStatic
        suspend fun <R> execute(db: RoomDatabase, callable: Callable<R>): R = CoroutinesRoom.execute(db, true, callable)

        /** Room read that the signal can cancel. */
        @JvmStatic
        suspend fun <R> execute(db: RoomDatabase, signal: CancellationSignal, callable: Callable<R>): R =
            CoroutinesRoom.execute(db, false, signal, callable)

        /**
         * Same as the cancellable read form of execute: false means Room does not open a
         * transaction around the callable.
         */
        @JvmStatic
        suspend fun <R> query(db: RoomDatabase, signal: CancellationSignal, callable: Callable<R>): R =
            CoroutinesRoom.execute(db, false, signal, callable)

        /**
         * The block runs inside one transaction, which is rolled back if it throws.
         */
        @JvmStatic
        suspend fun <R> runInTransaction(db: RoomDatabase, block: suspend () -> R): R = db.withTransaction(block)

        /** Runs a database task that opens its own transaction (the Java DAO tasks), off the main thread. */
        @JvmStatic
        suspend fun <R> runInTransaction(db: RoomDatabase, task: Callable<R>): R = CoroutinesRoom.execute(db, true, task)

        @JvmStatic
        fun columnIndex(cursor: Cursor, name: String): Int = getColumnIndexOrThrow(cursor, name)

        @JvmStatic
        fun checkArgument(expression: Boolean) = Preconditions.checkArgument(expression)

        @JvmStatic
        fun checkArgument(expression: Boolean, template: String, arg: Any?) =
            Preconditions.checkArgument(expression, template, arg)

        /**
         * Accepts index from 0 to size inclusive and returns it: with size 3, index 3 passes and 4
         * throws IndexOutOfBoundsException.
         */
        @JvmStatic
        fun checkIndex(index: Int, size: Int): Int = Preconditions.checkPositionIndex(index, size)

        @JvmStatic
        fun addSuppressed(error: Throwable, suppressed: Throwable) = error.addSuppressed(suppressed)

        /**
         * bundleOf throws IllegalArgumentException for a value type a Bundle cannot hold.
         */
        @JvmStatic
        fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)

        @JvmStatic
        fun readFile(file: File): String = file.readText()

        @JvmStatic
        fun stackTraceOf(error: Throwable): String = error.stackTraceToString()

        @JvmStatic
        fun stackTraceString(error: Throwable): String = error.stackTraceToString()

        /** The first 100 characters, for logs. */
        @JvmStatic
        fun preview(text: String?): String? = text?.take(100)

        /**
         * Returns null when the context's theme does not set the attribute; the next form throws
         * instead, naming componentName.
         */
        @JvmStatic
        fun resolveAttribute(context: Context, attr: Int): TypedValue? = MaterialAttributes.resolve(context, attr)

        @JvmStatic
        fun resolveAttributeOrThrow(attr: Int, context: Context, componentName: String): TypedValue =
            MaterialAttributes.resolveTypedValueOrThrow(context, attr, componentName)

        /** A toast of the string, long when longDuration is set; defaults is the callers' default mask. */
        @JvmStatic
        fun makeToast(context: Context, resId: Int, longDuration: Boolean, defaults: Int): Toast =
            Toast.makeText(context, resId, if (longDuration) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)

        /**
         * Returns the toast it showed, so a caller can cancel it later.
         */
        @JvmStatic
        fun showToast(context: Context, resId: Int, longDuration: Boolean, defaults: Int): Toast =
            makeToast(context, resId, longDuration, defaults).also { it.show() }

        /**
         * Each log helper below writes the error's toString as the message with its stack trace
         * attached, at the level its name gives; i and logInfo are the same.
         */
        @JvmStatic
        fun d(tag: String, error: Throwable) {
            Log.d(tag, error.toString(), error)
        }

        @JvmStatic
        fun i(tag: String, error: Throwable) {
            Log.i(tag, error.toString(), error)
        }

        @JvmStatic
        fun logInfo(tag: String, error: Throwable) {
            Log.i(tag, error.toString(), error)
        }

        @JvmStatic
        fun logWarning(tag: String, error: Throwable) {
            Log.w(tag, error.toString(), error)
        }

        @JvmStatic
        fun logError(tag: String, error: Throwable) {
            Log.e(tag, error.toString(), error)
        }
    }
}
