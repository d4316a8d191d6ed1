/*
 * Gives subclasses and callers two shortcuts: finding a view by id, and setting a click listener
 * on one.
 */
package com.norvilia.withme.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class BaseActivity extends FragmentActivity {

    public View findView(int id) {
        return findViewById(id);
    }

    public void setViewClickListener(int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
    }
}
