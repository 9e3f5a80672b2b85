/*
 * Stateless front for RandomSource's shared IMPLEMENTATION, which nextBits and nextInt forward to,
 * so every instance draws from that one source.
 */
package app.util.random;

import java.io.Serializable;

public final class DefaultRandom extends RandomSource implements Serializable {
	@Override
	public final int nextBits(int bitCount) {
		return IMPLEMENTATION.nextBits(bitCount);
	}

	@Override
	public final int nextInt() {
		return IMPLEMENTATION.nextInt();
	}

	@Override
	public final int nextIntInRange(int from, int until) {
		throw null;
	}

	@Override
	public final long nextLong() {
		throw null;
	}
}
