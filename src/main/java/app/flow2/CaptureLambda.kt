/*
 * Packs many small callbacks into one function object: the integer kind picks which branch of
 * invoke runs and what the captured target is cast to. Several kinds share a typed helper (the
 * Throwable overload, dispatchEntry, acceptText, onLoadStateChanged), so the public invoke casts
 * the argument and delegates, while other kinds act inline. Most branches return Unit; kinds 22,
 * 24, 25, 27 and the fallback return a value. The argument and target must have the types the
 * chosen kind casts to, or a ClassCastException is thrown.
 */
package app.flow2

import gdrive.SignInViewModelHolder
import android.accounts.Account
import android.animation.Animator
import android.app.NotificationManager
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.journal.drive.SignInActivity
import com.motorola.journal.fragment.BaseFragment
import com.motorola.journal.manager.CategoryManagerActivity
import com.motorola.journal.note.NoteNode
import com.motorola.journal.note.checklist.TodoDetailActivity
import com.motorola.journal.note.widget.ColorView
import com.motorola.journal.sync.SyncNotifications
import com.motorola.journal.view.LottieAnimationViewExt
import editor.EditorHost
import editor.EditorNode
import futures.FutureCompleter
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.journal.util.JournalLog
import lottie.ColorRule
import menu.MenuEntry
import menu.MenuPopup
import menu.NavigationEvent
import org.koin.core.Koin
import org.koin.core.component.getScopeId
import org.koin.core.qualifier.TypeQualifier
import progress.ProgressAnimator
import progress.ProgressIndicator
import util.SeekBarChangeListener
import task.PendingTask
import di.lazy.ImageCaptionOptionsDialog as ToolbarController

/**
 * One-argument function whose behavior is selected by [kind]; [target] is the captured value.
 */
@Suppress("UNCHECKED_CAST")
class CaptureLambda(@JvmField val kind: Int, @JvmField val target: Any?) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Kinds with no branch of their own (for example 3, 9 or 26) reach the final branch, which
     * treats the argument as a Throwable and the target as an exception factory.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            1 -> {
                // Kinds 1 and 7 both route load-state changes to onLoadStateChanged, which reacts
                // only to the loaded status.
                onLoadStateChanged(p1 as NetworkState)
                Unit
            }

            2 -> {
                // Kinds 2, 4 and 5 share the Throwable overload, which switches on kind again to
                // close a channel, complete a future or cancel a task.
                invoke(p1 as Throwable?)
                Unit
            }

            4 -> {
                invoke(p1 as Throwable?)
                Unit
            }

            5 -> {
                invoke(p1 as Throwable?)
                Unit
            }

            6 -> {
                val account = p1 as GoogleSignInAccount
                val email = account.email
                // The Account is built only to test for a missing email; when the email is null
                // the sign-in counts as failed and observers receive null.
                if ((if (email == null) null else Account(email, "com.google")) == null) {
                    JournalLog.warn("SignInActivity", "Account is null")
                    SignInViewModelHolder.signedInAccount.postValue(null)
                } else {
                    val activity = target as SignInActivity
                    Toast.makeText(activity, activity.getString(2131886892), Toast.LENGTH_LONG).show()
                    SignInViewModelHolder.signedInAccount.postValue(account)
                    SyncNotifications.channel
                    val applicationContext = activity.applicationContext
                    // Once signed in, the notification with id 145 is cancelled and sync is
                    // switched on in the legacy sign-in state.
                    applicationContext.getSystemService(NotificationManager::class.java).cancel(145)
                    activity.legacySignIn.isSyncOn = true
                }
                Unit
            }

            7 -> {
                onLoadStateChanged(p1 as NetworkState)
                Unit
            }

            8 -> {
                p1 as NavigationEvent
                // Kind is 8 in this branch, so the inner check always goes back on a
                // CategoryManagerActivity.
                when (kind) {
                    8 -> (target as CategoryManagerActivity).onBackPressed()
                    else -> (target as TodoDetailActivity).onBackPressed()
                }
                Unit
            }

            10 -> {
                val node: EditorNode = p1 as NoteNode
                // Binds the note node to the captured host; the cast to EditorNode only widens the
                // type.
                node.bindHost(target as EditorHost)
                Unit
            }

            11 -> {
                p1 as NavigationEvent
                when (kind) {
                    8 -> (target as CategoryManagerActivity).onBackPressed()
                    else -> (target as TodoDetailActivity).onBackPressed()
                }
                Unit
            }

            13 -> {
                // Kinds 13 and 18 behave alike: the number is truncated to Int and set as the
                // color of the captured ColorView.
                val value = (p1 as Number).toInt()
                when (kind) {
                    else -> {
                        val view = target as View
                        (view as ColorView).setColor(value)
                    }
                }
                Unit
            }

            14 -> {
                val visible = p1 as Boolean
                val controller = target as ToolbarController
                // Whatever the flag, the primary, secondary and overflow actions are taken out of
                // layout and the editing bar is shown.
                controller.primaryAction?.visibility = View.GONE
                controller.secondaryAction?.visibility = View.GONE
                controller.overflowAction?.visibility = View.GONE
                controller.editingBar?.visibility = View.VISIBLE
                val middleEnabled = controller.middleIconEnabled
                // The left icon is updated only when visible is true; disabled icons become
                // INVISIBLE rather than GONE so they keep their space, and the right icon is
                // always shown.
                if (visible) {
                    controller.leftIcon?.visibility = if (controller.leftIconEnabled) View.VISIBLE else View.INVISIBLE
                    controller.middleIcon?.visibility = if (middleEnabled) View.VISIBLE else View.INVISIBLE
                    controller.rightIcon?.visibility = View.VISIBLE
                } else {
                    controller.middleIcon?.visibility = if (middleEnabled) View.VISIBLE else View.INVISIBLE
                    controller.rightIcon?.visibility = View.VISIBLE
                }
                Unit
            }

            15 -> {
                dispatchEntry(p1 as MenuEntry)
                Unit
            }

            16 -> {
                dispatchEntry(p1 as MenuEntry)
                Unit
            }

            17 -> {
                acceptText(p1 as String)
                Unit
            }

            18 -> {
                val value = (p1 as Number).toInt()
                when (kind) {
                    else -> {
                        val view = target as View
                        (view as ColorView).setColor(value)
                    }
                }
                Unit
            }

            19 -> {
                val value = (p1 as Number).toFloat()
                val indicator = target as ProgressIndicator
                // The update is skipped when the value equals the current progress, so a repeated
                // value causes no animation and no relabel.
                val changed = value.takeIf { it != indicator.progress }
                if (changed != null) {
                    indicator.progress = changed
                    // The fraction is scaled and truncated: 0.5 gives 50 and 0.999 gives 99, which
                    // keeps alpha at 1; only a percent of exactly 100 targets alpha 0.
                    val percent = (changed * 100).toInt()
                    indicator.animateAlpha(if (percent == 100) 0.0f else 1.0f, 0L)
                    val string = indicator.owner.getRequireContext().getString(2131886727, percent)
                    indicator.label.setText(string)
                }
                Unit
            }

            20 -> {
                p1 as Animator
                val animator = target as ProgressAnimator
                // The animator argument is not used; every queued action runs and the list is then
                // cleared so no action runs again on a later call.
                for (action in animator.pendingActions) {
                    action.invoke()
                }
                animator.pendingActions.clear()
                Unit
            }

            21 -> {
                acceptText(p1 as String)
                Unit
            }

            22 -> {
                val koin = p1 as Koin
                val owner = target as androidx.lifecycle.LifecycleOwner
                // The scope is created under the owner's scope id, qualified by the owner's class,
                // with the owner as its source; the new scope is the return value.
                val scopeId = owner.getScopeId()
                koin.createScope(scopeId, TypeQualifier(owner::class), owner)
            }

            23 -> {
                acceptText(p1 as String)
                Unit
            }

            // Renders one element for a collection's string form, printing a placeholder instead
            // of recursing when the collection contains itself.
            24 -> if (p1 === target as AbstractCollection<*>) "(this Collection)" else p1.toString()

            // True when the argument is an instance of the captured class; a null argument gives
            // false.
            25 -> (target as Class<*>).isInstance(p1)

            27 -> {
                // Returns the part of the captured text covered by the inclusive range, so 1..3
                // over "abcde" gives "bcd".
                val range = p1 as IntRange
                (target as CharSequence).substring(range)
            }

            else -> {
                // A copy is also kept when its message equals the original's toString; any
                // exception thrown by the factory yields null instead of propagating.
                val e = p1 as Throwable
                val factory = target as (Throwable) -> Throwable
                // Keeps the copy only when it carries the original message.
                runCatching {
                    val copy = factory(e)
                    if (e.message != copy.message && copy.message != e.toString()) null else copy
                }.getOrNull()
            }
        }
    }

    /**
     * The cause is used only by kind 4; kind 2 closes the channel with no cause and kind 5 cancels
     * the task passing false.
     */
    fun invoke(e: Throwable?) {
        when (kind) {
            2 -> (target as ChannelScope).close(null)

            4 -> {
                // The future completes as the job did: done, failed with its cause, or cancelled.
                if (e == null) {
                    (target as FutureCompleter).set(null)
                    return
                }
                // Cancellation is tested after the null case, so a cancelled job cancels the
                // future instead of failing it.
                if (e !is CancellationException) {
                    (target as FutureCompleter).setException(e)
                    return
                }
                (target as FutureCompleter).setCancelled()
            }

            else -> (target as PendingTask).cancel(false)
        }
    }

    /**
     * Kind 15 dismisses the popup before notifying its listener of the chosen entry.
     */
    fun dispatchEntry(entry: MenuEntry) {
        when (kind) {
            15 -> {
                val popup = target as MenuPopup
                popup.dismiss()
                popup.listener.onEntrySelected(entry)
            }
        }
    }

    fun acceptText(text: String) {
        when (kind) {
            21 -> {
                val ref = target as Ref.ObjectRef<Any?>
                // Kind 21 passes a new StringBuilder, the current text and the incoming text to
                // E_2.p and stores the result back in the shared reference, which must hold a
                // String.
                ref.element = androidx.lifecycle.E_2.p(StringBuilder(), ref.element as String, text)
            }

            else -> {
                // Format is "layer:content:colors" or "layer:colors".
                val parts = text.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (parts.size > 2) {
                    val rule = ColorRule()
                    rule.layer = parts[0]
                    rule.content = parts[1]
                    val view = target as LottieAnimationViewExt
                    rule.colors = LottieAnimationViewExt.parseColors(view, parts[2])
                    // The rule is kept only with a non-empty layer and content and at least one
                    // parsed color.
                    if (!TextUtils.isEmpty(rule.layer) && !TextUtils.isEmpty(rule.content)) {
                        if (!rule.colors!!.isEmpty()) {
                            view.colorRules.add(rule)
                        }
                    }
                } else if (parts.size == 2) {
                    val rule = ColorRule()
                    rule.layer = parts[0]
                    rule.content = ""
                    val view = target as LottieAnimationViewExt
                    rule.colors = LottieAnimationViewExt.parseColors(view, parts[1])
                    // Content stays empty here, so only the layer and the parsed colors must be
                    // non-empty.
                    if (!TextUtils.isEmpty(rule.layer)) {
                        if (!rule.colors!!.isEmpty()) {
                            view.colorRules.add(rule)
                        }
                    }
                }
            }
        }
    }

    fun onLoadStateChanged(loadState: NetworkState) {
        when (kind) {
            else -> {
                // Only the loaded status reaches the fragment; error and loading statuses are
                // ignored.
                when (loadState.status) {
                    is ErrorStatus -> {}
                    is LoadedStatus -> (target as BaseFragment).onLoaded()
                    is LoadingStatus -> {}
                }
            }
        }
    }
}
