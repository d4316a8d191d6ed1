/*
 * Lets a pager ask its adapter for the view at a position.
 */
package com.norvilia.withme.ui.viewpager;

import android.view.View;

public interface ItemViewProvider {
    public View getViewAt(int position);
}
