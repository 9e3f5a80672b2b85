/*
 * Base for the random generators: subclasses supply nextBits and nextInt, and nextIntInRange and
 * nextLong are built on them. The static block picks the shared IMPLEMENTATION once.
 */
package app.util.random;

public abstract class RandomSource {
	public static final DefaultRandom DEFAULT = new DefaultRandom();
	public static final BaseRandom IMPLEMENTATION;

	public abstract int nextBits(int bitCount);

	public abstract int nextInt();

	public int nextIntInRange(int from, int until) {
		if (until <= from) {
			Integer fromValue = from;
			Object untilValue = until;
			StringBuilder message = new StringBuilder("Random range is empty: [");
			message.append(fromValue);
			message.append(", ");
			message.append(untilValue);
			message.append(").");
			throw new IllegalArgumentException(message.toString().toString());
		} else {
			// A range that overflows int comes out negative and takes the rejection loop at the
			// end. Integer.MIN_VALUE means 2^31 and is handled as a power of two.
			int range = until - from;
			if (range > 0 || range == Integer.MIN_VALUE) {
				int offset;
				// Power of two: for range 8, 31 minus 28 leading zeros gives nextBits(3), which
				// yields 0..7 with no rejection.
				if ((-range & range) == range) {
					offset = this.nextBits(31 - Integer.numberOfLeadingZeros(range));
				} else {
					int bits;
					do {
						bits = this.nextInt() >>> 1;
						offset = bits % range;
					} while (range - 1 + (bits - offset) < 0);
				}

				return from + offset;
			} else {
				int value;
				do {
					value = this.nextInt();
				} while (from > value || value >= until);

				return value;
			}
		}
	}

	public long nextLong() {
		return ((long) this.nextInt() << 32) + (long) this.nextInt();
	}

	static {
		Integer sdkVersion = C6.a_2.a;
		BaseRandom implementation;
		// A non-null value below 34 selects the thread-local source. Null or larger values select
		// the other implementation.
		if (sdkVersion != null && sdkVersion < 34) {
			implementation = new ThreadLocalRandomSource();
		} else {
			implementation = new I6.a_2();
		}

		IMPLEMENTATION = implementation;
	}
}
