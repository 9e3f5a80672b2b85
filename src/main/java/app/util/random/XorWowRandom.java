/*
 * Generator with five shifting state words plus an addend stepped by 362437 each draw. The
 * constructor seeds it from two ints, then discards 64 outputs.
 */
package app.util.random;

import java.io.Serializable;

public final class XorWowRandom extends RandomSource implements Serializable {
	public int addend;
	public int state0;
	public int state1;
	public int state2;
	public int state3;
	public int state4;

	public XorWowRandom(int seed1, int seed2) {
		int inverted = ~seed1;
		this.state0 = seed1;
		this.state1 = seed2;
		this.state2 = 0;
		this.state3 = 0;
		this.state4 = inverted;
		this.addend = seed2 >>> 4 ^ seed1 << 10;
		// state4 is ~seed1, so with seed1 = 0 it is all ones and this check cannot be zero.
		if ((inverted | (seed1 | seed2)) == 0) {
			throw new IllegalArgumentException("Initial state must have at least one non-zero element.".toString());
		} else {
			// Warm-up so that outputs from simple seeds such as (1, 0) are mixed before first use.
			for (int i = 0; i < 64; ++i) {
				this.nextInt();
			}

		}
	}

	@Override
	public final int nextBits(int bitCount) {
		return this.nextInt() >>> (32 - bitCount) & -bitCount >> 31;
	}

	@Override
	public final int nextInt() {
		int mixed = this.state0;
		mixed ^= mixed >>> 2;
		this.state0 = this.state1;
		this.state1 = this.state2;
		this.state2 = this.state3;
		int last = this.state4;
		this.state3 = last;
		mixed = (last ^ last << 4) ^ (mixed ^ mixed << 1);
		this.state4 = mixed;
		// The addend advances even during warm-up, so 64 steps have been added before the first
		// returned value.
		this.addend += 362437;
		return mixed + this.addend;
	}
}
