/*
 * A ListView that shows every touch event to its pull-refresh features before handling the event
 * itself.
 */
package com.norvilia.withme.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.norvilia.withme.ui.listview.feature.PullRefreshFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView that hands its touch events to the features added to it.
 */
public class WMFeatureListView extends ListView {

    private final List<PullRefreshFeature<? super WMFeatureListView>> features = new ArrayList<>();

    public WMFeatureListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The host is set before the feature is listed, so a feature never sees an event without a
     * host to query.
     */
    public void addFeature(PullRefreshFeature<? super WMFeatureListView> feature) {
        feature.setHost(this);
        features.add(feature);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (PullRefreshFeature<? super WMFeatureListView> feature : features) {
            feature.onTouchEvent(ev);
        }
        // Features cannot consume events: the list's own dispatch always follows, so scrolling
        // works as usual.
        return super.dispatchTouchEvent(ev);
    }
}
