/*
 * Callback that reports the index of a selected item.
 */
package com.brivirex.controls;

public interface IndexListener
{
    void onIndexSelected(int index);
}
