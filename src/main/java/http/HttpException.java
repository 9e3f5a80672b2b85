package http;

import java.io.IOException;

/**
 * A request to the Lenovo ID server that failed before any reply arrived.
 */
public final class HttpException extends IOException {
    public HttpException(Throwable cause) {
        super(cause);
    }
}
