/*
 * Callback base whose scroll-state queries all return false until a subclass overrides the ones it
 * needs.
 */
package com.norvilia.withme.ui.view.gesture;

public abstract class ViewCallback {

    public boolean isScrolling() {
        return false;
    }

    public boolean isIdle() {
        return false;
    }

    public boolean canScrollDirection(int direction){return false;}

    public boolean isFling() {
        return false;
    }
}
