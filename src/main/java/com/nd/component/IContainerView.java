package com.nd.component;

import android.app.Activity;

import com.nd.android.skin.Skin;

/**
 * The fragment tab container as its foot tab bar sees it.
 */
public interface IContainerView {

    Activity getActivity();

    int getCurrentTabIdx();

    Skin getSkin();

    /**
     * Shows the page of the current tab.
     */
    void startTargetPage();

    String getComponentId();

    void onTabClicked(int idx);
}
