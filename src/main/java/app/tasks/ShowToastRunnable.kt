package app.tasks

import app.actions.AppScope
import app.pdf.coroutines.DrawPdfLayer

/** Shows the toast [resId] for the PDF layer [host] ([kind] 3: the PDF layer's messages). */
class ShowToastRunnable(private val resId: Int, private val kind: Int, private val host: DrawPdfLayer) : Runnable {
    override fun run() {
        AppScope.makeToast(host.owner.getRequireContext().applicationContext, resId, false, 28).show()
    }
}
