package radio;

import android.view.View;
import android.view.ViewGroup;

import com.motorola.journal.settings.widget.MRadioButton;
import com.motorola.journal.settings.widget.MRadioGroup;

/**
 * MRadioGroup's hierarchy listener: an MRadioButton added to the group gets an id and reports to
 * the group's child tracker; a removed one stops. The caller's own listener (delegate) is told too.
 */
public final class HierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final MRadioGroup group;
    public ViewGroup.OnHierarchyChangeListener delegate;

    public HierarchyListener(MRadioGroup group) {
        this.group = group;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (parent == group && child instanceof MRadioButton) {
            if (child.getId() == View.NO_ID) {
                child.setId(View.generateViewId());
            }
            ((MRadioButton) child).setParentListener(group.childCheckedTracker);
        }
        if (delegate != null) {
            delegate.onChildViewAdded(parent, child);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (parent == group && child instanceof MRadioButton) {
            ((MRadioButton) child).setParentListener(null);
        }
        if (delegate != null) {
            delegate.onChildViewRemoved(parent, child);
        }
    }
}
