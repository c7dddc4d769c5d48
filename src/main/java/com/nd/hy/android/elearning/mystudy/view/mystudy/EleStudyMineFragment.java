/*
 * Builds the personal study screen. A collapsible top area holds study statistics and a grid of
 * shortcut modules, above a tab strip and pager of course lists (required, learning, completed,
 * enrolling). afterCreate builds the views, tabs and grid, then binds cached data through
 * bindDefer. Each resume or unhide calls requestData to fetch fresh module settings, channel
 * settings and status counts. Module and channel results update six shared EleMyStudySetting
 * fields, which addModuleSetting turns into the grid list. Status counts put counts into the tab
 * titles and add or remove the required and enrolling tabs at run time. The sub-fragment list, the
 * tbs titles, mTabItems and the four position fields must stay aligned index by index, so addTab
 * and removeTab rebuild them together.
 */
package com.nd.hy.android.elearning.mystudy.view.mystudy;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.mystudy.config.StudyStatus;
import com.nd.hy.android.elearning.mystudy.module.EleChannelSetting;
import com.nd.hy.android.elearning.mystudy.module.EleModuleSettings;
import com.nd.hy.android.elearning.mystudy.module.EleMyStudySetting;
import com.nd.hy.android.elearning.mystudy.module.MyStudyStatusCountVo;
import com.nd.hy.android.elearning.mystudy.store.MyStudyStatusCountVoStore;
import com.nd.hy.android.elearning.mystudy.store.MyStudyStore;
import com.nd.hy.android.elearning.mystudy.util.AppFactoryConfWrapper;
import com.nd.hy.android.elearning.mystudy.util.CloudAtlasUtil;
import com.nd.hy.android.elearning.mystudy.view.base.BaseFragment;
import com.nd.hy.android.elearning.mystudy.view.base.BaseStudyTabFragment;
import com.nd.hy.android.elearning.mystudy.view.base.adapter.EleBaseViewPagerAdapter;
import com.nd.hy.android.elearning.mystudy.view.exam.EleMyStudyExamCenterActivity;
import com.nd.hy.android.elearning.mystudy.view.mine.EleRequiredCourseFragment;
import com.nd.hy.android.elearning.mystudy.view.mystudy.adapter.EleMyStudyModuleSettingAdapter;
import com.nd.hy.android.elearning.mystudy.widget.BaseViewPager;
import com.nd.hy.android.elearning.mystudy.widget.RankInfoView;
import com.nd.hy.android.elearning.mystudy.widget.SimpleHeader;
import com.nd.hy.android.elearning.mystudy.widget.StudyTabItem;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.module.mutual.common.ChannelInfo;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 学习 我的学习
 */
public class EleStudyMineFragment extends BaseFragment {


    /**
     * Filled from the "is_show_title" argument that newInstance stores; initHeaderView shows the
     * header only when this is true.
     */
    @Restore("is_show_title")
    private boolean isShowTitle;
    /**
     * Channel type passed to both requestChannelSetting and bindChannelSetting; the result decides
     * whether the exam entry appears in the grid.
     */
    private static final String CHANNEL_TYPE_EASSESSMENT = "measurement";

    /**
     * Backing list of the pager adapter. Its order is the tab order, so every position field and
     * every index of tbs and mTabItems refers into it.
     */
    private ArrayList<BaseStudyTabFragment> mStudyMineSubFragment;
    private BaseViewPager mViewPager;
    private TabLayout mTabLayout;
    private FragmentActivity mFragmentActivity;
    private AppBarLayout mTopAppbarLayout;
    private EleStudyMineLearningFragment mLearningFragment;//继续学习
    private EleStudyMineCompletedFragment mCompletedFragment;//完成学习
    private EleStudyMineReviewFragment mReviewFragment;//复习
    private EleMyStudyEnrollUnderwayFragment mObligationsFragment;
    private EleRequiredCourseFragment mRequiredCourseFragment;
    /**
     * Created lazily by postOffsetChanged, removed in onPause and added again on the next resume
     * or unhide, so it is kept as a field to pass the same instance each time.
     */
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener;
    private EleMyStudyModuleSettingAdapter mModuleSettingAdapter;
    private EleBaseViewPagerAdapter mStudyMineViewPagerAdapter;
    private GridView mGvModuleSetting;
    /**
     * Rebuilt by addModuleSetting and handed to the grid adapter. The grid click handler reads it
     * by position, so it must stay the same list the adapter shows.
     */
    private List<EleMyStudySetting> mSettingList;
    private Observer<EleChannelSetting> mChannelSettingObserver;
    private Subscription mSubscription;
    private Observer<EleModuleSettings> mStudySettingObserver;
    private RankInfoView rankInfoView;
    /**
     * One custom tab view per tab, index-aligned with tbs and with the tabs of mTabLayout.
     */
    private StudyTabItem[] mTabItems;
    View mVDivider;
    View mFunView;
    protected SimpleHeader mHeaderView;

    /**
     * Baseline counts that postCountChangedEvents compares against new counts before replacing
     * them.
     */
    private MyStudyStatusCountVo mMyStudyStatusCountVo;//我的学习状态统计

    /**
     * Displayed tab titles by tab index, including a "(n)" count suffix once counts are known.
     */
    private String[] tbs;//保存所有title
    /**
     * Index of each tab in mStudyMineSubFragment, or -1 when that tab is absent. initTabFragment
     * sets them, and addTab and removeTab shift them as tabs come and go.
     */
    private int studyPostion = -1;
    private int finishPostion = -1;
    private int enrollPostion = -1;
    private int requirePostision = -1;
    /**
     * Base titles without counts, saved by initTbs so that count suffixes can be added again on
     * each refresh.
     */
    private String titleOfObligations;// 报名进行中标题
    private String titleOfRequireCourse;// 必修课标题
    private String titleOfLearing;// 继续学习标题
    private String titleOfCompleted;// 完成学习标题

    /**
     * While false, addModuleSetting falls back to the locally configured certificate entry
     * whenever the certificate has no enabled status.
     */
    boolean hasOnLineCertificate = false;
    /**
     * Grid entries reused across refreshes. setModuleView and setChannelView update their status
     * and display data in place, and addModuleSetting lists those whose status is 1.
     */
    EleMyStudySetting qa = new EleMyStudySetting();
    EleMyStudySetting voucher = new EleMyStudySetting();
    EleMyStudySetting note = new EleMyStudySetting();
    EleMyStudySetting wrongTitle = new EleMyStudySetting();
    EleMyStudySetting certificate = new EleMyStudySetting();
    EleMyStudySetting exam = new EleMyStudySetting();


    /**
     * True until the first non-null status count arrives; that result becomes the first baseline
     * for change detection.
     */
    private boolean isFirst = true;
    /**
     * Latest status counts, read by addEnrollTab to label a newly added enrolling tab.
     */
    private MyStudyStatusCountVo statusCount;
    View mVDividerAboveVp;

    /**
     * @param isShowTitle 是否显示主标题，在独立使用时需要设置为true
     */
    public static EleStudyMineFragment newInstance(boolean isShowTitle) {
        EleStudyMineFragment mFragment = new EleStudyMineFragment();
        Bundle bundle = new Bundle();
        // Stored under the same key that @Restore reads back into isShowTitle.
        bundle.putSerializable("is_show_title", isShowTitle);
        // If AppContextUtil returns null, the same string is read from the application context.
        // The title becomes the ChannelInfo stored under "channel_info".
        String title = AppContextUtil.getString(R.string.ele_mystudy_main_title);
        if (title == null) {
            title = AppFactory.instance().getIApfApplication().getApplicationContext().getString(R.string.ele_mystudy_main_title);
        }
        bundle.putSerializable("channel_info", new ChannelInfo(title));
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mystudy_fragment_study_mine;
    }


    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // mFunView is set only by initView, so this guard skips the refresh before the views
        // exist. Otherwise it reapplies the visibility config, refetches data, adds back the
        // offset listener removed in onPause and asks the review fragment to refresh.
        if (mFunView != null) {
            setVisibleStatues();
            requestData();
            postOffsetChanged();
            requestCheckTabFragment();
        }
    }

    private void initHeaderView() {
        // The back button finishes the hosting activity.
        mHeaderView.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentActivity.finish();
            }
        });
        mHeaderView.setCenterText(getString(R.string.ele_mystudy_main_title));
        // Hidden when the fragment is used inside another container, shown when used on its own.
        if (isShowTitle) {
            mHeaderView.setVisibility(View.VISIBLE);
        } else {
            mHeaderView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again refetches data and re-registers the offset listener, but does
        // not reapply view visibility the way onReadyResume does.
        if (!hidden) {
            requestData();
            postOffsetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the listener only; postOffsetChanged keeps the instance and adds it back later.
        if (mOnOffsetChangedListener != null) {
            mTopAppbarLayout.removeOnOffsetChangedListener(mOnOffsetChangedListener);
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The order matters. initData supplies the activity and sub-fragment list, initView finds
        // the views, initGridView and setView need both, and bindDefer subscribes only once the
        // views that the cached results update exist.
        CloudAtlasUtil.eventMyStudyHome(mFragmentActivity);
        initData();
        initView();
        initGridView();
        initHeaderView();
        setListener();
        setView();
        bindDefer();
        checkLogin();
    }

    /**
     * 检测用户是否已经登录，未登录则跳转到登录页
     */
    private void checkLogin() {
        // With no logged-in user it opens the login component with guest mode off. Setup of this
        // fragment still continues.
        if (!UCManagerUtil.isUserLogin()) {
            EleAppFactory.getInstance().goPage(AppContextUtils.getContext(),
                    "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
        }
    }

    private void requestData() {
        // Module settings are fetched only when the top functions are shown, while the channel
        // setting and status counts are always fetched.
        requestStudyData();
        if (!AppFactoryConfWrapper.get().isHideTopFun()) {
            bindLifecycle(MyStudyStore.get().requestModuleSetting()).subscribe(getStudySettingObserver());
        }
        bindLifecycle(MyStudyStore.get().requestChannelSetting(CHANNEL_TYPE_EASSESSMENT)).subscribe(getChannelSettingObserver());
        refreshMyStudyStatusCount();
    }

    private void setRequireTabCount(int count) {
        // Example: count 5 with the required tab at index 0 gives tbs[0] = base title + "(5)".
        if (count > 0 && requirePostision > -1) {
            tbs[requirePostision] = titleOfRequireCourse + String.format("(%d)", count);
            mTabItems[requirePostision].setTabTitle(tbs[requirePostision]);
        }

        // A count of 0 removes an existing required tab. A positive count with no tab adds one at
        // index 0, but only when config allows the required tab.
        if (count == 0 && requirePostision >= 0) {
            removeRequestTab();
        } else if (count > 0 && requirePostision == -1 && AppFactoryConfWrapper.get().isShowRequestTab()) {
            addTab(0, "require", count);
        }
    }

    private void requestStudyData() {
        if (rankInfoView != null) {
            bindLifecycle(rankInfoView.requestStudyData()).subscribe(rankInfoView.getStudyDataObserver());
        }
    }

    private void initData() {
        mFragmentActivity = getActivity();
        mStudyMineSubFragment = new ArrayList<>();
    }

    private void initGridView() {
        mModuleSettingAdapter = new EleMyStudyModuleSettingAdapter(mFragmentActivity);
        // The same list object is later passed to the adapter by addModuleSetting, which keeps
        // click positions and displayed items in step.
        mSettingList = new ArrayList<>();
        mGvModuleSetting.setAdapter(mModuleSettingAdapter);
    }

    private void initView() {
        rankInfoView = (RankInfoView) findViewCall(R.id.ele_rl_study_learning_data);
        mTopAppbarLayout = (AppBarLayout) findViewCall(R.id.abl_study_mine_top);
        mTabLayout = (TabLayout) findViewCall(R.id.ele_fg_study_mine_indicator);
        mViewPager = (BaseViewPager) findViewCall(R.id.ele_fg_study_mine_container);
        mFunView = (View) findViewCall(R.id.ele_mystudy_layout_fun);
        mHeaderView = (SimpleHeader) findViewCall(R.id.mHeaderView);
        mGvModuleSetting = (GridView) findViewCall(R.id.gv_module_setting);
        mVDivider = (View) findViewCall(R.id.v_divider);
        mVDividerAboveVp = (View) findViewCall(R.id.v_divider_above_vp);
        // Needs mFunView and rankInfoView, so it runs only after the view lookups above.
        setVisibleStatues();
    }

    private void setStudyStatisticViewVisibleStatues() {
        // Config can hide the statistics view on its own, even while the function area is shown.
        if (AppFactoryConfWrapper.get().isHideStudyStatistic()) {
            rankInfoView.setVisibility(View.GONE);
        } else {
            rankInfoView.setVisibility(View.VISIBLE);
        }
    }

    private void setVisibleStatues() {
        // Hiding the top functions hides both the grid area and the statistics view.
        if (AppFactoryConfWrapper.get().isHideTopFun()) {
            mFunView.setVisibility(View.GONE);
            rankInfoView.setVisibility(View.GONE);
        } else {
            mFunView.setVisibility(View.VISIBLE);
            setStudyStatisticViewVisibleStatues();
        }
    }

    private void requestCheckTabFragment() {
        if (mReviewFragment != null) {
            mReviewFragment.requestRefreshData();
        }
    }

    private Observer<EleModuleSettings> getStudySettingObserver() {
        // Built once and reused, so every requestData subscription shares one observer. Errors
        // show a snack bar. onNext ignores empty settings and passes isCache false so the rank
        // view treats the data as fresh.
        if (mStudySettingObserver == null) {
            mStudySettingObserver = new Observer<EleModuleSettings>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    showSnackBar(e);
                    onCompleted();
                }

                @Override
                public void onNext(EleModuleSettings info) {
                    if (info != null && info.getModule_settings() != null) {
                        setModuleView(info, false);
                    }
                    onCompleted();
                }
            };
        }
        return mStudySettingObserver;
    }

    private Observer<EleChannelSetting> getChannelSettingObserver() {
        // Built once and reused like the module observer. A result with a null is_open flag is
        // ignored, so the exam entry keeps its previous state.
        if (mChannelSettingObserver == null) {
            mChannelSettingObserver = new Observer<EleChannelSetting>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    showSnackBar(e);
                    onCompleted();
                }

                @Override
                public void onNext(EleChannelSetting info) {
                    if (info != null && info.getIs_open() != null) {
                        setChannelView(info);
                    }
                    onCompleted();
                }
            };
        }
        return mChannelSettingObserver;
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
                // Marks only the tab item at the selected page as selected. mTabItems must hold at
                // least one entry per tab for this loop.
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
            public void onPageScrollStateChanged(int position) {
            }
        });
        mGvModuleSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mSettingList, which is the adapter's data list.
                EleMyStudySetting setting = mSettingList.get(position);
                if (setting != null) {
                    // The exam entry has no component URI; it logs a CloudAtlas event and opens
                    // the exam center activity. Every other entry navigates by its component URI,
                    // and nothing happens when that URI is empty.
                    if (setting.getType() == EleMyStudySetting.MODULE_TYPE_EXAM) {

                        /**
                         * 云图统计
                         */
                        CloudAtlasUtil.eventMyStudyFuncExam(mFragmentActivity, getString(R.string.ele_my_func_exam));

                        Intent intent = new Intent(mFragmentActivity, EleMyStudyExamCenterActivity.class);
                        startActivity(intent);
                    } else {
                        String uri = setting.getCmp();
                        if (!TextUtils.isEmpty(uri)) {
                            EleAppFactory.getInstance().goPage(mFragmentActivity, uri);
                        }
                    }
                }
            }
        });
    }

    private void setView() {

        // Enables swiping before the tabs and pages are built.
        mViewPager.setScrollable(true);
        initTabFragment();
    }

    private void bindDefer() {
        // Observable.defer postpones creating each store observable until subscription, which
        // bindLifecycle ties to the fragment lifecycle.
        bindStudyData();
        if (!AppFactoryConfWrapper.get().isHideTopFun()) {
            // Cached module settings arrive with isCache true. Errors from these cached streams
            // are only printed.
            bindLifecycle(Observable.defer(new Func0<Observable<EleModuleSettings>>() {
                @Override
                public Observable<EleModuleSettings> call() {
                    return MyStudyStore.get().bindModuleSetting();
                }
            })).subscribe(new Action1<EleModuleSettings>() {
                @Override
                public void call(EleModuleSettings info) {
                    if (info != null && info.getModule_settings() != null) {
                        setModuleView(info, true);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }
        bindLifecycle(Observable.defer(new Func0<Observable<EleChannelSetting>>() {
            @Override
            public Observable<EleChannelSetting> call() {
                return MyStudyStore.get().bindChannelSetting(CHANNEL_TYPE_EASSESSMENT);
            }
        })).subscribe(new Action1<EleChannelSetting>() {
            @Override
            public void call(EleChannelSetting info) {
                if (info != null && info.getIs_open() != null) {
                    setChannelView(info);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });

        // Cached status counts update tab titles and the enrolling tab, but post no change events
        // because they bypass postCountChangedEvents.
        bindLifecycle(Observable.defer(new Func0<Observable<MyStudyStatusCountVo>>() {
            @Override
            public Observable<MyStudyStatusCountVo> call() {
                return MyStudyStatusCountVoStore.get().bindMyStudyStatusCountVo();
            }
        })).subscribe(new Action1<MyStudyStatusCountVo>() {
            @Override
            public void call(MyStudyStatusCountVo myStudyStatusCountVo) {
                setTabTextWithStatusCount(myStudyStatusCountVo);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    private void bindStudyData() {
        if (rankInfoView != null) {
            // Cached statistics go through the same observer that requestStudyData uses for fresh
            // data.
            bindLifecycle(rankInfoView.getStudyDataLoader()).subscribe(rankInfoView.getStudyDataObserver());
        }
    }

    private void setModuleView(EleModuleSettings info, boolean isCache) {
        // Walks the settings in order and updates the matching shared entry for each known type.
        for (int i = 0; i < info.getModule_settings().size(); i++) {
            EleMyStudySetting setting = info.getModule_settings().get(i);
            // A null entry ends the method at once, so addModuleSetting does not run for that
            // result.
            if (setting == null) {
                return;
            }
            // Status is stored even when it is not 1, so a module turned off drops out on the next
            // rebuild. Display data is filled only for status 1.
            if (setting.getType() == EleMyStudySetting.MODULE_TYPE_QA) {
                qa.setStatus(setting.getStatus());
                if (setting.getStatus() == 1) {
                    qa.setFunctionIcon(R.drawable.ele_mystudy_my_icon_faq);
                    qa.setType(setting.getType());
                    qa.setFunctionName(getResources().getString(R.string.ele_mystudy_study_mine_answer));
                    qa.setCmp("cmp://com.nd.sdp.component.ele-qa/qacenter");
                }

            } else if (setting.getType() == EleMyStudySetting.MODULE_TYPE_RANK) {
                // The rank setting is not a grid entry; its status and cache flag go to the
                // statistics view.
                rankInfoView.setmRankStatus(setting.getStatus(), isCache);

            } else if (setting.getType() == EleMyStudySetting.MODULE_TYPE_VOUCH) {
                voucher.setStatus(setting.getStatus());
                if (setting.getStatus() == 1) {
                    voucher.setFunctionName(getResources().getString(R.string.ele_mystudy_study_mine_voucher));
                    voucher.setType(setting.getType());
                    voucher.setFunctionIcon(R.drawable.ele_mystudy_icon_my_voucher);
                    voucher.setCmp("cmp://com.nd.sdp.component.elearning-coin-certificate/my");
                }

            } else if (setting.getType() == EleMyStudySetting.MODULE_TYPE_NOTE) {
                note.setStatus(setting.getStatus());
                if (setting.getStatus() == 1) {
                    note.setFunctionName(getResources().getString(R.string.ele_mystudy_exercise_header_note));
                    note.setFunctionIcon(R.drawable.ele_mystudy_my_note);
                    note.setType(setting.getType());
                    note.setCmp("cmp://com.nd.sdp.component.ele-note/my_note");
                }

            } else if (setting.getType() == EleMyStudySetting.MODULE_TYPE_WRONG_TITLE) {
                wrongTitle.setStatus(setting.getStatus());
                if (setting.getStatus() == 1) {
                    wrongTitle.setType(setting.getType());
                    wrongTitle.setFunctionIcon(R.drawable.ele_mystudy_mystudy_error);
                    wrongTitle.setFunctionName(getResources().getString(R.string.ele_mystudy_wrong_title));
                    wrongTitle.setCmp("cmp://com.nd.sdp.component.elearning-exam-player/wq_set?type=index");
                }

            }
        }
        addModuleSetting();
    }

    /**
     * @用途 将用户显示到板块上的功能模块排序，添加到mSettingList数组，并在mModuleSettingAdapter上表示出来。
     */
    private void addModuleSetting() {

        // The list is rebuilt from scratch on every call. Entries are added in a fixed order, and
        // the exam entry is then put at the front.
        mSettingList.clear();

        // Each module entry needs status 1 and its component to exist in the app, except the exam
        // entry, which opens an activity instead.
        if (qa.getStatus() == 1 && !mSettingList.contains(qa)) {
            if (AppFactoryConfWrapper.get().componentExist(qa.getCmp())) {
                mSettingList.add(qa);
            }
        }

        if (note.getStatus() == 1 && !mSettingList.contains(note)) {
            if (AppFactoryConfWrapper.get().componentExist(note.getCmp())) {
                mSettingList.add(note);
            }
        }

        if (voucher.getStatus() == 1 && !mSettingList.contains(voucher)) {
            if (AppFactoryConfWrapper.get().componentExist(voucher.getCmp())) {
                mSettingList.add(voucher);
            }

        }

        if (wrongTitle.getStatus() == 1 && !mSettingList.contains(wrongTitle)) {
            if (AppFactoryConfWrapper.get().componentExist(wrongTitle.getCmp())) {
                mSettingList.add(wrongTitle);
            }

        }

        // The certificate status is set only by checkAndAddLocalCertificate. On the first rebuild
        // its status is 0, so the local entry is filled in and added; later rebuilds see status 1
        // and take the componentExist branch.
        if (!mSettingList.contains(certificate)) {
            if (certificate.getStatus() == 1) {
                if (AppFactoryConfWrapper.get().componentExist(certificate.getCmp())) {
                    mSettingList.add(certificate);
                }
            } else if (!hasOnLineCertificate) {
                checkAndAddLocalCertificate();
            }
        }

        if (exam.getStatus() == 1 && !mSettingList.contains(exam)) {
            // Index 0 puts the exam entry first in the grid.
            mSettingList.add(0, exam);
        }
        // With no entries, the function area and its divider are taken out of the app bar. Any
        // later non-empty result clears the bar and adds back all five views in a fixed order:
        // statistics, functions, divider, tabs, divider above the pager.
        if (mSettingList.size() == 0) {
            mTopAppbarLayout.removeView(mFunView);
            mTopAppbarLayout.removeView(mVDivider);
        } else {
            mTopAppbarLayout.removeAllViews();
            mTopAppbarLayout.addView(rankInfoView);
            mTopAppbarLayout.addView(mFunView);
            mTopAppbarLayout.addView(mVDivider);
            mTopAppbarLayout.addView(mTabLayout);
            mTopAppbarLayout.addView(mVDividerAboveVp);
        }


        // Hands the rebuilt list to the adapter.
        mModuleSettingAdapter.setmData(mSettingList);
    }

    private void checkAndAddLocalCertificate() {
        // When config hides certificates, nothing is set, so the status stays 0 and this check
        // runs again on each rebuild.
        if (AppFactoryConfWrapper.get().isHideCertificate()) {
            return;
        }
        certificate.setStatus(1);
        certificate.setType(EleMyStudySetting.MODULE_TYPE_CERTIFICATE);
        certificate.setFunctionIcon(R.drawable.ele_mystudy_mystudy_certificate);
        certificate.setFunctionName(getResources().getString(R.string.ele_mystudy_certificate));
        certificate.setCmp("cmp://com.nd.sdp.component.ele-certificate/my-certificate");

        // The entry is marked enabled before the component check, so later rebuilds test
        // componentExist again.
        if (AppFactoryConfWrapper.get().componentExist(certificate.getCmp())) {
            mSettingList.add(certificate);
        }
    }

    private void setChannelView(EleChannelSetting info) {
        // The exam entry is reset on each call, so a closed channel or hidden exam config removes
        // it from the next grid rebuild.
        exam.setStatus(0);
        if (info.getIs_open() != 1) {
        } else {
            if (!AppFactoryConfWrapper.get().isHideStudyExam()) {
                exam.setStatus(info.getIs_open());
                exam.setFunctionName(getResources().getString(R.string.ele_mystudy_study_mine_evaluation));
                exam.setFunctionIcon(R.drawable.ele_mystudy_mystudy_exam);
                exam.setType(EleMyStudySetting.MODULE_TYPE_EXAM);
            }
        }
        // Rebuilds the grid with the new exam state and the current module entries.
        addModuleSetting();
    }

    private void postOffsetChanged() {
        // Creates the listener once, and only when the app bar exists; later calls add back the
        // same instance.
        if (mOnOffsetChangedListener == null) {
            if (mTopAppbarLayout != null) {
                mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                        // An offset of 0 means the app bar is fully expanded; that boolean is
                        // posted as the event payload.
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

        // The required tab, when config enables it, goes first. Each later position is the list
        // size minus one right after its add. Example: with the required tab, the positions are 0,
        // 1, 2, 3; without it they are learning 0, completed 1, enrolling 2 and required -1.
        if (AppFactoryConfWrapper.get().isShowRequestTab()) {
            mRequiredCourseFragment = new EleRequiredCourseFragment();
            mStudyMineSubFragment.add(mRequiredCourseFragment);
            requirePostision = 0;
        }

        mLearningFragment = EleStudyMineLearningFragment.newInstance(false, false, StudyStatus.LEARNING);
        mStudyMineSubFragment.add(mLearningFragment);
        studyPostion = mStudyMineSubFragment.size() - 1;

        mCompletedFragment = new EleStudyMineCompletedFragment();
        mStudyMineSubFragment.add(mCompletedFragment);
        finishPostion = mStudyMineSubFragment.size() - 1;

        mObligationsFragment = new EleMyStudyEnrollUnderwayFragment();
        mStudyMineSubFragment.add(mObligationsFragment);
        enrollPostion = mStudyMineSubFragment.size() - 1;

        // The offscreen limit equals the page count, so every page stays alive while the user
        // swipes.
        mViewPager.setOffscreenPageLimit(mStudyMineSubFragment.size());
        mStudyMineViewPagerAdapter = new EleBaseViewPagerAdapter(mFragmentActivity, getChildFragmentManager(), mStudyMineSubFragment);
        mViewPager.setAdapter(mStudyMineViewPagerAdapter);
        if (mTabLayout != null) {

            doSkinLoader(mTabLayout);

            // setupWithViewPager creates one tab per adapter page, so the tab count equals the
            // sub-fragment count.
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
            // Each sub-fragment keeps a reference to its own Tab.
            for (int i = 0; i < mStudyMineSubFragment.size(); i++) {
                mStudyMineSubFragment.get(i).setTab(mTabLayout.getTabAt(i));
            }
        }

        // initTbs sizes its array from the tab count, so it must run after the tabs exist.
        initTbs();
        mTabItems = new StudyTabItem[mTabLayout.getTabCount()];
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            mTabItems[i] = new StudyTabItem(getContext());
            // Custom views replace the default tab views, and their titles come from tbs by the
            // same index.
            tab.setCustomView(mTabItems[i].getTabView());
            mTabItems[i].setTabTitle(tbs[i]);
        }
        // The first tab starts selected because the pager opens on page 0.
        mTabItems[0].setTextSelect(true);
    }

    private void initTbs() {
        tbs = new String[mTabLayout.getTabCount()];
        for (int i = 0; i < mStudyMineSubFragment.size(); i++) {
            // Tabs are matched by the simple class name of each sub-fragment. A non-empty
            // configured title overrides the default string resource.
            String className = mStudyMineSubFragment.get(i).getClass().getSimpleName();
            if (className.contentEquals(EleRequiredCourseFragment.class.getSimpleName())) {
                //必修课
                if (TextUtils.isEmpty(AppFactoryConfWrapper.get().getTitleOfRequireCourse())) {
                    tbs[i] = getString(R.string.ele_mystudy_mine_require);
                } else {
                    tbs[i] = AppFactoryConfWrapper.get().getTitleOfRequireCourse();
                }
                // The base title is saved so that setTabTextWithStatusCount and addTab can add
                // count suffixes to it.
                titleOfRequireCourse = tbs[i];
            } else if (className.contentEquals(EleStudyMineLearningFragment.class.getSimpleName())) {
                //继续学习
                if (TextUtils.isEmpty(AppFactoryConfWrapper.get().getTitleOfLearning())) {
                    tbs[i] = getString(R.string.ele_mystudy_mine_learning);
                } else {
                    tbs[i] = AppFactoryConfWrapper.get().getTitleOfLearning();
                }
                titleOfLearing = tbs[i];
            } else if (className.contentEquals(EleStudyMineCompletedFragment.class.getSimpleName())) {
//完成学习
                if (TextUtils.isEmpty(AppFactoryConfWrapper.get().getTitleOfCompleted())) {
                    tbs[i] = getString(R.string.ele_mystudy_mine_complete);
                } else {
                    tbs[i] = AppFactoryConfWrapper.get().getTitleOfCompleted();
                }
                titleOfCompleted = tbs[i];
            } else if (className.contentEquals(EleMyStudyEnrollUnderwayFragment.class.getSimpleName())) {
                if (TextUtils.isEmpty(AppFactoryConfWrapper.get().getTitleOfObligations())) {
                    tbs[i] = getString(R.string.ele_mystudy_mine_obligations);
                } else {
                    tbs[i] = AppFactoryConfWrapper.get().getTitleOfObligations();
                }
                titleOfObligations = tbs[i];
            }
        }
    }

    private void TabFragmentViewPagerNotify() {
        // Re-attaches the tabs to the changed page list. This selection listener also reports a
        // CloudAtlas event for each tab selection.
        mStudyMineViewPagerAdapter.notifyDataSetChanged();

        if (mTabLayout != null) {
            doSkinLoader(mTabLayout);
            mTabLayout.setupWithViewPager(mViewPager);

            /**
             * 设置TabLayout，点击后需要检测对应的页面切换，并进行云图统计
             */
            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    mViewPager.setCurrentItem(tab.getPosition());

                    tabCloudAtlas(tab.getPosition());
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

    /**
     * 根据tab位置执行不同的云图统计事件
     *
     * @param position tab位置
     */
    private void tabCloudAtlas(int position) {

        switch (position) {
            case 0:
                CloudAtlasUtil.eventMyStudyTab(mFragmentActivity, getString(R.string.ele_my_tab_starting));
                break;
            case 1:
                // Which event position 1 reports depends on the page count: with three pages it
                // reports the finish event, otherwise the pending event.
                if (mStudyMineSubFragment.size() == 3) {
                    CloudAtlasUtil.eventMyStudyTab(mFragmentActivity, getString(R.string.ele_my_tab_finish));
                } else {
                    CloudAtlasUtil.eventMyStudyTab(mFragmentActivity, getString(R.string.ele_my_tab_pending));
                }
                break;
            case 2:
                CloudAtlasUtil.eventMyStudyTab(mFragmentActivity, getString(R.string.ele_my_tab_finish));
                break;

        }
    }

    private void removeCheckTab() {
        // Removes the review page only when it is listed, then rebuilds the tabs.
        if (mReviewFragment != null && mStudyMineSubFragment.indexOf(mReviewFragment) != -1) {
            mStudyMineSubFragment.remove(mReviewFragment);
            TabFragmentViewPagerNotify();
        }
    }

    private void addCheckTab() {
        // Inserts the review page at index 1 only when it exists and is not yet listed.
        if (mReviewFragment != null && mStudyMineSubFragment.indexOf(mReviewFragment) == -1) {
            mStudyMineSubFragment.add(1, mReviewFragment);
            TabFragmentViewPagerNotify();
        }
    }

    /**
     * Event bus handler; the boolean payload chooses whether the review tab is added or removed.
     */
    @ReceiveEvents(name = "event_mystudy_checking_show")
    private void onReceiveEvents(boolean isShow) {
        if (isShow) {
            addCheckTab();
        } else {
            removeCheckTab();
        }
    }

    private void removeRequestTab() {
        if (requirePostision != -1) {
            removeTab(requirePostision, "require");
        }
    }

    private void removeEnrollTab() {
        Log.e("EnrollTab", "removeEnrollTab" + enrollPostion);
        // removeTab ignores positions out of range, so this call does nothing while enrollPostion
        // is -1.
        removeTab(enrollPostion, "enroll");

    }

    private void addEnrollTab() {

        Log.e("EnrollTab", "addEnrollTab" + enrollPostion);
        // Adds the enrolling tab only when it is absent. It is appended after the last tab and
        // labelled with the enrolling count from statusCount, or 0 before any counts arrive.
        if (enrollPostion < 0) {
            addTab(mTabLayout.getTabCount(), "enroll", statusCount == null ? 0 : statusCount.getEnrollingCount());
        }

    }

    /**
     * 移除Tab Fragment
     */
    synchronized private void removeTab(int removePostion, String type) {
        // Out-of-range positions, including -1, leave everything unchanged.
        if (removePostion >= 0 && removePostion < mTabLayout.getTabCount()) {
            // Removing the enrolling tab only clears its own position. Removing the required tab
            // at index 0 shifts the learning, completed and enrolling positions down by one.
            if (type.contentEquals("enroll")) {
                enrollPostion = -1;
            } else if (type.contentEquals("require")) {
                requirePostision = -1;
                if (enrollPostion != -1) {
                    enrollPostion--;
                }
                studyPostion--;
                finishPostion--;
            }

            mStudyMineSubFragment.remove(removePostion);
            mStudyMineViewPagerAdapter.notifyDataSetChanged();
            // The tabs are recreated from the adapter, so every Tab reference and custom view has
            // to be set again below.
            mTabLayout.removeAllTabs();
            mTabLayout.setupWithViewPager(mViewPager);
            for (int i = 0; i < mStudyMineSubFragment.size(); i++) {
                mStudyMineSubFragment.get(i).setTab(mTabLayout.getTabAt(i));
            }

            // Example: tabs [required, learning, completed, enrolling] with index 0 removed give
            // three-slot arrays that take the old indices 1, 2 and 3.
            StudyTabItem[] tempItem = new StudyTabItem[mTabLayout.getTabCount()];
            String[] tbstemp = new String[tbs.length - 1];

            for (int i = 0; i < tempItem.length; i++) {
                if (i < removePostion) {
                    tempItem[i] = mTabItems[i];
                    tbstemp[i] = tbs[i];
                } else {
                    tempItem[i] = mTabItems[i + 1];
                    tbstemp[i] = tbs[i + 1];
                }
            }

            tbs = tbstemp;
            mTabItems = tempItem;
            // Existing tab items are reused, so their titles stay as they were.
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                tab.setCustomView(mTabItems[i].getTabView());
            }

        }

    }

    /**
     * 添加Tab Fragment
     */
    private void addTab(int addPosition, String type, int tabCount) {
        String title = "";
        // A negative position skips the list change and goes straight to the array rebuild below.
        if (addPosition >= 0) {
            // The enrolling fragment is appended to the end of the list, so the position is
            // expected to equal the current tab count; larger values are rejected.
            if (type.contentEquals("enroll")) {
                if (addPosition > mTabLayout.getTabCount()) {
                    return;
                }
                enrollPostion = addPosition;
                if (mObligationsFragment == null) {
                    mObligationsFragment = new EleMyStudyEnrollUnderwayFragment();
                }
                mStudyMineSubFragment.add(mObligationsFragment);
                title = titleOfObligations + String.format("(%d)", tabCount);
            } else if (type.contentEquals("require")) {
                // The required tab is always inserted at index 0, so each existing position moves
                // up by one.
                requirePostision = 0;
                if (enrollPostion != -1) {
                    enrollPostion++;
                }
                studyPostion++;
                finishPostion++;
                // Its base title is computed only when the fragment is first created here;
                // otherwise the title saved by initTbs is reused.
                if (mRequiredCourseFragment == null) {
                    if (TextUtils.isEmpty(AppFactoryConfWrapper.get().getTitleOfRequireCourse())) {
                        titleOfRequireCourse = getString(R.string.ele_mystudy_mine_require);
                    } else {
                        titleOfRequireCourse = AppFactoryConfWrapper.get().getTitleOfRequireCourse();
                    }
                    mRequiredCourseFragment = new EleRequiredCourseFragment();
                }
                mStudyMineSubFragment.add(addPosition, mRequiredCourseFragment);
                title = titleOfRequireCourse + String.format("(%d)", tabCount);
            }
            mStudyMineViewPagerAdapter.notifyDataSetChanged();
            mTabLayout.removeAllTabs();
            mTabLayout.setupWithViewPager(mViewPager);
            for (int i = 0; i < mStudyMineSubFragment.size(); i++) {
                mStudyMineSubFragment.get(i).setTab(mTabLayout.getTabAt(i));
            }

        }

        // The arrays are sized to the new tab count and filled from the end. The new slot gets a
        // fresh tab item. With addPosition 0 every other slot takes old index i-1; otherwise it
        // keeps index i. Example: [learning, completed] plus enrolling at 2 gives [learning,
        // completed, new].
        StudyTabItem[] tempItem = new StudyTabItem[mTabLayout.getTabCount()];
        String[] tbstemp = new String[mTabLayout.getTabCount()];

        for (int i = tbstemp.length - 1; i >= 0; i--) {
            if (i == addPosition) {
                tempItem[i] = new StudyTabItem(getContext());
                tbstemp[i] = title;
            } else {
                if (addPosition == 0) {
                    tempItem[i] = mTabItems[i - 1];
                    tbstemp[i] = tbs[i - 1];
                } else {
                    tempItem[i] = mTabItems[i];
                    tbstemp[i] = tbs[i];
                }
            }
        }
        tbs = tbstemp;
        mTabItems = tempItem;
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(mTabItems[i].getTabView());
        }
        // Only the new item's title is set, since the moved items keep their own titles.
        tempItem[addPosition].setTabTitle(tbstemp[addPosition]);
    }

    /**
     * Event bus handler that refetches status counts on request.
     */
    @ReceiveEvents(name = "event_refresh_my_study_status_count")
    private void refreshReviewData() {
        refreshMyStudyStatusCount();
    }

    /**
     * 刷新我的学习状态统计
     */
    private void refreshMyStudyStatusCount() {
        bindLifecycle(MyStudyStatusCountVoStore.get().getMyStudyStatusCountVo()).subscribe(new Action1<MyStudyStatusCountVo>() {
            @Override
            public void call(MyStudyStatusCountVo myStudyStatusCountVo) {
                // The first non-null result becomes the baseline, so the first comparison in
                // postCountChangedEvents finds no change.
                if (isFirst && myStudyStatusCountVo != null) {
                    mMyStudyStatusCountVo = myStudyStatusCountVo;
                    isFirst = false;
                }
                // The enrolling tab is adjusted first so that the positions are valid before
                // titles are written.
                checkEnrollTab(myStudyStatusCountVo);
                setTabTextWithStatusCount(myStudyStatusCountVo);
                postCountChangedEvents(myStudyStatusCountVo);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Failures show only the error message.
                showSnackBar(throwable.getMessage());
            }
        });
    }

    /**
     * 其它页面只关注自己个数的变化，任务完成公布到总页面
     *
     * @param myStudyStatusCountVo 最新的学习状态统计
     */
    private void postCountChangedEvents(MyStudyStatusCountVo myStudyStatusCountVo) {
        if (myStudyStatusCountVo != null && mMyStudyStatusCountVo != null) {
            // Events are posted only for counts that changed and only when their tab is not the
            // current page. Example: a studying count going from 3 to 4 while the required tab is
            // shown posts the studying event.
            int currentFragmentPosition = mViewPager.getCurrentItem();
            if (mMyStudyStatusCountVo.getStudyingRequireCourseCount() != myStudyStatusCountVo.getStudyingRequireCourseCount() && !(mStudyMineSubFragment.get(currentFragmentPosition) instanceof EleRequiredCourseFragment)) {
                EventBus.postEvent("event_on_study_status_require_count_changed");
            }
            if (mMyStudyStatusCountVo.getStudyingCount() != myStudyStatusCountVo.getStudyingCount() && !(mStudyMineSubFragment.get(currentFragmentPosition) instanceof EleStudyMineLearningFragment)) {
                EventBus.postEvent("event_on_study_status_studying_count_changed");
            }
            if (mMyStudyStatusCountVo.getFinishCount() != myStudyStatusCountVo.getFinishCount() && !(mStudyMineSubFragment.get(currentFragmentPosition) instanceof EleStudyMineCompletedFragment)) {
                EventBus.postEvent("event_on_study_status_finish_count_changed");
            }
            if (mMyStudyStatusCountVo.getEnrollingCount() != myStudyStatusCountVo.getEnrollingCount() && !(mStudyMineSubFragment.get(currentFragmentPosition) instanceof EleMyStudyEnrollUnderwayFragment)) {
                EventBus.postEvent("event_on_study_status_enrolling_count_changed");
            }
            // The new counts become the baseline for the next comparison.
            mMyStudyStatusCountVo = myStudyStatusCountVo;
        }

    }

    private void checkEnrollTab(MyStudyStatusCountVo myStudyStatusCountVo) {

        if (myStudyStatusCountVo != null) {
            statusCount = myStudyStatusCountVo;
            // A negative count neither adds nor removes the tab.
            if (statusCount.getEnrollingCount() > 0) {
                addEnrollTab();
            } else if (statusCount.getEnrollingCount() == 0) {
                removeEnrollTab();
            }
        }
    }

    /**
     * 学习任务状态回调
     */
    private void setTabTextWithStatusCount(MyStudyStatusCountVo myStudyStatusCountVo) {
        if (myStudyStatusCountVo != null) {
            statusCount = myStudyStatusCountVo;
            // This repeats the enrolling tab check so that cached counts from bindDefer, which
            // skip checkEnrollTab, still add or remove the tab.
            if (myStudyStatusCountVo.getEnrollingCount() > 0) {
                addEnrollTab();
            } else {
                removeEnrollTab();
            }
            if (studyPostion != -1) {
                // Example: a studying count of 7 gives the base title + "(7)".
                tbs[studyPostion] = titleOfLearing + String.format("(%d)", myStudyStatusCountVo.getStudyingCount());
            }

            if (finishPostion != -1) {
                tbs[finishPostion] = titleOfCompleted + String.format("(%d)", myStudyStatusCountVo.getFinishCount());
            }
            if (enrollPostion != -1) {
                tbs[enrollPostion] = titleOfObligations + String.format("(%d)", myStudyStatusCountVo.getEnrollingCount());
            }
            // This may add or remove the required tab, which shifts the positions, so all titles
            // are pushed to the tab items only afterwards.
            setRequireTabCount(myStudyStatusCountVo.getStudyingRequireCourseCount());

            // Every tab item gets its title from tbs at the same index.
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                mTabItems[i].setTabTitle(tbs[i]);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears and drops the sub-fragment list on destroy.
        if (mStudyMineSubFragment != null) {
            mStudyMineSubFragment.clear();
            mStudyMineSubFragment = null;
        }
    }
}
