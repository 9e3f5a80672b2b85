package app.drive;

import credential.AccountCredential;

import net.NoteCanvasLayer;
import net.NoteViewModel;

/**
 * Runs the wrapped initializer first, then raises both request timeouts.
 */
public final class TimeoutRequestInitializer implements NoteViewModel {

  public final NoteViewModel delegate;

  public TimeoutRequestInitializer(AccountCredential delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void initialize(NoteCanvasLayer request) {
    delegate.initialize(request);
    // Set after the delegate runs, so the delegate cannot override them; 180 * 1000 = 180,000.
    request.connectTimeout = 180 * 1000;
    request.readTimeout = 180 * 1000;
  }
}
