/*
 * A click handler bound to a BottomToolBar that expands it for kind 0 and collapses it for any
 * other kind.
 */
package app.note.bottommenu;

import android.animation.Animator;
import android.view.View;

import com.motorola.journal.note.menu.BottomToolBar;
import kotlin.jvm.internal.Intrinsics;

public final class ToolBarClickListener implements View.OnClickListener {
    public final int kind;
    public final BottomToolBar toolBar;

    public ToolBarClickListener(BottomToolBar bottomToolBar, int kind) {
        this.kind = kind;
        this.toolBar = bottomToolBar;
    }

    @Override
    public final void onClick(View it) {
        // Clicks are ignored while the toolbar is still animating
        switch (this.kind) {
            case 0:
                BottomToolBar bottomToolBar = this.toolBar;
                Intrinsics.checkNotNullParameter(bottomToolBar, "this$0");
                Animator animator = bottomToolBar.animatorSet;
                // A null animatorSet means no animation has been created yet, so the click goes
                // through. A running animation drops the click rather than queueing it.
                if (animator == null || !animator.isRunning()) {
                    bottomToolBar.setExpanded(true);
                    return;
                }
                return;
            default:
                BottomToolBar bottomToolBar2 = this.toolBar;
                Intrinsics.checkNotNullParameter(bottomToolBar2, "this$0");
                Animator animator2 = bottomToolBar2.animatorSet;
                if (animator2 == null || !animator2.isRunning()) {
                    // Every kind other than 0 collapses; for example, kind 1 calls
                    // setExpanded(false).
                    bottomToolBar2.setExpanded(false);
                    return;
                }
                return;
        }
    }
}
