package P

import android.view.KeyEvent
import android.view.View

/** The doodle view's listener for keys nothing else handled: it leaves them to the window. */
class Q_2(private val kind: Int, private val owner: Any?) : View.OnUnhandledKeyEventListener {
    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean = false
}
