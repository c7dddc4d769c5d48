/*
 * Shows a React channel page under a cover fragment and removes the cover once the page reports
 * that it has loaded. initView builds two React fragments, each with its own page key in its URL,
 * and adds the main page and the cover to the child fragment manager. A load event on the bus
 * whose checkMutualPageKey matches the stored key removes the cover after a short delay. A
 * 15-second timer started in onResume removes the cover anyway unless onPause cancels it first.
 */
package com.nd.sdp.android.module.mutual.view.study;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.sdp.android.module.mutual.view.base.BaseStudyFragment;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.react.ReactContainerFragment;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChannelFragment extends BaseStudyFragment {

    /**
     * Overlay added above the channel page; every removal path takes it out through the child
     * fragment manager.
     */
    RnCoverFragment mRnCoverFragment;
    Fragment mChannelFragment;
    Fragment mChannelMiniFragment;
    /**
     * Key placed in the main page URL and compared with the key carried by load events, so only
     * events from this instance's page remove the cover.
     */
    String mPageKey;
    String mPageMiniKey;
    /**
     * Set once a matching main load event is handled, so later main load events return at once.
     */
    boolean mHasRemoveCover;
    /**
     * Defaults to true; when false, the role_tag parameter is left out of both React URLs.
     */
    @Restore("channelRole")
    boolean hasChannelRole = true;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mf_fragment_channel;
    }

    @Override
    protected void initView() {
        mRnCoverFragment = new RnCoverFragment();
        mChannelFragment = getEleChannelRnFragment();
        mChannelMiniFragment = getEleChannelMiniFragment();
        // The channel page and the cover go in one transaction, so they appear together;
        // commitAllowingStateLoss lets the commit proceed even after state has been saved.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.channel, mChannelFragment, "EleChannelRn");
        transaction.add(R.id.cover, mRnCoverFragment, "Cover");
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void afterCreate(Bundle bundle) {

    }

    Fragment getEleChannelMiniFragment(){
        // The millisecond timestamp makes keys differ between instances created at different
        // times, so a sticky event left by an earlier page does not match.
        mPageMiniKey = "ChannelFragment-" + System.currentTimeMillis();
        Log.i("ChannelFragment","create pageMiniKey = " + mPageMiniKey);
        String roleTag = ElearningConfigs.getRole();
        // A null or empty role becomes "", so with hasChannelRole a role of "x" yields
        // "&role_tag=x" and no role yields "&role_tag=".
        if(TextUtils.isEmpty(roleTag)) {
            roleTag = "";
        }
        if(hasChannelRole) {
            roleTag = "&role_tag=" + roleTag;
        } else {
            roleTag = "";
        }
        String reactCmp = "react://com.nd.sdp.component.channel-mini-biz/index?checkMutualPageKey=" + mPageMiniKey + roleTag;
        Log.i("MutualComponent", "getStudyTabFragment--> reactCmp: " + reactCmp);
        return ReactContainerFragment.getReactFragment(getContext(), reactCmp);
    }

    Fragment getEleChannelRnFragment(){
        mPageKey = "ChannelFragment-" + System.currentTimeMillis();
        Log.i("ChannelFragment","create pageKey = " + mPageKey);
        String roleTag = ElearningConfigs.getRole();
        if(TextUtils.isEmpty(roleTag)) {
            roleTag = "";
        }
        if(hasChannelRole) {
            roleTag = "&role_tag=" + roleTag;
        } else {
            roleTag = "";
        }
        String reactCmp = "react://com.nd.sdp.component.ele-channel/index?checkMutualPageKey=" + mPageKey + "&topDistance=44" + roleTag;
        Log.i("MutualComponent", "getStudyTabFragment--> reactCmp: " + reactCmp);
        return ReactContainerFragment.getReactFragment(getContext(), reactCmp);
    }

    @ReceiveEvents(name = "ele_mf_channel_load")
    private void onChannelLoad(final String eventname, final MapScriptable params){
        if(mHasRemoveCover){
            return;
        }

        // Null params or a missing key are ignored; the comparison uses the string form of the
        // value and ignores case.
        if(params != null && params.get("checkMutualPageKey") != null
                && mPageKey.equalsIgnoreCase(String.valueOf(params.get("checkMutualPageKey")))){
            // Clears the sticky event so it is not delivered again to a later subscriber.
            EventBus.clearStickyEvents("ele_mf_channel_load");
            // Waits 150 ms, then removes the cover and the mini page on the main thread; the
            // subscription is not stored, so onPause does not cancel it.
            Observable.timer(150, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    if (mChannelMiniFragment != null)
                        transaction.remove(mChannelMiniFragment);
                    transaction.remove(mRnCoverFragment);
                    transaction.commitAllowingStateLoss();
                }
            });
            // Set right away rather than when the timer fires, so a second event arriving within
            // the 150 ms is already ignored.
            mHasRemoveCover = true;
        }
    }

    @ReceiveEvents(name = "ele_mf_channel_mini_load")
    private void onChannelMiniLoad(final String eventname, final MapScriptable params){

        // Unlike the main load path, this does not check mHasRemoveCover, and it removes only the
        // cover after 250 ms.
        if(params != null && params.get("checkMutualPageKey") != null
                && mPageMiniKey.equalsIgnoreCase(String.valueOf(params.get("checkMutualPageKey")))){
            EventBus.clearStickyEvents("ele_mf_channel_mini_load");

            Observable.timer(250, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.remove(mRnCoverFragment);
                    transaction.commitAllowingStateLoss();
                }
            });
        }
    }

    /**
     * Same removal as the main load path, without the delay; the resume timeout calls it, and it
     * does not set mHasRemoveCover.
     */
    void removeRnCoverFragment(){
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (mChannelMiniFragment != null)
            transaction.remove(mChannelMiniFragment);
        transaction.remove(mRnCoverFragment);
        transaction.commitAllowingStateLoss();
    }

    Subscription mEventSubscription;

    @Override
    public void onResume() {
        super.onResume();
        // The null check keeps at most one timeout pending across repeated resumes.
        if (mEventSubscription == null) {
            mEventSubscription = Observable.timer(15, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            removeRnCoverFragment();
                        }
                    });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
       // Cancelling and clearing the field means the next onResume starts a fresh 15-second wait
       // instead of resuming the old one.
       if (mEventSubscription != null) {
            mEventSubscription.unsubscribe();
            mEventSubscription = null;
        }
    }
}
