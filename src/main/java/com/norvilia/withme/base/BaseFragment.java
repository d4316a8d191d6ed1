package com.norvilia.withme.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the layout given to setContentLayout as its view.
 */
public class BaseFragment extends Fragment {

    private int contentLayout;

    protected void setContentLayout(int layout) {
        this.contentLayout = layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(contentLayout, container, false);
    }

    public View findView(int id) {
        return getView().findViewById(id);
    }

    /**
     * True once the fragment has left its activity or the activity is finishing.
     */
    public boolean isFinished() {
        return getActivity() == null || isRemoving() || getActivity().isFinishing();
    }

    /**
     * support-v4 r7's Fragment has no getContext().
     */
    public Context getContext() {
        return getActivity();
    }
}
