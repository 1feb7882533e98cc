/*
 * Callback that receives an index paired with its changed float value.
 */
package com.brivirex.controls;

public interface ValueListener
{
    void onValueChanged(IndexedValue indexedValue);
}
