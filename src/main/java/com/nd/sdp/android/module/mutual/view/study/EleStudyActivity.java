/*
 * Hosts the study main fragment as the activity's single fragment and adjusts back-key handling
 * when key events arrive through a container. onCreateFragment builds an EleStudyMainFragment and
 * passes it the restored is_show_back and channelRole flags as arguments. afterCreate asks the
 * old-elearning channel helper, when one exists, to request the project type, and each resume logs
 * a home-tab analytics event. After ndDispatchKeyEvent has been called, a back press does not
 * close the activity, and the back key-up returns false.
 */
package com.nd.sdp.android.module.mutual.view.study;

import android.os.Bundle;
import android.view.KeyEvent;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.sdp.android.module.mutual.common.ChannelFactory;
import com.nd.sdp.android.module.mutual.common.OldElearningIChannelHelper;
import com.nd.sdp.android.module.mutual.util.EleAnalyticsUtils;
import com.nd.sdp.android.module.mutual.view.base.BaseStudyFragment;
import com.nd.smartcan.appfactory.businessInterface.IKeyEventInterface;
import com.nd.smartcan.appfactory.component.ItemOnClickListener;

/**
 * 学习Activity
 */
public class EleStudyActivity extends BaseEleSingleFragmentActivity<BaseStudyFragment> implements ItemOnClickListener, ISkinDelegate, IKeyEventInterface {

    /**
     * Kept so itemOnClick can reach the fragment to refresh it.
     */
    private BaseStudyFragment mStudyFragment;

    @Restore("is_show_back")
    private boolean isShowBack = false;

    @Restore("channelRole")
    private boolean hasChannelRole = true;

    /**
     * Set by the first ndDispatchKeyEvent and cleared only in onDestroy, so once set it affects
     * every later back press.
     */
    private boolean isRunContainer = false;
    /**
     * Set by onBackPressed while running in a container; onKeyUp reads it and resets it.
     */
    private boolean isReplaceDefault = false;

    @Override
    protected BaseStudyFragment onCreateFragment() {

        mStudyFragment = new EleStudyMainFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_show_back", isShowBack);
        bundle.putBoolean("channelRole", hasChannelRole);
        mStudyFragment.setArguments(bundle);
        return mStudyFragment;
    }

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyActivityPageDelegate(this, this, "mutual");
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        requestProjectType();
    }

    @Override
    protected void onResume() {
        super.onResume();

        EleAnalyticsUtils.eventTabHome(this);
    }

    private void requestProjectType() {

        OldElearningIChannelHelper oldElearningIChannelHelper = ChannelFactory.getOldElearningChannelHelper();
        if (oldElearningIChannelHelper != null) {
            oldElearningIChannelHelper.requestProjectType();
        }
    }

    @Override
    public void itemOnClick(boolean isChange) {
        // Only an unchanged selection triggers a refresh, and only while the fragment is attached:
        // it asks for float icon info when supported, then posts event_fresh_home.
        if (!isChange) {
            if (mStudyFragment == null || !mStudyFragment.isAdded()) {
                return;
            }
            if (mStudyFragment instanceof IFloatIconInfo) {
                ((IFloatIconInfo) mStudyFragment).requestFloatIconInfo();
            }
            EventBus.postEvent("event_fresh_home");
        }
    }

    @Override
    public void onBackPressed() {
        // While running in a container, the back press only records that the default was replaced;
        // super.onBackPressed is skipped, so the activity stays open.
        if (isRunContainer) {
            isReplaceDefault = true;
        } else {
            isReplaceDefault = false;
            super.onBackPressed();
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {

        boolean isDefault = true;
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // super.onKeyUp may call onBackPressed, which sets isReplaceDefault when running in a
            // container; the result is read afterwards.
            isDefault = super.onKeyUp(keyCode, keyEvent);
            // When onBackPressed swallowed the press, this returns false and clears the flag so
            // the next back key starts fresh.
            if (isReplaceDefault) {
                isReplaceDefault = false;
                isDefault = false;
            } else {
                isReplaceDefault = false;
            }
        } else {
            isDefault = super.onKeyUp(keyCode, keyEvent);
        }

        return isDefault;
    }

    @Override
    public boolean ndDispatchKeyEvent(KeyEvent keyEvent) {
        // Marks the activity as driven by a container before the event goes through the normal
        // dispatch, so onBackPressed sees the flag.
        isRunContainer = true;
        return dispatchKeyEvent(keyEvent);
    }

    @Override
    protected void onDestroy() {
        isRunContainer = false;
        super.onDestroy();
    }
}
