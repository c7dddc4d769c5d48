/*
 * Loads the project's study types from the biz API and shows one channel page for each usable type
 * in a ViewPager with a sliding tab strip. The response goes to onUpdate, which drops items whose
 * show type is not 0 or 2 and reverses the list for right-to-left layouts. setUpdate then rebuilds
 * the paired lists studyTypelist and fraList only when titles or types changed, keeping only types
 * for which ChannelHelper returns a fragment. channelFragments caches those fragments by type so a
 * rebuild reuses them. Bus events select a tab by channel type or location key, and a state view
 * shows loading, empty and failure states with retry on click.
 */
package com.nd.sdp.android.module.mutual.view.study;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.exercise.view.widget.CommonStateView;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.module.mutual.base.Config;
import com.nd.sdp.android.module.mutual.common.ChannelFactory;
import com.nd.sdp.android.module.mutual.common.MutualChannel;
import com.nd.sdp.android.module.mutual.common.OldElearningIChannelHelper;
import com.nd.sdp.android.module.mutual.helper.ChannelHelper;
import com.nd.sdp.android.module.mutual.manager.BaseManager;
import com.nd.sdp.android.module.mutual.model.ProjectStudyTypes;
import com.nd.sdp.android.module.mutual.model.StudyTypeItem;
import com.nd.sdp.android.module.mutual.util.EleAnalyticsUtils;
import com.nd.sdp.android.module.mutual.util.LayoutDirectionUtil;
import com.nd.sdp.android.module.mutual.view.base.BaseStudyFragment;
import com.nd.sdp.android.mutual.frame.view.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class EleSubTabFragment extends BaseStudyFragment {
    public final static String TAG = EleSubTabFragment.class.getSimpleName();
    private String mUserId;
    /**
     * Cache keyed by study type; entries are only added, so a type that drops out and comes back
     * gets its earlier fragment.
     */
    private HashMap<String, Fragment> channelFragments = new HashMap<>();
    /**
     * Paired with studyTypelist: index i of fraList holds the page for item i of studyTypelist,
     * and the adapter reads both by position.
     */
    private List<Fragment> fraList = new ArrayList<>();
    private List<StudyTypeItem> studyTypelist = new ArrayList<>();
    private ChannelPagerAdapter mAdapter;
    private ViewPager mFragmentViewPager;
    private SlidingTabLayout mStlTab;
    private CommonStateView mStateView;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mf_fragment_study;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initMainShow();
        EleAnalyticsUtils.eventRecommend(getActivity());
    }

    @Override
    protected void initView() {
        mStlTab = (SlidingTabLayout) getViewById(R.id.mf_tabs_channel);
        mFragmentViewPager = (ViewPager) getViewById(R.id.mf_vp_channel);
        mStateView = (CommonStateView) getViewById(R.id.mf_view_state);
        mStateView.setLodingFailClickString();
        // Retrying reloads the study types and also repeats the old-elearning project type
        // request.
        mStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestProjectStudyTypesData();
                requestOldElearningProjectType();
            }
        });
    }

    private void requestOldElearningProjectType() {
        OldElearningIChannelHelper oldElearningIChannelHelper = ChannelFactory.getOldElearningChannelHelper();
        if (oldElearningIChannelHelper != null) {
            oldElearningIChannelHelper.requestProjectType();
        }
    }

    @ReceiveEvents(name = "mfRequestChannelType")
    private void loginSussfullRequestChannel() {
        requestOldElearningProjectType();
        EventBus.clearStickyEvents("mfRequestChannelType");
    }

    /**
     * The offscreen limit is set to the number of tabs so every channel page stays alive. Each
     * update that changes the tabs sets it again.
     */
    private void initTabView(List<StudyTypeItem> list) {
        // A new adapter is created on every rebuild, so the pager drops its old pages and starts
        // over from fraList.
        mAdapter = new ChannelPagerAdapter(getChildFragmentManager());
        mFragmentViewPager.setAdapter(mAdapter);

        mFragmentViewPager.setOffscreenPageLimit(list.size());
        initIndicator();
    }

    private void initIndicator() {
        mStlTab.setCustomTabView(R.layout.ele_mf_include_study_tab_item, R.id.ele_mf_tv_sub_tab);
        mStlTab.setSelectedIndicatorColors(CommonSkinUtils.getColor(getActivity(), R.color.ele_mf_tab_indicator_color));// 设置tab下方线条的色值

        // Converts 2 dp to pixels; a density of 3.0 gives an indicator height of 6 px.
        float density = AppContextUtil.getContext().getResources().getDisplayMetrics().density;
        mStlTab.setCustomIndicatorHeight((int) (2 * density));
        mStlTab.setViewPager(mFragmentViewPager);

        // If every type lacked a fragment, studyTypelist is empty and no item is reported.
        StudyTypeItem item = studyTypelist.isEmpty() ? null : studyTypelist.get(mFragmentViewPager.getCurrentItem());
        // Reports the tab shown at build time once; later switches are reported by the listener
        // below.
        if (item != null) {
            EleAnalyticsUtils.eventTaSwitch(item.getType(), item.getTitle());
        }
        mStlTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                            @Override
                                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                            }

                                            @Override
                                            public void onPageSelected(int position) {
                                                // The listener is set on the tab strip, so the pager
                                                // is moved to match the selected tab here.
                                                mFragmentViewPager.setCurrentItem(position);

                                                // The position indexes studyTypelist directly, which
                                                // holds because both lists are rebuilt together in
                                                // setUpdate.
                                                StudyTypeItem item = studyTypelist.get(position);
                                                EleAnalyticsUtils.eventRecommendTab(getActivity(), item.getTitle());
                                                EleAnalyticsUtils.eventTaSwitch(item.getType(), item.getTitle());
                                            }

                                            @Override
                                            public void onPageScrollStateChanged(int state) {

                                            }
                                        }
        );

        // In right-to-left layouts the list was reversed, so the first logical tab sits at the
        // last position and is selected here.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(getActivity()) && mFragmentViewPager.getAdapter().getCount() != 0) {
            mFragmentViewPager.setCurrentItem(mFragmentViewPager.getAdapter().getCount() - 1);
        }
    }

    private Fragment getChannelFragment(String type, String channel, String channelParams) {

        // Only non-null fragments are cached, so a type that had no fragment is asked for again on
        // the next rebuild.
        Fragment fragment = channelFragments.get(type);
        if (fragment == null) {
            fragment = ChannelHelper.getChannelFragment(type, channel, channelParams);
            if (fragment != null) {
                channelFragments.put(type, fragment);
            }
        }
        return fragment;
    }

    private void initMainShow() {
        requestProjectStudyTypesData();
    }

    private void requestProjectStudyTypesData() {
        // Loading is shown before the request; the success path either shows empty or hands the
        // items to onUpdate.
        mStateView.showLoading();
        bind(BaseManager.getBizApi().getProjectStudyTypes(Config.getProjectId())).subscribe(new Action1<ProjectStudyTypes>() {
            @Override
            public void call(ProjectStudyTypes projectStudyTypes) {
                // A null response, null items or an empty list all show the empty state without
                // touching the current tabs.
                if (projectStudyTypes == null
                        || projectStudyTypes.getItems() == null
                        || projectStudyTypes.getItems().size() == 0) {
                    mStateView.showEmpty();
                } else {
                    onUpdate(projectStudyTypes.getItems());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The failure screen appears only when no tabs have loaded yet; with tabs already
                // shown, the error is reported only in a snackbar.
                if (studyTypelist.size() == 0
                        ) {
                    mStateView.showLoadFail();
                }
                showSnackBar(throwable);
            }
        });
    }


    public void onUpdate(List<StudyTypeItem> originList) {

        //fragment 不 add 进 activity 不刷新
        if (originList == null || originList.size() <= 0 || !isAdded()) {
            return;
        }
        // Showing content also hides the state view, so the tabs underneath become visible.
        mStateView.setVisibility(View.GONE);
        mStateView.showContent();
        // The filter removes items from originList itself and returns that same list, so the
        // caller's list is changed.
        List<StudyTypeItem> studtyType = filterStudyTypeItem(originList);
        if (LayoutDirectionUtil.isLayoutDirectionRtl(getActivity())) {
            Collections.reverse(studtyType);
        }
        setUpdate(studtyType);
    }

    private void setUpdate(List<StudyTypeItem> studyTypeItems) {
        //当两次刷新的tab是一样时，不需要再刷新
        boolean needUpdate = !(studyTypelist.size() == studyTypeItems.size()
                && isSame(studyTypelist, studyTypeItems));

        if (needUpdate) {
            fraList.clear();
            studyTypelist.clear();
            for (int i = 0; i < studyTypeItems.size(); i++) {
                StudyTypeItem studyItem = studyTypeItems.get(i);
                Fragment fragment = getChannelFragment(studyItem.getType(), studyItem.getChannel(), studyItem.getChannelParams());
                // A type without a fragment is left out of both lists, so the tabs and pages stay
                // aligned by index.
                if (fragment != null) {
                    studyTypelist.add(studyTypeItems.get(i));
                    fraList.add(fragment);
                }
            }
            initTabView(studyTypelist);

            if (mStlTab != null) {
                // The strip is hidden when there is a single page or none.
                showTabStrip(mAdapter.getCount() > 1);
            }

            mStlTab.adjustTabWidth();
        }
    }

    private List<StudyTypeItem> filterStudyTypeItem(List<StudyTypeItem> originList) {
        Iterator<StudyTypeItem> iterator = originList.iterator();
        StudyTypeItem item;
        while (iterator.hasNext()) {
            item = iterator.next();
            // Keeps only items with show type 0 or 2; for example, an item with show type 1 is
            // removed.
            if ((item.getShowType() != 0 && item.getShowType() != 2)) {
                iterator.remove();
            }

        }
        return originList;
    }

    /**
     * tab条显示或者隐藏
     *
     * @param show show
     **/
    public void showTabStrip(boolean show) {
        mStlTab.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Compares position by position, using title and type only; callers pass lists of equal
     * length.
     */
    private boolean isSame(List<StudyTypeItem> OldDate, List<StudyTypeItem> newDate) {
        int daySize = OldDate.size();
        for (int i = 0; i < daySize; i++) {
            StudyTypeItem oldkerDay = OldDate.get(i);
            String oldTitle = oldkerDay.getTitle();
            String oldType = oldkerDay.getType();
            StudyTypeItem newkerDay = newDate.get(i);
            String newTitle = newkerDay.getTitle();
            String newType = newkerDay.getType();
            if (!oldTitle.equals(newTitle) || !oldType.equals(newType)) {
                return false;
            }
        }
        return true;
    }


    @ReceiveEvents(name = "swapTabFragment")
    private void onSwapTabFragmentByRecommend(String eventname, String tagChannelDatajson) {

        // If the JSON cannot be parsed, tagChannel stays "" and matches only a type equal to the
        // empty string.
        String tagChannel = "";
        try {
            JSONObject json = new JSONObject(tagChannelDatajson);
            tagChannel = json.optString("channelType");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The adapter returns studyTypelist, so index i here also selects the matching page in
        // fraList.
        List<StudyTypeItem> mTabDatas = mAdapter.getList();
        int tabSize = mTabDatas.size();
        for (int i = 0; i < tabSize; i++) {
            StudyTypeItem studyTypeItem = mTabDatas.get(i);
            if (studyTypeItem != null) {
                String type = studyTypeItem.getType();
                if (type != null && type.contentEquals(tagChannel)) {
                    // The raw JSON is handed to the old-elearning helper for that page before the
                    // pager switches to it; the loop stops at the first matching type.
                    Fragment fragment = fraList.get(i);
                    if (fragment != null) {
                        OldElearningIChannelHelper oldElearningIChannelHelper = ChannelFactory.getOldElearningChannelHelper();
                        if (oldElearningIChannelHelper != null) {
                            oldElearningIChannelHelper.setFragmentTagData(fragment, tagChannelDatajson);
                        }
                        mFragmentViewPager.setCurrentItem(i);
                    }
                    break;
                }
            }
        }
    }

    @ReceiveEvents(name = "mutualLocation")
    private void setSelectedItem(Object itemName) {
        // Clears the sticky event first, then maps the key to a type; the loop has no break, so
        // with duplicate types the last match is selected.
        EventBus.clearStickyEvents("mutualLocation");
        String item = (String) itemName;
        String type = MutualChannel.getTypeByKey(item);
        for (int i = 0; i < studyTypelist.size(); i++) {
            StudyTypeItem itemType = studyTypelist.get(i);
            if (itemType.getType().equals(type)) {
                mFragmentViewPager.setCurrentItem(i);
            }
        }
    }

    public class ChannelPagerAdapter extends FragmentStatePagerAdapter {

        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns null for a position beyond the tab list instead of throwing.
            int mTabwidgeSize = studyTypelist.size();
            return position < mTabwidgeSize ? studyTypelist.get(position).getTitle() : null;
        }

        @Override
        public int getCount() {
            return fraList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fraList.get(position);
        }

        public List<StudyTypeItem> getList() {
            return studyTypelist;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
