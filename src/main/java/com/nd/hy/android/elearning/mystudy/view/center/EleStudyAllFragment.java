/*
 * Builds the tabbed study screen: a header with back, filter and search buttons, a panel filter
 * whose selections are posted on the event bus, and a ViewPager of study-status tab fragments.
 * afterCreate wires the views, listeners, header and tabs, then subscribes to the stored status
 * counts to title the tabs. Each onReadyResume and each refresh event fetches fresh counts. Those
 * counts post change events to tabs that are not on screen, add or remove the enroll and required
 * tabs, and retitle every tab. tabItems is shared by the adapter, titling, analytics and event
 * logic, so its order must always match the tab order.
 */
package com.nd.hy.android.elearning.mystudy.view.center;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.mystudy.config.StudyStatus;
import com.nd.hy.android.elearning.mystudy.module.MyStudyStatusCountVo;
import com.nd.hy.android.elearning.mystudy.store.MyStudyStatusCountVoStore;
import com.nd.hy.android.elearning.mystudy.util.AppFactoryConfWrapper;
import com.nd.hy.android.elearning.mystudy.util.CloudAtlasUtil;
import com.nd.hy.android.elearning.mystudy.util.FastClickUtils;
import com.nd.hy.android.elearning.mystudy.view.base.BaseFragment;
import com.nd.hy.android.elearning.mystudy.view.base.BaseStudyTabFragment;
import com.nd.hy.android.elearning.mystudy.view.center.adapter.EleAllViewPagerAdapter;
import com.nd.hy.android.elearning.mystudy.view.mine.EleRequiredCourseFragment;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleMyStudyEnrollUnderwayFragment;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleStudyMineCompletedFragment;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleStudyMineLearningFragment;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleStudyMineNotStartFragment;
import com.nd.hy.android.elearning.mystudy.widget.SimpleHeader;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.sdp.android.ele.common.ui.common.OnFilterChangedListener;
import com.nd.sdp.android.ele.common.ui.filter.data.AbsFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.data.ConditionTreeNode;
import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterResult;
import com.nd.sdp.android.ele.common.ui.filter.view.AbsCompoundFilterView;
import com.nd.sdp.android.ele.common.ui.filter.view.AbsFilterView;
import com.nd.sdp.android.ele.common.ui.filter.view.PanelFilterView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class EleStudyAllFragment extends BaseFragment {


    private SimpleHeader mShHeader;
    private TabLayout mTabLayout;
    private ViewPager mVpPager;

    /**
     * Entry i is the fragment for tab i and pager page i, because initTbTitles, tabCloudAtlas and
     * postCountChangedEvents index it by tab or pager position. The same list instance is handed
     * to the pager adapter, so each insertion or removal is followed by notifyDataSetChanged.
     */
    private ArrayList<BaseStudyTabFragment> tabItems = new ArrayList<>();
    private EleAllViewPagerAdapter mPagerAdapter;
    private PanelFilterView mPanelFilterView;
    /**
     * The last counts seen by postCountChangedEvents. It is null until the first response arrives,
     * and that first response is only recorded, with no events posted.
     */
    private MyStudyStatusCountVo mMyStudyStatusCountVo;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mystudy_fragment_all;
    }

    /**
     * initView must run first because initEvent and initHeaderView dereference mTabLayout,
     * mPanelFilterView and mShHeader. initTabFragment must create the tabs before bindData can
     * title them.
     */
    @Override
    protected void afterCreate(Bundle bundle) {
        initView();
        initEvent();
        initHeaderView();
        initTabFragment();
        bindData();
    }

    private void bindData() {
        // defer postpones the store call until subscription. Each emitted value retitles the tabs,
        // and errors are only printed.
        bindLifecycle(Observable.defer(new Func0<Observable<MyStudyStatusCountVo>>() {
            @Override
            public Observable<MyStudyStatusCountVo> call() {
                return MyStudyStatusCountVoStore.get().bindMyStudyStatusCountVo();
            }
        })).subscribe(new Action1<MyStudyStatusCountVo>() {
            @Override
            public void call(MyStudyStatusCountVo myStudyStatusCountVo) {
                initTbTitles(myStudyStatusCountVo);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ThrowableExtension.printStackTrace(throwable);
            }
        });
    }

    @Override
    protected void onReadyResume() {
        // Counts are re-requested on every resume, so tabs and events track changes made on other
        // screens.
        super.onReadyResume();
        requestData();
    }

    private void initEvent() {
        // Selecting a tab only sends an analytics event, through tabCloudAtlas, for the fragment
        // type at that position.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                tabCloudAtlas(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mPanelFilterView.addFilterChangedListener(mOnFilterChangedListener);
    }

    private void initView() {
        mShHeader = (SimpleHeader) findViewCall(R.id.sh_ele_all_header);
        mTabLayout = (TabLayout) findViewCall(R.id.tab_layout_all);
        mVpPager = (ViewPager) findViewCall(R.id.vp_ele_all_type);
        initPanelFilterView();
    }

    private void initPanelFilterView() {
        mPanelFilterView = (PanelFilterView) findViewCall(R.id.panelFilterView);
        setPanelFilterData(mPanelFilterView);
    }

    private void initHeaderView() {
        mShHeader.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mShHeader.setCenterText(getString(R.string.ele_mystudy_main_title));
        mShHeader.bindCenterRightView(R.drawable.general_top_icon_screen_normal, "", mClickListener);
        mShHeader.bindRightView(R.drawable.general_top_icon_search_normal, "", mClickListener);
    }

    /**
     * Builds one multi-select condition with seven options and no fold button. Its key and title
     * come from the same string resource. Each option value is a fixed string that reaches filter
     * subscribers unchanged. A null view is a no-op.
     */
    private void setPanelFilterData(AbsCompoundFilterView compoundFilterView) {
        if (compoundFilterView != null) {
            List<AbsFilterCondition> panelFilterCondition = new ArrayList<>();

            List<ConditionTreeNode> nodeList = new ArrayList<>();
            nodeList.add(new ConditionTreeNode().setText(compoundFilterView.getContext().getString(R.string.ele_mystudy_filter_type_teach_course)).setValue("opencourse_2;teaching_course"));
            nodeList.add(new ConditionTreeNode().setText(compoundFilterView.getContext().getString(R.string.ele_mystudy_filter_type_exercises_course)).setValue("opencourse_2;exercise_course"));
            nodeList.add(new ConditionTreeNode().setText(compoundFilterView.getContext().getString(R.string.ele_mystudy_filter_type_live_course)).setValue("opencourse_2;live_course"));
            nodeList.add(new ConditionTreeNode().setText(compoundFilterView.getContext().getString(R.string.ele_mystudy_filter_type_off_line_course)).setValue("opencourse_2;offline_course"));
            nodeList.add(new ConditionTreeNode().setText(compoundFilterView.getContext().getString(R.string.ele_mystudy_filter_type_open_course)).setValue("open-course"));
            nodeList.add(new ConditionTreeNode().setText(compoundFilterView.getContext().getString(R.string.ele_mystudy_filter_type_train)).setValue("auxo-train"));
            nodeList.add(new ConditionTreeNode().setText(compoundFilterView.getContext().getString(R.string.ele_mystudy_filter_type_train_plan)).setValue("auxo-specialty,plan"));

            SingleFilterCondition typeCondition = new SingleFilterCondition()
                    .setKey(compoundFilterView.getContext().getString(R.string.ele_mystudy_filter_type))
                    .setTitle(compoundFilterView.getContext().getString(R.string.ele_mystudy_filter_type))
                    .setData(nodeList)
                    .setMultiMode(true)
                    .setShowFoldButton(false);
            panelFilterCondition.add(typeCondition.setShowSubTitle(false));

            compoundFilterView.setConditionList(panelFilterCondition);
        }
    }

    private void doFilter() {
        // Opening the filter is delegated to the panel view's own click handling.
        mPanelFilterView.performClick();
    }

    private void doSearch() {
        EleAppFactory.getInstance().goPage(getActivity(), "cmp://com.nd.sdp.component.elsearch.ele-search/el_search");
    }

    /**
     * The default order is: required (only when configuration allows it), not started, learning,
     * completed, enroll. setupWithViewPager creates one tab per adapter page, and initTbTitles
     * overwrites their text later.
     */
    @SuppressWarnings("unchecked")
    private void initTabFragment() {
        tabItems.clear();
        Bundle bundle = new Bundle();
        bundle.putSerializable("is_new_ui", true);
        // 根据配置显示要求中心
        if (AppFactoryConfWrapper.get().isShowRequestTab()) {
            EleRequiredCourseFragment requireItem = EleRequiredCourseFragment.newInstance(false,true);
            tabItems.add(requireItem);

        }

        // 未开始
        EleStudyMineNotStartFragment notStart = EleStudyMineNotStartFragment.newInstance(false, true);
        tabItems.add(notStart);

        // 进行中
        EleStudyMineLearningFragment learningItem = EleStudyMineLearningFragment.newInstance(false, true,StudyStatus.LEARNING);
        tabItems.add(learningItem);
        // 已完成
        EleStudyMineCompletedFragment completedItem = EleStudyMineCompletedFragment.newInstance(false, true);
        tabItems.add(completedItem);
        // 报名中
        EleMyStudyEnrollUnderwayFragment enrollItem = EleMyStudyEnrollUnderwayFragment.newInstance();
        tabItems.add(enrollItem);
        // The limit equals the list size at build time, so every initial page is kept alive. For
        // example, with the required tab shown the limit is 5. Tabs added later by addTab do not
        // raise it.
        mVpPager.setOffscreenPageLimit(tabItems.size());
        mPagerAdapter = new EleAllViewPagerAdapter(getChildFragmentManager(), tabItems);
        mVpPager.setAdapter(mPagerAdapter);
        if (mTabLayout != null) {
            mTabLayout.setupWithViewPager(mVpPager);
        }
    }

    /**
     * Walks the tabs by index and picks each title from the fragment type at the same index in
     * tabItems. A non-empty configured title wins; otherwise the default string resource is used,
     * and the not-started tab always uses its resource. The count argument is not read, and
     * tabItems must hold at least getTabCount() entries.
     */
    private void initTbTitles(MyStudyStatusCountVo countVo) {

        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            BaseStudyTabFragment item = tabItems.get(i);
            if (item instanceof EleRequiredCourseFragment) {
                String requireCourseText;
                if (TextUtils.isEmpty(AppFactoryConfWrapper.get().getTitleOfRequireCourse())) {
                    requireCourseText = getString(R.string.ele_mystudy_mine_require);
                } else {
                    requireCourseText = AppFactoryConfWrapper.get().getTitleOfRequireCourse();
                }
                if (tab != null) {
                    tab.setText(requireCourseText);
                }
            } else if (item instanceof EleStudyMineLearningFragment) {
                String studyingTitle;
                if (TextUtils.isEmpty(AppFactoryConfWrapper.get().getTitleOfLearning())) {
                    studyingTitle = getString(R.string.ele_mystudy_mine_learning);
                } else {
                    studyingTitle = AppFactoryConfWrapper.get().getTitleOfLearning();
                }
                if (tab != null) {
                    tab.setText(studyingTitle);
                }
            } else if(item instanceof EleStudyMineNotStartFragment){
                if (tab != null) {
                    tab.setText(getString(R.string.ele_mystudy_mine_not_start));

                }
            }else if (item instanceof EleStudyMineCompletedFragment) {

                String completedTitle;
                if (TextUtils.isEmpty(AppFactoryConfWrapper.get().getTitleOfCompleted())) {
                    completedTitle = getString(R.string.ele_mystudy_mine_complete);
                } else {
                    completedTitle = AppFactoryConfWrapper.get().getTitleOfCompleted();
                }
                if (tab != null) {
                    tab.setText(completedTitle);
                }

            } else if (item instanceof EleMyStudyEnrollUnderwayFragment) {
                String obligationsTitle;
                if (TextUtils.isEmpty(AppFactoryConfWrapper.get().getTitleOfObligations())) {
                    obligationsTitle = getString(R.string.ele_mystudy_mine_obligations);
                } else {
                    obligationsTitle = AppFactoryConfWrapper.get().getTitleOfObligations();
                }
                if (tab != null) {
                    tab.setText(obligationsTitle);

                }
            }
        }

    }

    // 获取各个状态总数
    private void requestData() {
        // The order matters. postCountChangedEvents reads the current page against tabItems before
        // checkTabChanged shifts indices by adding or removing tabs, and titles are applied last
        // so they fit the final tab list. A null response is ignored, and an error shows its
        // message in a snackbar.
        bindLifecycle(MyStudyStatusCountVoStore.get().getMyStudyStatusCountVo())
                .subscribe(new Action1<MyStudyStatusCountVo>() {
                    @Override
                    public void call(MyStudyStatusCountVo countVo) {


                        if (countVo != null) {
                            //比较是否发生变化
                            postCountChangedEvents(countVo);
                            checkTabChanged(countVo);
                            initTbTitles(countVo);

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable.getMessage());
                    }
                });
    }

    // 根据数据改变Tab
    private void checkTabChanged(MyStudyStatusCountVo countVo) {

        // The enroll tab is appended at the end when its count is positive and removed at zero.
        // The required tab is inserted at index 0 when its studying count is positive and removed
        // at zero. Negative counts leave either tab as it is. For example, enrolling 0 and
        // required 3 removes the enroll tab and keeps or adds the required tab in front.
        if (countVo.getEnrollingCount() > 0) {

            addTab("enroll", mTabLayout.getTabCount());
        } else if (countVo.getEnrollingCount() == 0) {
            removeTab("enroll");
        }

        if (countVo.getStudyingRequireCourseCount() > 0) {
            addTab("require", 0);

        } else if (countVo.getStudyingRequireCourseCount() == 0) {
            removeTab("require");
        }


    }

    //添加 Tab（已存在则不重复添加）
    private void addTab(String id, int addPosition) {
        // Each known id returns early if a fragment of that type is already in tabItems, so
        // repeated count responses never stack duplicate tabs. Any unknown id only refreshes the
        // adapter.
        Bundle bundle = new Bundle();
        bundle.putSerializable("is_new_ui", true);
        switch (id) {
            case "enroll":
                for (BaseStudyTabFragment item : tabItems) {
                    if (item instanceof EleMyStudyEnrollUnderwayFragment) {
                        return;
                    }
                }
                EleMyStudyEnrollUnderwayFragment enrollItem = EleMyStudyEnrollUnderwayFragment.newInstance();
                tabItems.add(addPosition, enrollItem);
                mPagerAdapter.notifyDataSetChanged();
                break;
            case "require":
                // This configuration check keeps a positive required count from showing the tab
                // when configuration hides it.
                if (AppFactoryConfWrapper.get().isShowRequestTab()) {
                    for (BaseStudyTabFragment item : tabItems) {
                        if (item instanceof EleRequiredCourseFragment) {
                            return;
                        }
                    }
                    EleRequiredCourseFragment requireItem = EleRequiredCourseFragment.newInstance(false, true);
                    tabItems.add(addPosition, requireItem);
                    mPagerAdapter.notifyDataSetChanged();
                }
                break;
            default:
                mPagerAdapter.notifyDataSetChanged();
                break;
        }
    }

    //移除 Tab
    private void removeTab(String id) {
        // Only the first fragment of the matching type is removed. The adapter is notified even
        // when nothing matched.
        switch (id) {
            case "enroll":
                for (BaseStudyTabFragment item : tabItems) {
                    if (item instanceof EleMyStudyEnrollUnderwayFragment) {
                        tabItems.remove(item);
                        // Leaving the for-each right after remove keeps the iterator from
                        // continuing over a list it has just modified.
                        break;
                    }
                }
                break;
            case "require":

                for (BaseStudyTabFragment item : tabItems) {
                    if (item instanceof EleRequiredCourseFragment) {
                        tabItems.remove(item);
                        break;
                    }
                }
                break;
        }
        mPagerAdapter.notifyDataSetChanged();

    }

    // 事件通知
    private void postCountChangedEvents(MyStudyStatusCountVo newCountvo) {
        // For each of the four counts that differs from the stored baseline, an event is posted
        // unless the current page already shows that fragment type. For example, with studying
        // going from 4 to 5 while the completed tab is shown, the studying event is posted; on the
        // learning tab, nothing is posted. The baseline is then replaced.
        if (mMyStudyStatusCountVo == null) {
            mMyStudyStatusCountVo = newCountvo;
        } else {
            int currentFragmentPosition = mVpPager.getCurrentItem();
            if (mMyStudyStatusCountVo.getStudyingRequireCourseCount() != newCountvo.getStudyingRequireCourseCount()
                    && !(tabItems.get(currentFragmentPosition) instanceof EleRequiredCourseFragment)) {
                EventBus.postEvent("event_on_study_status_require_count_changed");
            }
            if (mMyStudyStatusCountVo.getStudyingCount() != newCountvo.getStudyingCount()
                    && !(tabItems.get(currentFragmentPosition) instanceof EleStudyMineLearningFragment)) {
                EventBus.postEvent("event_on_study_status_studying_count_changed");
            }
            if (mMyStudyStatusCountVo.getFinishCount() != newCountvo.getFinishCount()
                    && !(tabItems.get(currentFragmentPosition) instanceof EleStudyMineCompletedFragment)) {
                EventBus.postEvent("event_on_study_status_finish_count_changed");
            }
            if (mMyStudyStatusCountVo.getEnrollingCount() != newCountvo.getEnrollingCount()
                    && !(tabItems.get(currentFragmentPosition) instanceof EleMyStudyEnrollUnderwayFragment)) {
                EventBus.postEvent("event_on_study_status_enrolling_count_changed");
            }
            mMyStudyStatusCountVo = newCountvo;
        }
    }

    /**
     * Any component can post this bus event to force a recount and the tab updates that follow.
     */
    @ReceiveEvents(name = "event_refresh_my_study_status_count")
    private void refreshReviewData() {
        requestData();
    }

    /**
     * The header's center-right and right views share this listener. A fast double click is
     * dropped, and the view id selects either the filter or the search.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (FastClickUtils.isFastDoubleClick()) {
                return;
            }
            int id = v.getId();
            if (R.id.tv_header_center_right == id) {
                doFilter();
            } else if (R.id.tv_header_right == id) {
                doSearch();
            }

        }
    };
    private OnFilterChangedListener mOnFilterChangedListener = new OnFilterChangedListener() {
        @Override
        public void onFilterResultChanged(AbsFilterView filterView, List<SingleFilterResult> filterResultList) {
            // Filter results go out as a sticky bus event, carrying the full result list of the
            // panel.
            EventBus.postEventSticky("ele_my_study_event_on_filter", filterResultList);
        }
    };

    private void tabCloudAtlas(int position) {
        // The logged name follows the fragment type at the selected position, not the index.
        BaseStudyTabFragment item = tabItems.get(position);
        if (item instanceof EleStudyMineLearningFragment) {
            //进行中
            CloudAtlasUtil.eventMyStudyTab(getContext(), getString(R.string.ele_my_tab_starting));
        } else if (item instanceof EleStudyMineNotStartFragment) {
            CloudAtlasUtil.eventMyStudyTab(getContext(), getString(R.string.ele_my_tab_pending));
        } else if (item instanceof EleStudyMineCompletedFragment) {
            //已完成
            CloudAtlasUtil.eventMyStudyTab(getContext(), getString(R.string.ele_my_tab_finish));
        }
    }
}
