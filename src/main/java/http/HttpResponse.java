package http;

import java.nio.charset.StandardCharsets;

/**
 * A Lenovo ID server reply: the status code and the raw body.
 */
public final class HttpResponse {
    public final int statusCode;
    public final byte[] body;

    public HttpResponse(int statusCode, byte[] body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public String getBody() {
        return this.body == null ? null : new String(this.body, StandardCharsets.UTF_8);
    }

    public String body() {
        return getBody();
    }
}
