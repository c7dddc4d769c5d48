package com.nd.social.lbs.activity.view;

import com.amap.api.maps2d.model.LatLng;
import com.nd.social.sblssdk.bean.UserInfo;
import com.nd.social.sblssdk.bean.UserTrace;

import java.util.ArrayList;

/**
 * The track page as its presenter drives it.
 */
public interface UserTrackView {
    void showDate(long time, boolean hasOutOfRange, boolean hasNext, boolean hasPre);

    void showWeekDays(long[] days);

    void showTrace(int index, UserTrace userTrace, boolean hasNext, boolean hasPre);

    void showTraces(ArrayList<UserTrace> data);

    void showRoute(ArrayList<LatLng> list);

    void showUserInfo(UserInfo userInfo);

    void showError(Throwable e);

    void showLoading();

    void hideLoading();

    void onNoMoreData();
}
