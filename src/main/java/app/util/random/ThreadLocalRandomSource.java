/*
 * Supplies BaseRandom with the java.util.Random held by a ThreadLocalHolder, re-read from the
 * holder on each draw.
 */
package app.util.random;

import app.concurrent.ThreadLocalHolder;

public final class ThreadLocalRandomSource extends BaseRandom {
  public final ThreadLocalHolder randomHolder = new ThreadLocalHolder(13);

  @Override
  public final java.util.Random getRandom() {
    Object random = this.randomHolder.get();
    return (java.util.Random) random;
  }
}
