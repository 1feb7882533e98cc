/*
 * Runnable that calls requestLayout on the given ScrollViewX whenever it runs.
 */
package com.brivirex.controls;

final class LayoutRequester implements Runnable {
    final ScrollViewX scrollView;

    LayoutRequester(ScrollViewX scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        scrollView.requestLayout();
    }
}
