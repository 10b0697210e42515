package com.sysazo.qunaplay.view;

/** Told when an ObservableScrollView scrolls. */
public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
