package com.nd.module_im.common.fragment;

import android.view.View;

import com.trello.navi.component.support.NaviFragment;
import com.trello.rxlifecycle.FragmentLifecycleProvider;
import com.trello.rxlifecycle.navi.NaviLifecycle;

/**
 * The base of the IM's fragments: a lifecycle provider fed by the fragment's Navi events (streams
 * bound to it end with it), and its views looked up by id.
 */
public abstract class BaseIMFragment extends NaviFragment {
    private final FragmentLifecycleProvider mLifecycleProvider = NaviLifecycle.createFragmentLifecycleProvider(this);

    public FragmentLifecycleProvider getFragmentLifecycleProvider() {
        return mLifecycleProvider;
    }

    /** A view of the fragment's view; null before it is created. */
    public View findViewById(int id) {
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }
}
