package app.stub;

import callback.ResendCallback;

/**
 * It declares no members, so ResendCallback's own defaults apply unchanged.
 */
public final class NoOpCallback implements ResendCallback {
}
