/*
 * Builds the learner's own page: a header with a back action, a RankInfoView of study data inside
 * an app bar, and a two-page ViewPager of collect and subscribe lists tied to a TabLayout.
 * afterCreate runs setup in a fixed order: it creates the fragment list and looks up views, then
 * wires listeners and tab pages, binds the study data stream and checks login. Each time the page
 * becomes visible, in onReadyResume or when unhidden, it requests study data and registers the app
 * bar offset listener, which onPause removes. That listener posts on the event bus whether the app
 * bar is fully expanded.
 */
package com.nd.hy.android.elearning.mystudy.view.mine;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.mystudy.module.EleChannelSetting;
import com.nd.hy.android.elearning.mystudy.module.EleModuleSettings;
import com.nd.hy.android.elearning.mystudy.module.EleMyStudySetting;
import com.nd.hy.android.elearning.mystudy.view.base.BaseFragment;
import com.nd.hy.android.elearning.mystudy.view.base.BaseStudyTabFragment;
import com.nd.hy.android.elearning.mystudy.view.base.adapter.EleBaseViewPagerAdapter;
import com.nd.hy.android.elearning.mystudy.widget.BaseViewPager;
import com.nd.hy.android.elearning.mystudy.widget.RankInfoView;
import com.nd.hy.android.elearning.mystudy.widget.SimpleHeader;
import com.nd.hy.android.elearning.mystudy.widget.StudyTabItem;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;

import rx.Observer;

/**
 * 学习的我的tab
 * 包含RankInfoView
 * EleMyCollectFragment、EleMySubscribeFragment Fragment
 */

public class EleMineFragment extends BaseFragment implements View.OnClickListener {

    protected SimpleHeader mHeaderView;
    private RankInfoView rankInfoView;
    private AppBarLayout mTopAppbarLayout;

    private TabLayout mTabLayout;
    private BaseViewPager mViewPager;
    private EleBaseViewPagerAdapter mStudyMineViewPagerAdapter;
    private ArrayList<BaseStudyTabFragment> mStudyMineSubFragment;
    private EleMyCollectFragment mCollectFragment;
    private EleMySubscribeFragment mSubscribeFragment;
    private StudyTabItem[] mTabItems;
    private static final String CHANNEL_TYPE_EASSESSMENT = "measurement";

    /**
     * Built once in postOffsetChanged and kept, so the same instance can be removed in onPause and
     * added again on the next show.
     */
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener;
    private Observer<EleModuleSettings> mStudySettingObserver;
    private Observer<EleChannelSetting> mChannelSettingObserver;

    public static EleMineFragment newInstance() {
        return new EleMineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mystudy_fragment_mine;
    }

    @Override
    protected void onReadyResume() {
        // Both this and onHiddenChanged(false) refresh, which covers a normal resume and being
        // shown again after a hide.
        super.onReadyResume();
        requestData();
        postOffsetChanged();
    }

    private void initHeaderView() {
        mHeaderView.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back action finishes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
        mHeaderView.setCenterText(getString(R.string.ele_mystudy_mine_title));

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            requestData();
            postOffsetChanged();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Null until postOffsetChanged has first run. Removing here undoes the add made when the
        // page was last shown.
        if (mOnOffsetChangedListener != null) {
            mTopAppbarLayout.removeOnOffsetChangedListener(mOnOffsetChangedListener);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // Order matters: initData creates the page list and initView finds the views that
        // setListener, setView and initTabFragment use, so calling those first would hit null
        // fields.
        initData();
        initView();
        initHeaderView();
        setListener();
        setView();
        bindDefer();
        checkLogin();
    }

    private void checkLogin() {
        // When no user is logged in, this opens the login component page through the app factory
        // with guest mode off. This fragment stays in place.
        if (!UCManagerUtil.isUserLogin()) {
            EleAppFactory.getInstance().goPage(AppContextUtils.getContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
        }
    }

    private void requestData() {
        requestStudyData();
    }

    private void requestStudyData() {
        if (rankInfoView != null) {
            // bindLifecycle ties the request to the fragment's lifecycle. The result goes to the
            // same observer that bindStudyData feeds from the loader.
            bindLifecycle(rankInfoView.requestStudyData()).subscribe(rankInfoView.getStudyDataObserver());
        }

    }

    private void initData() {
        mStudyMineSubFragment = new ArrayList<>();
    }

    private void initView() {
        // requestStudyData and bindStudyData both check this view for null before use.
        rankInfoView = (RankInfoView) findViewCall(R.id.ele_rl_study_learning_data);
        mTopAppbarLayout = (AppBarLayout) findViewCall(R.id.abl_study_mine_top);
        mTabLayout = (TabLayout) findViewCall(R.id.ele_fg_study_mine_indicator);
        mViewPager = (BaseViewPager) findViewCall(R.id.ele_fg_study_mine_container);
        mHeaderView = (SimpleHeader) findViewCall(R.id.mHeaderView);
    }

    private void setListener() {
        mTopAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Marks only the tab item at the selected position as selected. It relies on
                // mTabItems, which initTabFragment fills during afterCreate.
                if (mTabLayout != null) {
                    for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                        if (i == position) {
                            mTabItems[i].setTextSelect(true);
                        } else {
                            mTabItems[i].setTextSelect(false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setView() {
        rankInfoView.setmRankStatus(1, false);
        mViewPager.setScrollable(true);
        initTabFragment();
    }

    private void bindDefer() {
        bindStudyData();
    }

    private void bindStudyData() {
        if (rankInfoView != null) {
            // Subscribes the view's observer to its loader stream under the fragment lifecycle.
            // Later, each show adds a requestStudyData result on the same observer.
            bindLifecycle(rankInfoView.getStudyDataLoader()).subscribe(rankInfoView.getStudyDataObserver());
        }

    }


    private void setModuleView(EleModuleSettings info) {
        for (int i = 0; i < info.getModule_settings().size(); i++) {
            EleMyStudySetting setting = info.getModule_settings().get(i);
            if (setting == null) {
                break;
            }
            if (setting.getType() == EleMyStudySetting.MODULE_TYPE_RANK) {
            }
        }
    }

    private void postOffsetChanged() {
        // The first call builds and registers the listener if the app bar exists. Later calls
        // register the saved instance again after onPause removed it.
        if (mOnOffsetChangedListener == null) {
            if (mTopAppbarLayout != null) {
                mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                        Log.e("OffsetChanged", "change:" + i);
                        // Posts true only at offset 0, when the app bar is fully expanded.
                        // Scrolling it up gives a negative offset and posts false.
                        EventBus.postEvent("StudyMineAppBarLayoutOffsetChanged", i == 0);
                    }
                };
                mTopAppbarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);
            }
        } else {
            mTopAppbarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);

        }
    }


    private void initTabFragment() {
        // Titles are filled after the pages are created and use the same indexes: 0 is collect, 1
        // is subscribe.
        String[] tabTitle = {"", ""};
        mCollectFragment = new EleMyCollectFragment();
        mSubscribeFragment = new EleMySubscribeFragment();
        mStudyMineSubFragment.add(mCollectFragment);
        mStudyMineSubFragment.add(mSubscribeFragment);
        tabTitle[0] = getString(R.string.ele_mystudy_mine_collect);
        tabTitle[1] = getString(R.string.ele_mystudy_mine_subscrib);
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate their lists.
        mViewPager.setOffscreenPageLimit(2);
        mStudyMineViewPagerAdapter = new EleBaseViewPagerAdapter(getActivity(), getChildFragmentManager(), mStudyMineSubFragment);
        mViewPager.setAdapter(mStudyMineViewPagerAdapter);
        if (mTabLayout != null) {
            doSkinLoader(mTabLayout);
            // setupWithViewPager creates one tab per adapter page, so tabs 0 and 1 exist for the
            // setTab calls below.
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    mViewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            mCollectFragment.setTab(mTabLayout.getTabAt(0));
            mSubscribeFragment.setTab(mTabLayout.getTabAt(1));
        }
        // Each tab gets a custom StudyTabItem view holding its title. The array index equals the
        // tab position, which onPageSelected relies on.
        mTabItems = new StudyTabItem[mTabLayout.getTabCount()];
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            mTabItems[i] = new StudyTabItem(getContext());
            tab.setCustomView(mTabItems[i].getTabView());
            mTabItems[i].setTabTitle(tabTitle[i]);
        }
        // Page 0 is shown first, so its title starts selected.
        mTabItems[0].setTextSelect(true);
    }

    private void TabFragmentViewPagerNotify() {
        mStudyMineViewPagerAdapter.notifyDataSetChanged();
        if (mTabLayout != null) {
            doSkinLoader(mTabLayout);
            // Calling setupWithViewPager again rebuilds the tabs from the adapter's current pages.
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    mViewPager.setCurrentItem(tab.getPosition());

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

        }
    }

}
