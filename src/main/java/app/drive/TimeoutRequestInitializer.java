/*
 * Wraps a Google account credential so that each Drive HTTP request is authorized by it first.
 * Each request then gets connect and read timeouts of 180 × 1000 = 180,000 ms, three minutes each.
 */
package app.drive;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

public final class TimeoutRequestInitializer implements HttpRequestInitializer {

  public final HttpRequestInitializer delegate;

  public TimeoutRequestInitializer(GoogleAccountCredential delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void initialize(HttpRequest request) throws java.io.IOException {
    // The delegate runs before the timeouts are set, so these values replace any timeouts the
    // credential may have set.
    delegate.initialize(request);
    request.setConnectTimeout(180 * 1000);
    request.setReadTimeout(180 * 1000);
  }
}
