package com.nd.sdp.live.impl.mmyzone.fragment;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.live.impl.base.BaseFragment;

/**
 * A list of my zone: its layout, set up by initRecycleView, its tab's name, and a refresh that
 * asks for its first page.
 */
public abstract class BaseMyLiveFragment extends BaseFragment {

    @StringRes
    public abstract int getFragmentNameRes();

    public abstract void callRefresh();

    protected abstract int getLayoutRes();

    protected abstract void initRecycleView(View contentView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        initRecycleView(view);
        return view;
    }
}
