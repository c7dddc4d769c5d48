package com.nd.android.store.view.activity.view;

import com.nd.android.store.view.base.presenter.MVPView;
import com.nd.android.storesdk.bean.selftakes.SelfTakesInfo;

import java.util.List;

/**
 * The page that picks a pick-up point: the points found and the shop's notice about them.
 */
public interface ISelectSelfTakeView extends MVPView {
    void onAddListData(List<SelfTakesInfo> list);

    void onGotNotice(String notice);

    void showProgress();

    void stopProgress();
}
