package crypto.chacha;

import app.ai.BitmapUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.security.GeneralSecurityException;

public abstract class StreamCipher {

    public int counter;
    public Object key;

    /** Returns the 64-byte little-endian keystream block for the given counter and nonce. */
    public final ByteBuffer keystreamBlock(int counter, byte[] nonce) {
        int[] state = initState(ChaChaCore.toIntArray(nonce), counter);
        int[] x = state.clone();
        ChaChaCore.shuffleState(x);
        // Adding the input state after the rounds keeps the block from being run backwards to the
        // key.
        for (int i = 0; i < state.length; ++i) {
            state[i] += x[i];
        }
        // 16 words of 4 bytes fill 64 bytes. The int view writes little-endian without moving
        // result's position, so the caller reads from byte 0.
        ByteBuffer result = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        IntBuffer intResult = result.asIntBuffer();
        intResult.put(state, 0, 16);
        return result;
    }

    /** Creates the initial state from the nonce and the block counter. */
    public abstract int[] initState(int[] nonce, int counter);

    public abstract int nonceSize();

    /** Processes the input block by block with the keystream for the given nonce. */
    public final void processStream(byte[] nonce, ByteBuffer output, ByteBuffer input)
            throws GeneralSecurityException {
        // The length is checked in bytes before any input is consumed.
        if (nonce.length != nonceSize()) {
            throw new GeneralSecurityException("The nonce length (in bytes) must be " + nonceSize());
        }
        int nonceBlockCounter = counter;
        int remainingSize = input.remaining();
        // One block more than the full blocks; e.g. 130 bytes gives 3 blocks with 2 bytes in the
        // last, 128 gives 3 with 0, and empty input gives 1 with 0.
        int numBlocks = (remainingSize / 64) + 1;
        for (int i = 0; i < numBlocks; ++i) {
            // Block i uses counter + i; int overflow wraps silently.
            ByteBuffer keystreamBlock = keystreamBlock(nonceBlockCounter + i, nonce);
            if (i == numBlocks - 1) {
                BitmapUtils.applyKeystream(output, input, keystreamBlock, remainingSize % 64);
            } else {
                BitmapUtils.applyKeystream(output, input, keystreamBlock, 64);
            }
        }
    }
}
