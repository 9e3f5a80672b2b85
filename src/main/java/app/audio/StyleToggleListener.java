/*
 * Handles clicks on the three text style toggles of a TextStyleItem panel, with one listener class
 * chosen by index: 0 for bold, 1 for italic and any other value for underline. Each click flips
 * the item's own flag and repaints the button from the new flag. It then sends the matching
 * command to the controller's editor composer.
 */
package app.audio;

import android.view.View;

import com.motorola.journal.note.text.composer.EditComposer;
import com.motorola.journal.note.text.composer.EditTextComposer;

import app.di.util.AccountUtils;
import kotlin.reflect.KProperty;

public final class StyleToggleListener implements View.OnClickListener {
    /**
     * Fixed when the listener is created, and TextStyleItem.createView passes 0, 1 and 2.
     */
    public final int index;
    public final TextStyleItem item;
    public final AudioRecordingController fragment;

    public StyleToggleListener(TextStyleItem item, AudioRecordingController fragment, int index) {
        this.index = index;
        this.item = item;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        switch(index) {
            case 0: {
                AccountUtils.checkNotNullParameter(this.item, "this$0");
                AccountUtils.checkNotNullParameter(this.fragment, "this$1");
                // The flag is flipped locally, not read back from the composer, and the button is
                // repainted before the command is sent.
                this.item.bold = !this.item.bold;
                AccountUtils.checkNotNull(view);
                TextStyleItem.setToggleBackground(view, this.item.bold);
                KProperty[] properties = AudioRecordingController.delegatedProperties;
                EditComposer composer = this.fragment.getEditComposer();
                EditTextComposer.runCommand$default(composer, "setBold", null, null, 6);
                return;
            }

            case 1: {
                AccountUtils.checkNotNullParameter(this.item, "this$0");
                AccountUtils.checkNotNullParameter(this.fragment, "this$1");
                this.item.italic = !this.item.italic;
                AccountUtils.checkNotNull(view);
                TextStyleItem.setToggleBackground(view, this.item.italic);
                KProperty[] properties = AudioRecordingController.delegatedProperties;
                EditComposer composer = this.fragment.getEditComposer();
                EditTextComposer.runCommand$default(composer, "setItalic", null, null, 6);
                return;
            }

            // Every index other than 0 and 1 falls here, so an unexpected index toggles underline.
            default: {
                AccountUtils.checkNotNullParameter(this.item, "this$0");
                AccountUtils.checkNotNullParameter(this.fragment, "this$1");
                this.item.underline = !this.item.underline;
                AccountUtils.checkNotNull(view);
                TextStyleItem.setToggleBackground(view, this.item.underline);
                KProperty[] properties = AudioRecordingController.delegatedProperties;
                EditComposer composer = this.fragment.getEditComposer();
                EditTextComposer.runCommand$default(composer, "setUnderline", null, null, 6);
            }
        }
    }
}
