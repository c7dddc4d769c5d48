package com.nd.social.lbs.activity.view;

import android.app.Activity;

import com.amap.api.maps2d.model.LatLng;
import com.nd.social.sblssdk.bean.UserInfo;
import com.nd.social.sblssdk.bean.UserTrace;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Holds the track page weakly for its presenter, whose answers can come after the page is gone:
 * they reach the page only while it is there and not finishing.
 */
public class UserTrackViewProxy implements UserTrackView {
    private final WeakReference<UserTrackView> mViewRef;

    public UserTrackViewProxy(UserTrackView view) {
        mViewRef = new WeakReference<>(view);
    }

    private UserTrackView view() {
        UserTrackView view = mViewRef.get();
        if (view instanceof Activity && ((Activity) view).isFinishing()) {
            return null;
        }
        return view;
    }

    @Override
    public void showDate(long time, boolean hasOutOfRange, boolean hasNext, boolean hasPre) {
        UserTrackView view = view();
        if (view != null) {
            view.showDate(time, hasOutOfRange, hasNext, hasPre);
        }
    }

    @Override
    public void showWeekDays(long[] days) {
        UserTrackView view = view();
        if (view != null) {
            view.showWeekDays(days);
        }
    }

    @Override
    public void showTrace(int index, UserTrace userTrace, boolean hasNext, boolean hasPre) {
        UserTrackView view = view();
        if (view != null) {
            view.showTrace(index, userTrace, hasNext, hasPre);
        }
    }

    @Override
    public void showTraces(ArrayList<UserTrace> data) {
        UserTrackView view = view();
        if (view != null) {
            view.showTraces(data);
        }
    }

    @Override
    public void showRoute(ArrayList<LatLng> list) {
        UserTrackView view = view();
        if (view != null) {
            view.showRoute(list);
        }
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        UserTrackView view = view();
        if (view != null) {
            view.showUserInfo(userInfo);
        }
    }

    @Override
    public void showError(Throwable e) {
        UserTrackView view = view();
        if (view != null) {
            view.showError(e);
        }
    }

    @Override
    public void showLoading() {
        UserTrackView view = view();
        if (view != null) {
            view.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        UserTrackView view = view();
        if (view != null) {
            view.hideLoading();
        }
    }

    @Override
    public void onNoMoreData() {
        UserTrackView view = view();
        if (view != null) {
            view.onNoMoreData();
        }
    }
}
