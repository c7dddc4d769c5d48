package com.nd.android.store.view.activity.view;

import android.os.Handler;

import com.nd.android.store.view.base.presenter.MVPView;
import com.nd.android.storesdk.bean.address.DistrictInfo;
import com.nd.android.storesdk.bean.address.DistrictList;

/**
 * The page that picks an address's area, one level of districts after the other.
 */
public interface SelectedAddressView extends MVPView {
    void addAreas(DistrictInfo info, DistrictList data, boolean isFinalDistrict);

    void showLoadFailMsg(Exception e);

    Handler getHandler();

    void showProgress(boolean isProgress);
}
