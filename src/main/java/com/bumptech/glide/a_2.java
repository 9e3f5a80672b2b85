/*
 * Cloneable holder of one d_2 field; clone makes a shallow copy that shares the same d_2.
 */
package com.bumptech.glide;

import O1.d_2;

public final class a_2 implements Cloneable {
    public d_2 a;

    @Override
    public final a_2 clone() {
        try {
            return (a_2) super.clone();
        } catch (CloneNotSupportedException exception) {
           throw new RuntimeException(exception);
        }
    }
}
