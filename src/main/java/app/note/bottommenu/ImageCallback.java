package app.note.bottommenu;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The consent dialog's accept of a capture source (the dialog has stored the acceptance): opens the
 * source of the clicked index, 0 camera, 1 album, 2 slide scan, any other document scan.
 */
public final class ImageCallback implements Function0<Unit> {
    public final int index;
    public final Function1 callback;

    public ImageCallback(int index, Function1 callback) {
        this.index = index;
        this.callback = callback;
    }

    @Override
    public Unit invoke() {
        ResendCallback source = index == 0 ? ResendCallback.Camera : index == 1 ? ResendCallback.Album
                : index == 2 ? ResendCallback.SlideScan : ResendCallback.DocScan;
        callback.invoke(source);
        return Unit.INSTANCE;
    }
}
