/*
 * Runs as a callback that attaches the optional target to the listener.
 */
package app.note.bottommenu

internal class FocusAction(
    val listener: MenuItemListener,
    val target: MenuItemListener?,
    val variant: Int
) : Function0<Unit> {

    override operator fun invoke() {
        this.listener.attach(this.target)
    }
}
