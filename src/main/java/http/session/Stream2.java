/*
 * Holds a RequestFactory built from a non-null transport and an optional initializer, plus a state
 * starting at 1 and sent and received byte counters starting at zero.
 */
package http.session;

import httpclient.RequestFactory;
import httpclient.RequestInitializer;
import httpclient.Transport;

public final class Stream2 {

    public int state = 1;

    public final RequestFactory delegate;

    public long receivedBytes;

    public long sentBytes;

    public Stream2(Transport request, RequestInitializer listener) {
        // The null check runs before any delegate is built.
        if (request == null)
            throw new NullPointerException();

        if (listener == null) {
            this.delegate = new RequestFactory(request, null);
        } else {
            this.delegate = new RequestFactory(request, listener);
        }
    }
}
