/*
 * Stand-in for the UI kit's pull-refresh callback, which no registry serves: the two calls
 * PullRefreshFeature makes.
 */
package com.conglai.uikit.feature.features.pullrefresh.callback;

public interface PullRefreshCallback {

    void onPullDownRefresh();

    void onPullUpLoad();
}
