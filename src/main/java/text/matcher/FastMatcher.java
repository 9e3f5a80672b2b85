/*
 * Subclass of CharMatcher that adds no members; SingleCharMatcher extends it.
 */
package text.matcher;

public abstract class FastMatcher extends CharMatcher {}
