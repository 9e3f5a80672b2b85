package task;

import android.content.Context;

import com.motorola.journal.note.NoteContainer;

/**
 * The shared bodies of NoteContainer's view hooks, which the view containers hand on to.
 */
public final class RemoteFile {
    private RemoteFile() {
    }

    /** Asks the container's view to redraw. */
    public static void show(NoteContainer container) {
        container.getAsView().invalidate();
    }

    /** Asks the container's view to redraw from any thread. */
    public static void clear(NoteContainer container) {
        container.getAsView().postInvalidate();
    }

    public static Context requireContext(NoteContainer container) {
        return container.getAsView().getContext();
    }

    public static void showView(NoteContainer container) {
        show(container);
    }

    public static void clearView(NoteContainer container) {
        clear(container);
    }

    public static Context requireContextFor(NoteContainer container) {
        return requireContext(container);
    }

    public static Context getRequireContext(NoteContainer container) {
        return requireContext(container);
    }
}
