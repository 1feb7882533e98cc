/*
 * Mutable holder that pairs an integer index with a float value.
 */
package com.brivirex.controls;

public final class IndexedValue {
    public int index;
    public float value;

    protected IndexedValue(int index, float value) {
        this.index = index;
        this.value = value;
    }
}
