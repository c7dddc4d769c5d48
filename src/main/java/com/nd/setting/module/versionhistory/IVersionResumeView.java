/*
 * Callbacks a version-history presenter uses to drive its screen: delivering a list, loading start
 * and end, the empty, non-empty and no-more-data states, and fetching a Context.
 */
package com.nd.setting.module.versionhistory;

import android.content.Context;

import com.nd.smartcan.versionhistory.bean.VersionBean;

import java.util.List;

public interface IVersionResumeView {
    public void onVersionListGot(List<VersionBean> versionList);

    public void onLoadingBegan();

    public void onLoadingCompleted();

    public void onDataEmpty();

    public void onDataNotEmpty();

    public void onNoMoreData();

    public Context onGetContext();
}
