package com.norvilia.withme.base;

import android.view.View;
import android.widget.TextView;

import zsdhyfjgsdfkljsdf.ksjdhfdflkjgdf.szldkjfhdfgdf.R;

/**
 * A screen whose layout includes the app's own bar (layout/view_bar): the title shows in it, and
 * only the actions given to initBarActions are shown.
 */
public class BaseBarActivity extends BaseActivity {

    private final View.OnClickListener barActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.action_back) {
                finish();
            }
        }
    };

    protected void initBarActions(Integer[] actions) {
        for (Integer action : actions) {
            View view = findView(action);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(barActionListener);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        TextView titleView = (TextView) findView(R.id.bar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
