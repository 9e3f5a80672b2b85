package crypto.chacha;

import java.security.GeneralSecurityException;

/** Holds a key together with an initial block counter. */
public final class ChaCha20WithCounter extends CaptchaCallback {

    public final int initialCounter;

    /**
     * The key goes to the superclass; the counter is only kept here.
     */
    public ChaCha20WithCounter(final byte[] key, int initialCounter)
            throws GeneralSecurityException {
        super(key);
        this.initialCounter = initialCounter;
    }
}
