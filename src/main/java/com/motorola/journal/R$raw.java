/*
 * Holds no members and has only a private constructor, so it cannot be instantiated.
 */
package com.motorola.journal;

public final class R$raw {
    private R$raw() {
    }
}
