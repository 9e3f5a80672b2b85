/*
 * Runnable that changes the controller's anchor view visibility in one direction only, chosen by
 * kind. Kind 0 can only show the view and other kinds can only hide it; the opposite flag value
 * does nothing.
 */
package app.doodle;

public final class VisibilityTask implements Runnable {
    // 0: show the anchor view when visible, otherwise: hide it when not visible
    public final int kind;
    public final boolean visible;
    public final DoodleEditorController owner;

    public VisibilityTask(boolean z, DoodleEditorController doodleEditorController, int i) {
        this.kind = i;
        this.visible = z;
        this.owner = doodleEditorController;
    }

    @Override
    public final void run() {
        int i = this.kind;
        DoodleEditorController doodleEditorController = this.owner;
        boolean z = this.visible;
        switch (i) {
            case 0:
                if (z) {
                    // 0 is View.VISIBLE.
                    doodleEditorController.getAnchorView().setVisibility(0);
                    return;
                }
                return;
            default:
                if (z) {
                    return;
                }
                // 8 is View.GONE, which also frees the view's layout space.
                doodleEditorController.getAnchorView().setVisibility(8);
                return;
        }
    }
}
