/*
 * Sets up the ChaCha20 block state for the shared stream-cipher driver. The constructor turns a
 * 32-byte key into eight words and stores the starting block counter. initState builds the 16-word
 * state that the driver scrambles for each keystream block. The variant chooses both the nonce
 * size and the state layout, and the extended form first derives a subkey from the key and part of
 * the nonce.
 */
package crypto.chacha;

import java.security.InvalidKeyException;
import java.util.Arrays;

/** ChaCha20 (variant 0) and XChaCha20 (any other variant) stream cipher. */
public final class ChaCha20Cipher extends StreamCipher {

    public final int variant;

    /** @throws java.security.InvalidKeyException if the length of key is not 32 bytes */
    public ChaCha20Cipher(int initialCounter, byte[] key, int variant) throws InvalidKeyException {
        this.variant = variant;
        Object cChaCha20Key;
        // Any other key length is rejected before the key or the counter is stored.
        if (key.length == 32) {
            cChaCha20Key = ChaChaCore.toIntArray(key);
        } else {
            throw new InvalidKeyException("The key length in bytes must be 32.");
        }
        this.key = cChaCha20Key;
        this.counter = initialCounter;
    }

    @Override
    public final int[] initState(int[] nonce, int counter) {
        int[] state;
        switch (variant) {
            case 0:
                {
                    // The nonce arrives as 32-bit words, so a 12-byte nonce is 3 words. The
                    // message reports bits, so a 4-word nonce is shown as 128-bit.
                    if (nonce.length != nonceSize() / 4) {
                        throw new IllegalArgumentException(
                                String.format(
                                        "ChaCha20 uses 96-bit nonces, but got a %d-bit nonce",
                                        nonce.length * 32));
                    }
                    state = new int[16];
                    int[] k = (int[]) key;
                    System.arraycopy(ChaChaCore.CONSTANTS, 0, state, 0, ChaChaCore.CONSTANTS.length);
                    System.arraycopy(k, 0, state, ChaChaCore.CONSTANTS.length, 8);
                    // Layout: words 0 to 3 hold the constants, 4 to 11 the key, 12 the block
                    // counter and 13 to 15 the three nonce words.
                    state[12] = counter;
                    System.arraycopy(nonce, 0, state, 13, nonce.length);
                    return state;
                }
            default:
                {
                    if (nonce.length != nonceSize() / 4) {
                        throw new IllegalArgumentException(
                                String.format(
                                        "XChaCha20 uses 192-bit nonces, but got a %d-bit nonce",
                                        nonce.length * 32));
                    }
                    state = new int[16];
                    int[] k = (int[]) key;
                    // Derive the subkey from the key and the first four nonce words.
                    int[] localState = new int[16];
                    System.arraycopy(ChaChaCore.CONSTANTS, 0, localState, 0, ChaChaCore.CONSTANTS.length);
                    System.arraycopy(k, 0, localState, ChaChaCore.CONSTANTS.length, 8);
                    localState[12] = nonce[0];
                    localState[13] = nonce[1];
                    localState[14] = nonce[2];
                    localState[15] = nonce[3];
                    // The rounds run without adding the input back. Words 0 to 3 and 12 to 15 of
                    // the result form the eight-word subkey: words 12 to 15 are moved into 4 to 7
                    // and the first eight are kept.
                    ChaChaCore.shuffleState(localState);
                    localState[4] = localState[12];
                    localState[5] = localState[13];
                    localState[6] = localState[14];
                    localState[7] = localState[15];
                    int[] subKey = Arrays.copyOf(localState, 8);
                    System.arraycopy(ChaChaCore.CONSTANTS, 0, state, 0, ChaChaCore.CONSTANTS.length);
                    System.arraycopy(subKey, 0, state, ChaChaCore.CONSTANTS.length, subKey.length);
                    // Of the six nonce words, the last two fill state words 14 and 15, and word 13
                    // is zero. Nonce words 0 to 3 were used only to derive the subkey.
                    state[12] = counter;
                    state[13] = 0;
                    state[14] = nonce[4];
                    state[15] = nonce[5];
                    return state;
                }
        }
    }

    @Override
    public final int nonceSize() {
        // Sizes are in bytes: 12 for ChaCha20 and 24 for the extended variant. processStream
        // checks the nonce against this value, and initState checks against a quarter of it.
        switch (variant) {
            case 0:
                return 12;
            default:
                return 24;
        }
    }
}
