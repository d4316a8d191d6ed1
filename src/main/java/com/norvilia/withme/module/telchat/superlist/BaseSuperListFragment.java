/*
 * Shows a ranked list of voice angels that grows when the user pulls up, leaving only the sort
 * order to subclasses through getSortType. onCreate sets the layout, and onActivityCreated builds
 * the list, its pull-up feature and the adapter, then starts the first load. Every load goes
 * through loadAngels, which is guarded by the shared loading flag, and the adapter is the only
 * holder of the loaded rows.
 */
package com.norvilia.withme.module.telchat.superlist;

import android.os.Bundle;

import com.conglai.uikit.feature.features.pullrefresh.callback.PullRefreshCallback;
import com.norvilia.withme.base.BaseActivity;
import com.norvilia.withme.base.BaseFragment;
import com.norvilia.withme.http.AngelListParser;
import com.norvilia.withme.http.HTTP_REQUEST;
import com.norvilia.withme.http.HttpCallback;
import com.norvilia.withme.http.Params;
import com.norvilia.withme.module.telchat.settings.CallSettings;
import com.norvilia.withme.module.telchat.model.VoiceAngel;
import com.norvilia.withme.module.telchat.superlist.adapter.SuperListAdapter;
import com.norvilia.withme.ui.listview.WMFeatureListView;
import com.norvilia.withme.ui.listview.feature.PullRefreshFeature;

import java.util.List;

import org.json.JSONObject;

import zsdhyfjgsdfkljsdf.ksjdhfdflkjgdf.szldkjfhdfgdf.R;

public abstract class BaseSuperListFragment extends BaseFragment {

    private WMFeatureListView listView;
    private SuperListAdapter adapter;
    /**
     * Set before a request and cleared in its onFinish, so a pull-up while a request is in flight
     * starts no second one.
     */
    private boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_base_super_list_view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (WMFeatureListView) findView(android.R.id.list);
        PullRefreshFeature refreshFeature = new PullRefreshFeature<>(getContext());
        refreshFeature.setRefreshCallback(new PullRefreshCallback() {
            // Pull-down has no action here; only pull-up triggers a load.
            @Override
            public void onPullDownRefresh() {

            }

            @Override
            public void onPullUpLoad() {
                loadAngels();
            }
        });
        listView.addFeature(refreshFeature);
        refreshFeature.setLoadMoreEnabled(true);
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        adapter = new SuperListAdapter((BaseActivity) getActivity());
        listView.setAdapter(adapter);
        // The adapter is still empty here, so the first request asks for 20 entries.
        loadAngels();
    }

    /**
     * Each load asks for 20 entries more than the list holds, with the subclass sort and the saved
     * sex setting. The response replaces the whole list rather than appending to it.
     */
    private void loadAngels() {
        // Skips the load if one is already running or the fragment is finished.
        if (loading || isFinished()) return;
        loading = true;
        Params params = new Params();
        // The size comes from the current row count: with 40 rows shown, the request asks for 60.
        params.put("size", adapter.getCount() + 20);
        params.put("sort", getSortType());
        params.put("sex", CallSettings.getSex());
        HTTP_REQUEST.ANGEL_LIST_RETRIEVE.execute(params, new HttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The response can arrive after the fragment is finished; this check keeps it from
                // updating the adapter then.
                if (!BaseSuperListFragment.this.isFinished()) {
                    List<VoiceAngel> angels = AngelListParser.parseAngels(response.toString());
                    adapter.setAngels(angels);
                }
            }

            @Override
            public void onFinish() {
                // Clearing the flag here lets the next pull-up start a new load.
                loading = false;
            }
        });
    }

    /**
     * Sent as the sort parameter of every request, so each subclass picks its own ranking.
     */
    public abstract int getSortType();
}
