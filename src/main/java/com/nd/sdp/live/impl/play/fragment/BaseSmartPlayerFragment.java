/*
 * Declares what a live-player fragment must give its host activity: the current play message and
 * broadcast, a layout that onCreateView inflates, reload and social-share hooks, and an Observable
 * of child pages, each described by an InnerPage. The three capability checks return false by
 * default, and the rate-switch and watch-type hooks do nothing. Subclasses turn these on by
 * overriding them. The jump and launch constants are plain int codes, each pair using 0 and 1.
 */
package com.nd.sdp.live.impl.play.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.live.core.play.entity.LivePlayMsg;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.impl.base.BaseFragment;

import java.util.List;

import rx.Observable;

public abstract class BaseSmartPlayerFragment extends BaseFragment {

    /**
     * Jump-style codes. SmartLivePlayerFragment.newInstance stores the chosen code, and it is
     * later passed to the presenter.
     */
    public static final int JUMP_CMP = 0; // 组件跳转
    public static final int JUMP_LIST = 1; // 直播列表跳转

    public static final int LAUNCH_LIVE = 0; // 启动直播
    public static final int LAUNCH_REPLAY = 1; // 启动回放

    public abstract LivePlayMsg getLivePlayMsg();

    public abstract VideoLiveBroadcast getVideoLiveBroadcast();

    public abstract int getLayoutResource();

    public abstract void changeDisplayData(Object data);

    public abstract void reload(VideoLiveBroadcast VideoLiveBroadcast);

    public abstract void send2Social();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root gets no parent layout params at
        // inflate time and is not attached here. The fragment manager adds the returned view to
        // the container.
        return inflater.inflate(getLayoutResource(), null);
    }

    public void switchVideoRate(int watchType) {

    }

    public void popupSwitchWatchType() {

    }

    /**
     * 是否具备分享功能
     */
    public boolean hasShareAbility() {
        return false;
    }

    /**
     * 是否具备打赏功能
     */
    public boolean hasRewardAbility() {
        return false;
    }

    /**
     * 是否显示观看方式
     */
    public boolean hasWatchTypeAbility() {
        return false;
    }

    /**
     * Subclasses emit the pages shown beside the player. SmartLivePlayerFragment emits a null
     * list, so consumers must handle null.
     */
    public abstract Observable<List<InnerPage>> getChildPagerObservable();

    /**
     * This is a non-static inner class, so each instance keeps a reference to its enclosing
     * fragment. It pairs a view id and a title string resource with the page fragment and its
     * position.
     */
    public class InnerPage {
        @IdRes
        private int id;
        @StringRes
        private int nameRes;
        private BaseFragment fragment;
        private int index;

        public InnerPage(@IdRes int _id, @StringRes int _nameRes, BaseFragment _fragment, int _index) {
            id = _id;
            nameRes = _nameRes;
            fragment = _fragment;
            index = _index;
        }

        public int getId() {
            return id;
        }

        public int getNameRes() {
            return nameRes;
        }

        public BaseFragment getFragment() {
            return fragment;
        }

        public int getIndex() {
            return index;
        }

    }

}
