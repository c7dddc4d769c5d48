package com.nd.smartcan.appfactory.script.react;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The fragment that shows a react:// page. This build holds no react native host, so the
 * fragment keeps its page address and shows an empty area (a plain stand-in).
 */
public class ReactContainerFragment extends Fragment {

    public static final String KEY_PAGE_URL = "react_page_url";

    public static ReactContainerFragment getReactFragment(Context context, String pageUrl) {
        ReactContainerFragment fragment = new ReactContainerFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PAGE_URL, pageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    public String getPageUrl() {
        return getArguments() == null ? null : getArguments().getString(KEY_PAGE_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
