/*
 * Runs one of six actions chosen by the kind fixed at construction; accept casts the stored target
 * and the incoming value to the types that kind expects. Kind 0 gets the Boolean from a
 * ShadowActivity keyguard dismissal and closes that activity. Kind 1 drains TileGrid listeners for
 * a renderer. Kinds 2 and 3 grow a doodle segment or a stroke as input arrives. Kind 4 maps a
 * PropertyInfo onto Lottie value callbacks. Any other kind hands the value to a RemoteService. A
 * wrong pairing of kind, target and value fails with ClassCastException on the first cast.
 */
package app.di.note;

import android.content.Intent;
import android.graphics.PointF;

import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.motorola.journal.ShadowActivity;
import com.motorola.journal.note.doodle.stroke.DoodleSegment;
import com.motorola.journal.view.LottieAnimationViewExt;
import com.motorola.plugin.sdk.channel.IRemoteCallback;
import com.motorola.plugin.sdk.channel.RemoteService;

import java.util.Collection;
import java.util.function.Consumer;

import app.di.util.AccountUtils;
import app.doodle.RendererHolder;
import app.doodle.TileGrid;
import app.doodle.stroke.Stroke;
import app.doodle.stroke.TouchPoint;
import callbacks.ValueFloatCallback;
import view.filter.LottieColorFilterProvider;
import view.filter.PropertyInfo;
import kotlin.text.StringsKt;

/**
 * Kinds 0 to 4 each have their own branch; every other int, negative ones included, takes the
 * RemoteService branch.
 */
public final class ActionConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public ActionConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        int i = kind;
        Object obj = target;
        switch (i) {
            case 0:
                ShadowActivity act = (ShadowActivity) obj;
                act.getClass();
                // A null value throws on unboxing, so the caller must always send TRUE or FALSE.
                Boolean unlocked = (Boolean) value;
                int flags = ShadowActivity.DEFAULT_FLAGS;
                if (unlocked.booleanValue()) {
                    Intent forwarded = new Intent("com.motorola.journal.secure.OPEN");
                    com.bumptech.glide.c_2.R0(act, null, true, forwarded);
                }

                // The activity closes on both outcomes; the isFinishing guard skips a second
                // finish when one is already under way.
                if (!act.isFinishing()) {
                    act.finish();
                }
                break;
            case 1:
                TileGrid grid = (TileGrid) obj;
                int DEFAULT_VERSION_ = TileGrid.DEFAULT_VERSION;
                grid.getClass();
                TileGrid.drainListeners((RendererHolder) value);
                break;
            case 2:
                Stroke added = (Stroke) value;
                DoodleSegment self = (DoodleSegment) obj;
                DoodleSegment.unionLine(self, added);
                break;
            case 3:
                Stroke stroke = (Stroke) obj;
                stroke.getClass();
                TouchPoint p = (TouchPoint) value;
                // The bounds grow by a 40-unit margin on each side of the point: a touch at (100,
                // 50) adds the rect (60, 10)–(140, 90).
                stroke.union(p.x - 40.0f, p.y - 40.0f, p.x + 40.0f, p.y + 40.0f);
                stroke.points.size();
                stroke.points.size();

                {
                    // maxWidth keeps the largest tiltY seen so far. With maxWidth 0.2, a point
                    // with tiltY 0.3 raises it to 0.3, and one with 0.1 leaves it alone.
                    float tilt = p.tiltY;
                    float tiltMax = stroke.maxWidth;
                    if (tilt > tiltMax) {
                        stroke.maxWidth = tilt;
                    }
                    break;
                }

            case 4:
                LottieAnimationViewExt lav = (LottieAnimationViewExt) obj;
                int NO_COLOR = LottieAnimationViewExt.NO_COLOR;
                AccountUtils.checkNotNullParameter(lav, "this$0");
                PropertyInfo property = (PropertyInfo) value;
                AccountUtils.checkNotNullParameter(property, "info");

                // The match ignores case, so "Gradient" and "GRADIENT" take this branch. Types
                // that are not gradient, stroke or fill fall to the last branch.
                if (StringsKt.equals("gradient", property.type, true)) {
                    Collection values = property.values;
                    Integer[] gradientColors;
                    // A null value list yields an empty color array rather than failing.
                    if (values != null) {
                        gradientColors = (Integer[]) values.toArray(new Integer[0]);
                    } else {
                        gradientColors = new Integer[0];
                    }
                    // The "**" on both sides matches the named layer at any depth and everything
                    // under it.
                    KeyPath keyPath = new KeyPath("**", property.name, "**");
                    ValueFloatCallback callback = new ValueFloatCallback(18, gradientColors);
                    lav.addValueCallback(keyPath, LottieProperty.GRADIENT_COLOR, callback);
                } else if (StringsKt.equals("stroke", property.type, true)) {
                    KeyPath keyPath2 = new KeyPath("**", property.name, "**");
                    PointF anchor = LottieProperty.TRANSFORM_ANCHOR_POINT;
                    LottieColorFilterProvider cb = new LottieColorFilterProvider(property, 0);
                    // The stroke and fill branches pass the integer keys 2 and 1 with provider
                    // modes 0 and 1. The fallback uses COLOR_FILTER with mode 2.
                    lav.addValueCallback(keyPath2, 2, cb);
                } else if (StringsKt.equals("fill", property.type, true)) {
                    KeyPath keyPath3 = new KeyPath("**", property.name, "**");
                    PointF anchor2 = LottieProperty.TRANSFORM_ANCHOR_POINT;
                    LottieColorFilterProvider cb2 = new LottieColorFilterProvider(property, 1);
                    lav.addValueCallback(keyPath3, 1, cb2);
                } else {
                    KeyPath keyPath4 = new KeyPath("**", property.name, "**");
                    LottieColorFilterProvider cb3 = new LottieColorFilterProvider(property, 2);
                    lav.addValueCallback(keyPath4, LottieProperty.COLOR_FILTER, cb3);
                }
                break;
            default:
                RemoteService svc = (RemoteService) obj;
                RemoteService.handleCallback(svc, (IRemoteCallback) value);
                break;
        }
    }
}
