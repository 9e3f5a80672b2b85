package app.note.bottommenu;

import android.net.Uri;
import android.view.View;

import androidx.fragment.app.j0_2;

import app.pdf.coroutines.DrawPdfLayer;
import p0.Y_2;
import p0.Z_2;
import p0.z0_2;

/**
 * One class serves several callback roles. `kind` picks the behaviour and the type `target` is
 * cast to, so a kind paired with the wrong target throws ClassCastException on first use.
 */
public final class CallbackHelper implements d.b_2, o.a_2, L.f_2, z0_2 {
    public final int kind;
    public final Object target;

    public CallbackHelper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void a(Object obj) {
        // Both branches go to handleUri, which does its own switch on kind.
        switch (this.kind) {
            case 0:
                handleUri((Uri) obj);
                return;
            default:
                handleUri((Uri) obj);
                return;
        }
    }

    @Override
    public Object apply(Object obj) {
        androidx.fragment.app.s_2 fragment = (androidx.fragment.app.s_2) this.target;
        androidx.fragment.app.v_2 host = fragment.s;
        // The host's own registry is used when it has one, otherwise the activity's
        return host instanceof d.j_2 ? host.e.getActivityResultRegistry() : fragment.X().getActivityResultRegistry();
    }

    public int b(View view) {
        switch (this.kind) {
            case 0:
                // Kind 0 adds the right margin and other kinds add the bottom margin. The layout
                // params must be Z_2, otherwise the cast throws.
                return ((Z_2) view.getLayoutParams()).rightMargin + Y_2.B(view);
            default:
                return ((Z_2) view.getLayoutParams()).bottomMargin + Y_2.y(view);
        }
    }

    public int c(View view) {
        switch (this.kind) {
            case 0:
                // Mirror of b: kind 0 subtracts the left margin and other kinds the top margin.
                return Y_2.A(view) - ((Z_2) view.getLayoutParams()).leftMargin;
            default:
                return Y_2.C(view) - ((Z_2) view.getLayoutParams()).topMargin;
        }
    }

    @Override
    public void d() {
        switch (this.kind) {
            case 1:
                androidx.fragment.app.s_2 fragment = (androidx.fragment.app.s_2) this.target;
                androidx.fragment.app.p_2 animationInfo = fragment.T;
                // The view is read before the reference to it is cleared, so clearAnimation still
                // reaches it afterwards.
                if ((animationInfo == null ? null : animationInfo.a) != null) {
                    View view = animationInfo == null ? null : animationInfo.a;
                    fragment.k().a = null;
                    view.clearAnimation();
                }
                // Cleared whether or not a view was animating.
                fragment.k().b = null;
                return;
            default:
                ((j0_2) this.target).a();
                return;
        }
    }

    public void handleUri(Uri uri) {
        switch (this.kind) {
            case 0:
                // A null URI means nothing was chosen, and the listener is not called.
                if (uri != null) {
                    ((CaptchaOkListener) this.target).onPicked.invoke(uri, ResendCallback.Album);
                    return;
                }
                return;
            default:
                if (uri != null) {
                    DrawPdfLayer drawPdfLayer = (DrawPdfLayer) this.target;
                    // The pending flag and the loading state are set before the copy starts.
                    drawPdfLayer.savePending = true;
                    drawPdfLayer.setLoading(true);
                    drawPdfLayer.copyUriToTempFile(true, uri);
                    return;
                }
                return;
        }
    }
}
