/*
 * Lets one Kotlin observable property type drive three kinds of toolbar updates after a value is
 * set. For a visibility change, it asks the item's action bar to rebuild its menu. For an enabled
 * change, it finds the item's pinned view in the bar's start or end container and sets its enabled
 * state on the whole view tree. If no pinned view is found, it refreshes the overflow popup
 * instead. For the default kind, it only redraws the toolbar background.
 */
package app.note.bottommenu;


import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.motorola.journal.note.ActionBarHolder;
import com.motorola.journal.note.NoteActionBar;
import com.motorola.journal.note.menu.BottomToolBarBackground;

import java.util.Iterator;
import java.util.Objects;
import kotlin.reflect.KProperty;
import kotlin.properties.ObservableProperty;

public final class ObservableToolbarProperty<T> extends ObservableProperty<T> {
    // 0: visibility of a menu item, 1: enabled state of a menu item, other: toolbar background value.
    public final int kind;
    /**
     * Must be a MenuSelectableItem for kinds 0 and 1 and a BottomToolBarBackground otherwise; the
     * casts below throw ClassCastException on the first change if it isn't.
     */
    public final Object target;

    /**
     * The initial value is only stored; ObservableProperty calls afterChange only on later sets.
     */
    public ObservableToolbarProperty(T obj, int i, Object obj2) {
        super(obj);
        this.kind = i;
        this.target = obj2;
    }

    /**
     * Runs after the new value is stored; obj is the old value and obj2 the new one. Kinds 0 and 1
     * expect Booleans, and the default kind expects Numbers.
     */
    @Override
    public final void afterChange(KProperty<?> kProperty, T obj, T obj2) {
        View view;
        switch (this.kind) {
            case 0:
                boolean zBooleanValue = ((Boolean) obj2).booleanValue();
                ((Boolean) obj).booleanValue();
                // Acts only on a real change, so setting true over true does nothing.
                if (zBooleanValue != ((Boolean) obj).booleanValue()) {
                    MenuSelectableItem menuSelectableItem = (MenuSelectableItem) this.target;
                    ActionBarHolder actionBarHolder = menuSelectableItem.actionHandler;
                    // An item without an action bar holder has nothing to refresh.
                    if (actionBarHolder != null) {
                        int noFlags = NoteActionBar.NONE;
                        actionBarHolder.actionBar.refreshMenu();
                        break;
                    }
                }
                break;
            case 1:
                // Unlike kind 0, this doesn't compare old and new values, so repeating the same
                // value still searches the bar and reapplies it.
                boolean zBooleanValue2 = ((Boolean) obj2).booleanValue();
                ((Boolean) obj).booleanValue();
                MenuSelectableItem menuSelectableItem2 = (MenuSelectableItem) this.target;
                ActionBarHolder actionBarHolder2 = menuSelectableItem2.actionHandler;
                if (actionBarHolder2 != null) {
                    NoteActionBar actionBar = actionBarHolder2.actionBar;
                    // Look for the item's view among the pinned actions, start side first.
                    Iterator it = androidx.core.view.ViewGroupKt.getChildren(actionBar.containerStart).iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            view = null;
                            break;
                        }
                        view = (View) it.next();
                        // A child matches when the object stored under this tag key is
                        // Objects.equals to the item; the first match wins.
                        if (Objects.equals(view.getTag(2131492995), menuSelectableItem2)) {
                            break;
                        }
                    }
                    View view2 = view;
                    // The end container is searched only when no start-side child matched.
                    if (view2 == null) {
                        LinearLayout linearLayout = actionBar.containerEnd;
                        Iterator it2 = androidx.core.view.ViewGroupKt.getChildren(linearLayout).iterator();
                        while (true) {
                            if (it2.hasNext()) {
                                Object next = it2.next();
                                if (Objects.equals(((View) next).getTag(2131492995), menuSelectableItem2)) {
                                    view2 = (View) next;
                                    break;
                                }
                            } else {
                                view2 = null;
                                break;
                            }
                        }
                    }
                    // Setting the state on the view and on every descendant at any depth makes
                    // nested icons and labels follow it, not just the outer view.
                    if (view2 != null) {
                        view2.setEnabled(zBooleanValue2);
                        ViewGroup viewGroup = view2 instanceof ViewGroup ? (ViewGroup) view2 : null;
                        if (viewGroup != null) {
                            for (Iterator it3 = androidx.core.view.ViewGroupKt.getDescendants(viewGroup).iterator(); it3.hasNext();) {
                                View view3 = (View) it3.next();
                                view3.setEnabled(zBooleanValue2);
                            }
                        }
                    }
                    // Items that are not pinned live in the overflow popup.
                    if (view2 == null) {
                        // Makes the popup rebind every row, because here there is no single view
                        // to update.
                        NoteActionBar.popupMenuOf(actionBar).adapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            // The float reads only force the casts, so any Number is accepted. invalidate
            // schedules a redraw on every set, whether or not the value changed.
            default:
                ((Number) obj2).floatValue();
                ((Number) obj).floatValue();
                ((BottomToolBarBackground) this.target).invalidate();
                break;
        }
    }
}
