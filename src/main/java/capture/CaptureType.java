package capture;

import app.note.bottommenu.ResendCallback;

/** The capture sources under the picture panel's name (d_2.k). */
public final class CaptureType {
    public static final ResendCallback Camera = ResendCallback.Camera;
    public static final ResendCallback Album = ResendCallback.Album;
    public static final ResendCallback SlideScan = ResendCallback.SlideScan;
    public static final ResendCallback DocScan = ResendCallback.DocScan;

    private CaptureType() {
    }
}
