/*
 * Holds a binder in a public field and returns it from asBinder, which gives null until the field
 * is set.
 */
package app.invoke;

import android.os.IBinder;

public final class BinderProxy implements android.os.IInterface {
    public IBinder object;

    @Override
    public final IBinder asBinder() {
        return this.object;
    }
}
