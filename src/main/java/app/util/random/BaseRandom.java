/*
 * Adapts a java.util.Random from getRandom into a RandomSource. nextBits keeps the top bitCount
 * bits of nextInt, and a bitCount of 0 yields 0.
 */
package app.util.random;

public abstract class BaseRandom extends RandomSource {
  public abstract java.util.Random getRandom();

  @Override
  public final int nextBits(int bitCount) {
    return this.getRandom().nextInt() >>> (32 - bitCount) & -bitCount >> 31;
  }

  @Override
  public final int nextInt() {
    return this.getRandom().nextInt();
  }

  @Override
  public final long nextLong() {
    return this.getRandom().nextLong();
  }
}
