package app.note.proto;

import radio.ParentListener;

/** An MRadioGroup's child tracker: the group its MRadioButtons ask to check them. */
public final class CaptchaCancelListener implements ParentListener {
    public final Object group;

    public CaptchaCancelListener(Object group) {
        this.group = group;
    }
}
