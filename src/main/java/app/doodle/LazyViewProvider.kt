/*
 * Supplies one lazily computed value chosen by kind, drawn from the host layer. Kind 0 returns the
 * note recorder after handing it a new ResendClickSpan observer. Kind 1 focuses the pen and then
 * finishes the stroke. Kinds 2 and 3 return the image or Lottie view under anchorView, and kind 4
 * returns the overlap view of the page host's owner. Any other kind returns a Koin parameter
 * holder wrapping the host.
 */
package app.doodle

import com.motorola.journal.R
import android.view.View
import android.widget.ImageView
import app.di.sync.DrawLayerParentImpl
import com.airbnb.lottie.LottieAnimationView
import com.motorola.journal.note.NoteRecorderImpl
import org.koin.core.parameter.parametersOf

class LazyViewProvider(host: LocalDoodleLayer, private val kind: Int) : () -> Any?{
    /**
     * The host is stored as a DoodleEditorController, yet the constructor accepts only a
     * LocalDoodleLayer, so the cast back in kind 1 cannot fail.
     */
    private val host: DoodleEditorController = host

    override fun invoke(): Any? {
        when(kind) {
            0 -> {
                val controller = host
                val recorder = controller.noteHost.noteRecorder
                val listener = ResendClickSpan(
                    0,
                    controller
                )
                with(recorder as NoteRecorderImpl) {
                    observe(listener)
                    return this
                }
            }

            1 -> {
                val l = host as LocalDoodleLayer
                l.pen.setFocused(true, false)
                l.finishStroke(true, false, true)
                return Unit
            }

            2 -> {
                val controller = host
                return controller.anchorView.findViewById<ImageView>(R.id.image)
            }
            3 -> {
                val controller = host
                return controller.anchorView.findViewById<LottieAnimationView>(R.id.lottie)
            }
            4 -> {
                val controller = host
                // Both the page host and its owner must have these exact types, or the casts throw
                // ClassCastException.
                return ((controller.pageHost as DrawLayerParentImpl).ownerView as View).findViewById<View>(R.id.overlap_view)
            }
            else -> {
                return parametersOf(host)
            }
        }
    }
}
