package com.norvilia.withme.ui.listview.feature;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.conglai.uikit.feature.features.pullrefresh.callback.PullRefreshCallback;

/**
 * Tells a drag up at the end of the list (load more, when enabled) from a drag down at its top
 * (refresh), and calls the callback when the finger lifts.
 */
public class PullRefreshFeature<T extends ListView> {

    private final int touchSlop;
    private T host;
    private PullRefreshCallback callback;
    private boolean loadMoreEnabled = false;
    private float downY;

    public PullRefreshFeature(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHost(T host) {
        this.host = host;
    }

    public void setRefreshCallback(PullRefreshCallback callback) {
        this.callback = callback;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (callback == null) break;
                // canScrollList is false both ways for an empty list, so it counts as end and top.
                if (dy < -touchSlop && loadMoreEnabled && !host.canScrollList(1)) {
                    callback.onPullUpLoad();
                } else if (dy > touchSlop && !host.canScrollList(-1)) {
                    callback.onPullDownRefresh();
                }
                break;
        }
    }
}
