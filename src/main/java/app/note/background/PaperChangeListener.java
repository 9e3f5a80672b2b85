/*
 * Callback that receives the paper after the selector refreshes it.
 */
package app.note.background;

public interface PaperChangeListener {
    void onPaperChanged(Paper paper);
}
