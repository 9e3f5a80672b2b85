/*
 * Shared default policy instance, built once with argument 5.
 */
package app.defaults;

public abstract class DefaultPolicies {
    public static final P1.a_2 DEFAULT_POLICY = new P1.a_2(5);
}
