/*
 * Shows one specialty plan: a header whose right side is either a grade-year picker or an
 * archive/share menu, a cover logo, and a tab pager of child pages. It first works out which plan
 * and start year to show, using the planId argument, the cached enrolment list, or the remote
 * list. It then publishes that choice as a shared UserPlanEnrollInfo over EventBus so other
 * components can load for it. Plan details come back through received events and fill in the
 * title, logo, share text and enrolment area. Loading starts in afterCreate when isUserLogin
 * reports false, and otherwise once on the first onReadyResume. Archive and share fetch the
 * project domain on first use and keep it in mProjectCode.
 */
package com.nd.hy.android.elearning.specialtycourse.view.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.evaluation.utils.ToastUtil;
import com.nd.hy.android.elearning.specialtycourse.module.CollegeInfo;
import com.nd.hy.android.elearning.specialtycourse.module.EnrollVo;
import com.nd.hy.android.elearning.specialtycourse.module.ProjectInfo;
import com.nd.hy.android.elearning.specialtycourse.module.UserPlanEnrollInfo;
import com.nd.hy.android.elearning.specialtycourse.module.UserSpecialtyPlanVo;
import com.nd.hy.android.elearning.specialtycourse.request.exception.SysException;
import com.nd.hy.android.elearning.specialtycourse.store.GetShareUrlStore;
import com.nd.hy.android.elearning.specialtycourse.store.UserPlanEnrollInfoStore;
import com.nd.hy.android.elearning.specialtycourse.utils.AppFactoryConfWrapper;
import com.nd.hy.android.elearning.specialtycourse.utils.AuthUtils;
import com.nd.hy.android.elearning.specialtycourse.utils.PictureAdaptiveUtil;
import com.nd.hy.android.elearning.specialtycourse.utils.PreferencesUtil;
import com.nd.hy.android.elearning.specialtycourse.utils.StringUtil;
import com.nd.hy.android.elearning.specialtycourse.view.adapter.SpecHomeTabFragmentAdapter;
import com.nd.hy.android.elearning.specialtycourse.view.base.BaseFragment;
import com.nd.hy.android.elearning.specialtycourse.widget.TopMenuDialog;
import com.nd.hy.android.elearning.specialtycourse.widget.stickylistheaders.custom.ElSpecCommonStateView;
import com.nd.hy.android.elearning.specialtycourse.widget.stickylistheaders.custom.ElSpecHeaderMenuPopupWindow;
import com.nd.hy.android.elearning.specialtycourse.widget.stickylistheaders.custom.SimpleHeader;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * Implements PopMenuListener so that the grade-year popup opened from the header reports the
 * picked year back through onPopMenuClick.
 */
public class EscSpecialtyDetailFragment extends BaseFragment implements ElSpecHeaderMenuPopupWindow.PopMenuListener {

    private ElSpecCommonStateView mCommonStateView;
    private TabLayout mslTab;
    private ViewPager mVp;
    private ImageView mIvLogo;
    private SpecHomeTabFragmentAdapter mFragmentPageAdapter;
    private View mVMask;
    private FrameLayout mFlEnroll;

    private RelativeLayout mRlEmptyAll;
    private PictureAdaptiveUtil pictureAdaptiveUtil;

    /**
     * When non-blank, planId makes requestUserPlanEnrollInfo build the selection directly with no
     * store lookup, and it is put into the archive, share and cmp URLs.
     */
    @Restore("key_plan_id")
    private String planId;
    @Restore("key_specialty_id")
    private String specialtyId;
    /**
     * Read only in the 403 fallback of requestUserPlanEnrollInfo, where its start-year list fills
     * the year picker.
     */
    @Restore("key_specialty_all_id")
    private CollegeInfo.Specialty mSpecialty;
    /**
     * A non-zero startYear overrides the year picked from any enrolment list; it is also sent
     * as-is in the share cmp URL.
     */
    @Restore("key_start_year")
    private int startYear;

    /**
     * Set by resetView and passed as the unit id in both enrol component events, so it is null
     * until a plan event has arrived.
     */
    private String userSpecialtyPlanId;

    private TextView mTvHintEnrollNotExist;
    private String mShareWebUrl;
    private String courseTitle;
    private String courseDescribe;
    private String courseLogUrl;

    private SimpleHeader mSimpleHeader;
    /**
     * Years offered in the grade popup. Each load rebuilds it, initHeaderMenuPopWindow sorts it
     * ascending, and the planId route empties it so the header picker never opens.
     */
    private List<Integer> startYearItem = new ArrayList<Integer>();
    private ElSpecHeaderMenuPopupWindow mHeaderMenuPopupWindow;
    /**
     * The current plan/year selection posted to other components. onPopMenuClick changes its year
     * in place rather than replacing the object.
     */
    private UserPlanEnrollInfo mCurrentUserPlanEnrollInfo;
    /**
     * Year last applied. onPopMenuClick compares against it to decide whether the enrol component
     * must be added again.
     */
    private Integer currentYear = 0;

    /**
     * Counts logged-in loads so initLoadLocal runs at most once for each instance, going from 0 to
     * 1.
     */
    int first = 0;

    private String mArchivementUri;
    /**
     * Project domain from getProjectInfo. Once set, archive and share build their URLs without
     * fetching it again.
     */
    private String mProjectCode;

    public static EscSpecialtyDetailFragment newInstance(){
        return new EscSpecialtyDetailFragment();
    }


    public EscSpecialtyDetailFragment() {
    }


    @Override
    protected int getLayoutId() {
        return R.layout.el_esc_specialty_home_fragment;
    }

    @Override
    protected void afterCreate(final Bundle savedInstanceState) {
        initView();
        initEvents();
        initHeaderView();
        initTabViewPager();
        if (!UCManagerUtil.isUserLogin()) {
            if (StringUtil.isBlank(planId)) {
                loadLocalUserPlanEnrollInfo();
            }
            requestUserPlanEnrollInfo();
        }
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        initLoadLocal();
    }

    /**
     * Synchronized together with the first counter, so repeated resumes cannot start the logged-in
     * load twice.
     */
    private synchronized void initLoadLocal() {
        if (UCManagerUtil.isUserLogin() && first == 0) {
            first ++;
            if (StringUtil.isBlank(planId)) {
                loadLocalUserPlanEnrollInfo();
            }
            requestUserPlanEnrollInfo();
        }
    }

    private void initEvents() {
        // On the failure view, a tap shows loading and repeats only the request step, not the
        // local cache read.
        mCommonStateView.setmLoadFailViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommonStateView.showLoading();
                requestUserPlanEnrollInfo();
            }
        });
    }

    /**
     * Makes the enrol component be added only once per selected year. onPopMenuClick resets it
     * when the year actually changes.
     */
    private boolean isTriggerEnrollEvent = false;
    private boolean hasEnrolled = false;

    /**
     * Reads the cached list for specialtyId, wrapped in defer so the store call runs on
     * subscription, under the applyIoSchedulers transformer. It always posts the load-local event,
     * even when nothing was chosen and the posted value is null.
     */
    private void loadLocalUserPlanEnrollInfo() {
        if (!TextUtils.isEmpty(specialtyId)) {

            Observable.defer(new Func0<Observable<List<UserPlanEnrollInfo>>>() {
                @Override
                public Observable<List<UserPlanEnrollInfo>> call() {
                    return UserPlanEnrollInfoStore.get()
                            .bindUserPlanEnrollInfo(specialtyId);
                }
            }).compose(this.<List<UserPlanEnrollInfo>>applyIoSchedulers()).subscribe(new Action1<List<UserPlanEnrollInfo>>() {
                @Override
                public void call(List<UserPlanEnrollInfo> userPlanEnrollInfos) {
                    // The result can arrive after the view or activity is gone; touching views or
                    // getString then would fail.
                    if (mCommonStateView == null || getActivity() == null) {
                        return;
                    }
                    mCommonStateView.showContent();
                    // A start year from the arguments wins over the cached list. currentYear
                    // follows whichever year is chosen.
                    if (startYear != 0) {
                        mCurrentUserPlanEnrollInfo = new UserPlanEnrollInfo();
                        mCurrentUserPlanEnrollInfo.setNodeId(specialtyId);
                        mCurrentUserPlanEnrollInfo.setStartYear(startYear);
                        currentYear = startYear;
                    } else if (userPlanEnrollInfos != null && userPlanEnrollInfos.size() != 0) {
                        // The list is known to be non-empty here, which
                        // getCurrentUserPlanEnrollInfo needs.
                        mCurrentUserPlanEnrollInfo = getCurrentUserPlanEnrollInfo(userPlanEnrollInfos);
                        currentYear = mCurrentUserPlanEnrollInfo.getStartYear();
                    }

                    if (mCurrentUserPlanEnrollInfo != null) {
                        // 设置年级
                        bindHeaderRightGradeSelectView(String.format(getString(R.string.el_spec_user_start_year_suffix), String.valueOf(mCurrentUserPlanEnrollInfo.getStartYear())));
                    }

                    EventBus.postEvent("el_spec_event_load_local_user_specialty_plan", mCurrentUserPlanEnrollInfo);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    showMessage(throwable.getMessage());
                }
            });
        }
    }

    /**
     * Resolves the selection by one of two routes: a planId route with no lookup, or a specialtyId
     * route that asks the store and then posts the refresh event. With both ids blank it does
     * nothing.
     */
    private void requestUserPlanEnrollInfo() {
        if (!StringUtil.isBlank(planId)) {
            if (mCurrentUserPlanEnrollInfo == null) {
                mCurrentUserPlanEnrollInfo = new UserPlanEnrollInfo();
            }
            mCurrentUserPlanEnrollInfo = new UserPlanEnrollInfo();
            mCurrentUserPlanEnrollInfo.setNodeId(specialtyId);
            mCurrentUserPlanEnrollInfo.setStartYear(startYear);
            mCurrentUserPlanEnrollInfo.setPlanId(planId);

            // Posted through a Handler, so the event fires on a later pass of this thread's looper
            // instead of inside this call.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    EventBus.postEvent("el_spec_event_refresh_user_specialty_plan", mCurrentUserPlanEnrollInfo);
                }
            });
            // Shown straight away, because this route has no asynchronous work to wait for.
            mCommonStateView.showContent();

            // 清除年级筛选框选中数据
            startYearItem.clear();
            // 显示归档、分享菜单
            bindHeaderRightScoreSelectView();
        } else if (!TextUtils.isEmpty(specialtyId)) {

            // bindLifecycle ties the subscription to the fragment lifecycle; both the success and
            // error branches post the refresh event.
            bindLifecycle(UserPlanEnrollInfoStore.get().getUserPlanEnrollInfo(specialtyId)).subscribe(new Action1<List<UserPlanEnrollInfo>>() {
                @Override
                public void call(List<UserPlanEnrollInfo> userPlanEnrollInfoList) {
                    if (mCommonStateView == null || getActivity() == null) {
                        return;
                    }
                    mCommonStateView.showContent();
                    // Cleared before refilling so years from an earlier response are not repeated.
                    startYearItem.clear();
                    if (userPlanEnrollInfoList != null && userPlanEnrollInfoList.size() != 0) {
                        for (UserPlanEnrollInfo userPlanEnrollInfo : userPlanEnrollInfoList) {
                            startYearItem.add(userPlanEnrollInfo.getStartYear());
                        }
                        // Must come after the years are collected; it sorts them and creates the
                        // popup the grade header opens.
                        initHeaderMenuPopWindow();
                        if (startYear != 0) {
                            mCurrentUserPlanEnrollInfo = new UserPlanEnrollInfo();
                            mCurrentUserPlanEnrollInfo.setNodeId(specialtyId);
                            mCurrentUserPlanEnrollInfo.setStartYear(startYear);
                            currentYear = startYear;
                        } else {
                            if (userPlanEnrollInfoList.size() == 0) {
                                return;
                            }

                            mCurrentUserPlanEnrollInfo = getCurrentUserPlanEnrollInfo(userPlanEnrollInfoList);
                            currentYear = mCurrentUserPlanEnrollInfo.getStartYear();
                        }
                        //请求数据成功， 通知更新。
                        EventBus.postEvent("el_spec_event_refresh_user_specialty_plan", mCurrentUserPlanEnrollInfo);
                        if (mCurrentUserPlanEnrollInfo != null) {
                            // 设置年级
                            bindHeaderRightGradeSelectView(String.format(getString(R.string.el_spec_user_start_year_suffix), String.valueOf(mCurrentUserPlanEnrollInfo.getStartYear())));
                        }
                    } else if (userPlanEnrollInfoList != null && userPlanEnrollInfoList.size() == 0) {
                        // An empty list from the server shows the empty-state layout and posts no
                        // event.
                        showOffline();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                    // A 403 while isUserLogin reports false falls back to the years carried in
                    // mSpecialty, with the first one as the default. For example, with the list
                    // [2019, 2018], the default is 2019 and the picker shows 2018, 2019.
                    if (throwable != null && throwable instanceof SysException) {
                        SysException se = (SysException)throwable;
                        if (se.getState() == 403 && !UCManagerUtil.isUserLogin()) {
                            if (mCurrentUserPlanEnrollInfo == null) {
                                mCurrentUserPlanEnrollInfo = new UserPlanEnrollInfo();
                            }

                            mCurrentUserPlanEnrollInfo.setNodeId(specialtyId);
                            startYearItem.clear();
                            // 填充年级筛选展示框， 使用年份
                            if (mSpecialty != null && mSpecialty.getStartYearList() != null && mSpecialty.getStartYearList().size() > 0) {
                                mCurrentUserPlanEnrollInfo.setStartYear(mSpecialty.getStartYearList().get(0));
                                for (Integer year :  mSpecialty.getStartYearList()) {
                                    startYearItem.add(year);
                                }
                            }

                            initHeaderMenuPopWindow();
                            if (mCurrentUserPlanEnrollInfo != null) {
                                // 设置年级
                                bindHeaderRightGradeSelectView(String.format(getString(R.string.el_spec_user_start_year_suffix), String.valueOf(mCurrentUserPlanEnrollInfo.getStartYear())));
                            }
                        }
                    }

                    // Posted for every error, so listeners can receive the previous selection or
                    // null.
                    EventBus.postEvent("el_spec_event_refresh_user_specialty_plan", mCurrentUserPlanEnrollInfo);

                    // The error text is shown only to logged-in users; the 403 fallback stays
                    // silent.
                    if (UCManagerUtil.isUserLogin()) {
                        showMessage(throwable.getMessage());
                    }

                }
            });
        }
    }

    /**
     * Sorts the given list in place by start year, newest first. It picks the first enrolled
     * entry, else the entry for the current calendar year, else index 0, the newest year. Example:
     * years 2017, 2019, 2018 with none enrolled and the clock in 2018 sort to 2019, 2018, 2017 and
     * give 2018. In 2025 the same list gives 2019. The list must not be empty.
     */
    private UserPlanEnrollInfo getCurrentUserPlanEnrollInfo(List<UserPlanEnrollInfo> userPlanEnrollInfoList) {
        if (userPlanEnrollInfoList.size() != 1) {
            Collections.sort(userPlanEnrollInfoList, new Comparator<UserPlanEnrollInfo>() {
                @Override
                public int compare(UserPlanEnrollInfo userPlanEnrollInfoOne, UserPlanEnrollInfo userPlanEnrollInfoTwo) {
                    // The comparator returns -1 when the first year is larger, which gives
                    // descending order.
                    return (userPlanEnrollInfoOne.getStartYear() > userPlanEnrollInfoTwo.getStartYear()) ? -1 :
                            (userPlanEnrollInfoOne.getStartYear() == userPlanEnrollInfoTwo.getStartYear()) ? 0 : 1;
                }
            });
            //先判断有没有是我们的已报名的年份，有那么就默认展示这个
            int i = 0;
            int size = userPlanEnrollInfoList.size();
            int index = 0;
            boolean userHasEnrolled = false;
            for (i = 0; i < size; i++) {
                if (userPlanEnrollInfoList.get(i).getHaveEnrolled()) {
                    index = i;
                    userHasEnrolled = true;
                    break;
                }
            }

            if (!userHasEnrolled) {
                Calendar calendar = Calendar.getInstance();
                int currentYear = calendar.get(Calendar.YEAR);
                for (i = 0; i < size; i++) {
                    if (currentYear == userPlanEnrollInfoList.get(i).getStartYear()) {
                        index = i;
                        break;
                    }
                }
            }

            return userPlanEnrollInfoList.get(index);
        } else {
            return userPlanEnrollInfoList.get(0);
        }
    }

    /**
     * Both branches set the default placeholder. A blank URL still goes through Glide, so the view
     * shows the placeholder rather than an earlier image.
     */
    private void initLogo(String coverUrl) {
        if (StringUtil.isNotBlank(coverUrl)) {
            Glide.with(this).load(FixedEbpUrl.from(coverUrl)).placeholder(R.drawable.el_spec_default_2).into(mIvLogo);
        } else {
            Glide.with(this).load("").placeholder(R.drawable.el_spec_default_2).into(mIvLogo);
        }
    }


    private void initTabViewPager() {
        // Uses the child fragment manager so the tab pages belong to this fragment.
        // setupWithViewPager then makes the tabs follow the adapter's pages.
        mFragmentPageAdapter = new SpecHomeTabFragmentAdapter(getActivity(), getChildFragmentManager());
        mVp.setAdapter(mFragmentPageAdapter);
        mslTab.setupWithViewPager(mVp);
    }


    private void initHeaderView() {
        mSimpleHeader.setVisibility(View.VISIBLE);
        mSimpleHeader.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes the whole host activity.
                getActivity().finish();
            }
        });
    }

    /**
     * 设置屏幕右上角展示年级;并且点击的时候显示可供筛选的弹出框
     */
    private void bindHeaderRightGradeSelectView(String headerRightText) {
        // Replaces whatever sat on the header's right with year text. The click does nothing until
        // there are years and a popup. The mask shown here is hidden again by the popup's dismiss
        // listener.
        mSimpleHeader.bindRightView(0, headerRightText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果没有可供选择的年级，那么就不弹出
                if (startYearItem == null || startYearItem.size() == 0) {
                    return;
                }

                if (mHeaderMenuPopupWindow != null) {
                    mVMask.setVisibility(View.VISIBLE);
                    mHeaderMenuPopupWindow.initPop(startYearItem,
                            EscSpecialtyDetailFragment.this);
                    mHeaderMenuPopupWindow.showPopupWindow(mSimpleHeader);
                }
            }
        });
    }

    /**
     * 设置屏幕右上角菜单按钮;点击的时候弹出归档、分享菜单
     */
    private void bindHeaderRightScoreSelectView() {
        // Menu position 0 opens the archive and position 1 opens share. Both run only when
        // AuthUtils.goLogin returns false.
        mSimpleHeader.bindRightView(R.drawable.general_top_icon_bill, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopMenuDialog.open(getActivity(), new TopMenuDialog.MenuClick() {
                    @Override
                    public void clickMenu(int position) {
                        if (!AuthUtils.goLogin(getActivity())) {
                            if (position == 0) {
                                checkArchivement();

                            }

                            if (position == 1) {
                                shareCourse();
                            }
                        }
                    }
                });

            }
        });
    }

    private void initView() {
        mSimpleHeader = findViewCall(R.id.mHeaderView);
        mCommonStateView = findViewCall(R.id.ele_fl_common_state_learning);
        mIvLogo = findViewCall(R.id.el_spec_home_logo);
        mVp = findViewCall(R.id.vp_el_spec_home);
        mslTab = findViewCall(R.id.tab_layout_spec_home);
        try {
            // Skin colours are optional. Any failure is logged at debug level and the tabs keep
            // their layout colours.
            mslTab.setSelectedTabIndicatorColor(CommonSkinUtils.getColor(getActivity(), R.color.navigation_title_second_line_color));
            mslTab.setTabTextColors(
                    CommonSkinUtils.getColor(getActivity(), R.color.navigation_title_second_color),
                    CommonSkinUtils.getColor(getActivity(), R.color.navigation_title_second_pressed_color));
        } catch (Exception e) {
            Ln.d(e.getMessage());
        }

        mVMask = findViewCall(R.id.v_el_spec_mask_view);
        pictureAdaptiveUtil = new PictureAdaptiveUtil(getActivity());
        // Resizes the logo before any image is loaded into it.
        pictureAdaptiveUtil.resizeView(mIvLogo);
        mCommonStateView.setLoadFailTipText(AppContextUtil.getString(R.string.el_spec_load_fail_clicl_retry));
        mFlEnroll = findViewCall(R.id.fl_el_spec_enroll);
        mTvHintEnrollNotExist = findViewCall(R.id.tv_hint_enroll_not_exist);
        mRlEmptyAll = findViewCall(R.id.rl_empty_all);
        // Starts in the content state. Loads only switch to loading through the retry tap.
        mCommonStateView.showContent();
    }

    /**
     * Does nothing on an empty year list. Otherwise it sorts the years and creates the popup once,
     * reusing it on later loads.
     */
    private void initHeaderMenuPopWindow() {
        if (startYearItem == null || startYearItem.size() == 0) {
            return;
        }
        convertStartYear();

        if (mHeaderMenuPopupWindow == null) {
            mHeaderMenuPopupWindow = new ElSpecHeaderMenuPopupWindow(getActivity());
            mHeaderMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The mask behind the popup is hidden whenever the popup closes, whether
                    // through onPopMenuClick or otherwise.
                    mVMask.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Sorts ascending for display, the opposite of getCurrentUserPlanEnrollInfo. For example,
     * [2019, 2017, 2018] becomes [2017, 2018, 2019].
     */
    private void convertStartYear() {
        Collections.sort(startYearItem, new Comparator<Integer>() {
            @Override
            public int compare(Integer integerOne, Integer integerTwo) {
                return (integerOne.intValue() > integerTwo.intValue()) ? 1 : (integerOne.intValue() == integerTwo.intValue()) ? 0 : -1;
            }
        });
    }


    /**
     * Needs mCurrentUserPlanEnrollInfo to be set, which is true whenever the grade header that
     * opens the popup was bound. It updates the shared selection and the header text, posts
     * refresh and show-loading, and closes the popup. Example: with currentYear 2018, picking 2019
     * re-arms the enrol trigger and sets currentYear to 2019; picking 2018 again leaves both
     * unchanged.
     */
    @Override
    public void onPopMenuClick(Integer startYear) {
        //更改startYear
        mCurrentUserPlanEnrollInfo.setStartYear(startYear);
        mSimpleHeader.getmTvRight().setText(String.format(getString(R.string.el_spec_user_start_year_suffix), String.valueOf(startYear)));
        // 更新UserSpecialtyPlan
        EventBus.postEvent("el_spec_event_refresh_user_specialty_plan", mCurrentUserPlanEnrollInfo);

        EventBus.postEvent("el_spec_event_show_loading");
        mHeaderMenuPopupWindow.dismiss();
        if (currentYear.intValue() != startYear.intValue()) {
            isTriggerEnrollEvent = false;
            currentYear = startYear;
        }
    }

    /**
     * Runs on the refresh-logo event. Title, cover URL and description are kept for the share
     * dialog, and the plan id for the enrol events.
     */
    @ReceiveEvents(name = {"el_spec_event_refresh_logo"})
    private void resetView(UserSpecialtyPlanVo userSpecialtyPlanVo) {
        if (userSpecialtyPlanVo != null) {
            mSimpleHeader.setCenterText(courseTitle = userSpecialtyPlanVo.getTitle());
            userSpecialtyPlanId = userSpecialtyPlanVo.getSpecialtyPlanId();
            initLogo(courseLogUrl = userSpecialtyPlanVo.getCoverUrl());
            courseDescribe = userSpecialtyPlanVo.getDescribe();
            // 各种按钮显示策略
            enrollBtnDisplayStrategy(userSpecialtyPlanVo);
        }
    }

    /**
     * Hides the enrol area when there is no enrol data, the enrol type is 0, or the user has
     * enrolled. Otherwise it shows the area and, on the first time for this year, adds the enrol
     * component if it exists or shows a hint if not. It sends a refresh in every shown case.
     * Either way, hasEnrolled is posted afterwards.
     */
    private void enrollBtnDisplayStrategy(UserSpecialtyPlanVo userSpecialtyPlanVo) {
        EnrollVo enrollVo = userSpecialtyPlanVo.getEnroll();
        if (enrollVo == null || (enrollVo.getEnrollType() == 0) || userSpecialtyPlanVo.getHaveEnrolled()) {
            mFlEnroll.setVisibility(View.GONE);
            hasEnrolled = true;
        } else {
            mFlEnroll.setVisibility(View.VISIBLE);
            hasEnrolled = false;

            if (!isTriggerEnrollEvent) {
                if (AppFactory.instance().getIApfComponent().componentExist("com.nd.sdp.component.elearn-enroll")) {
                    triggerEnrollEvent();
                    isTriggerEnrollEvent = true;
                } else {
                    mTvHintEnrollNotExist.setVisibility(View.VISIBLE);
                }
            }

            triggerRefreshEnrollEvent();
        }

        EventBus.postEvent("EL_SPEC_EVENT_HAS_ENROLLED", hasEnrolled);
    }

    /**
     * Asks the enrol component to put its view into fl_el_spec_enroll inside this activity. The
     * fragment's hashCode identifies this host in later refreshes.
     */
    private void triggerEnrollEvent() {
        MapScriptable param = new MapScriptable<>();
        param.put("KEY_ELENROLL_CONTAINER", getActivity());
        param.put("KEY_ELENROLL_UNIT_ID", userSpecialtyPlanId);
        param.put("KEY_ELENROLL_TARGET_HASHCODE", hashCode());
        param.put("KEY_ELENROLL_CONTAINER_ID", R.id.fl_el_spec_enroll);

        AppFactory.instance().triggerEvent(getActivity(), "ELENROLL_ADD_ENROLL_WHOLE", param);
    }

    /**
     * Sends the same unit id and hashCode as triggerEnrollEvent, so the refresh reaches the enrol
     * view this fragment added.
     */
    private void triggerRefreshEnrollEvent() {
        MapScriptable param = new MapScriptable<>();
        param.put("KEY_ELENROLL_UNIT_ID", userSpecialtyPlanId);
        param.put("KEY_ELENROLL_TARGET_HASHCODE", hashCode());

        AppFactory.instance().triggerEvent(getActivity(), "ELENROLL_ENROLL_REFRESH", param);
    }


    /**
     * Status 1 hides the empty-state layout; any other status shows it. Null data or an
     * uninitialised view is ignored.
     */
    @ReceiveEvents(name = {"el_spec_event_train_info"})
    private void updateView(UserSpecialtyPlanVo userSpecialtyPlanVo) {
        if (userSpecialtyPlanVo != null && mRlEmptyAll != null) {
            if (userSpecialtyPlanVo.getStatus() == 1) {
                mRlEmptyAll.setVisibility(View.GONE);
            } else {
                mRlEmptyAll.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showOffline() {
        if (mRlEmptyAll != null) {
            mRlEmptyAll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 数据归档
     */
    private void checkArchivement() {
        if (!TextUtils.isEmpty(mProjectCode)) {
            constructArchivementUri();
            if (!TextUtils.isEmpty(mArchivementUri)) {
                WebActivity.loadArchivement(getActivity(), mArchivementUri);
                User user = AuthUtils.self();
                if (user != null) {
                    PreferencesUtil.saveBoolean(user.getUid() + "", false);
                }
            }
        } else {
            getProjectInfo(0);
        }
    }

    /**
     * 构造归档地址
     */
    private void constructArchivementUri() {
        if (AuthUtils.isGuest()) {
            mArchivementUri = null;
        } else {
            User user = AuthUtils.self();
            boolean show = true;
            if (user != null) {
                show = PreferencesUtil.getBoolean(user.getUid() + "");
            }
            // 手机端归档地址
            mArchivementUri = mProjectCode + "/admin/mobile/" + planId + "?show=" + show;
        }
    }

    /**
     * Appends the project domain right after the configured host, then specialty/plan/ and the
     * planId. Example: domain d and planId p add "d/specialty/plan/p".
     */
    private void constructShareUrl() {
        StringBuffer url = new StringBuffer();
        url.append(AppFactoryConfWrapper.get().getHostByPlan());
        url.append(mProjectCode).append("/").append("specialty").append("/").append("plan").append("/").append(planId);
        mShareWebUrl = url.toString() ;
    }

    /**
     * With no current user it returns silently. A false isCanShare shows an invalid-share toast.
     * Otherwise the domain is fetched first if it is still unknown.
     */
    private void shareCourse() {
        if (!loginValidate()) {
            return;
        }
        if (isCanShare()) {
            if (TextUtils.isEmpty(mProjectCode)) {
                getProjectInfo(1);
            } else {
                constructShareUrl();
                goShareDialog();
            }
        } else {
            ToastUtil.toast(getActivity(), getResources().getString(R.string.el_spec_share_invalid));
        }
    }

    /**
     * 获取projectInfo  serverType代表什么类型  0：归档   1:分享
     */
    private void getProjectInfo(final int serverType) {
        bindLifecycle(GetShareUrlStore.get().getProjectInfo(ElearningConfigs.getProjectId()))
                .subscribe(new Action1<ProjectInfo>() {
                    @Override
                    public void call(ProjectInfo projectInfo) {
                        if (projectInfo != null) {
                            mProjectCode = projectInfo.getDomain();
                            if (serverType == 0) {
                                constructArchivementUri();
                                if (TextUtils.isEmpty(mArchivementUri)) {
                                    return;
                                }
                                WebActivity.loadArchivement(getActivity(), mArchivementUri);
                                User user = AuthUtils.self();
                                if (user != null) {
                                    PreferencesUtil.saveBoolean(user.getUid() + "", false);
                                }
                            }

                            if (serverType == 1) {
                                constructShareUrl();
                                goShareDialog();
                            }

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.toast(getActivity(), getResources().getString(R.string.el_spec_projectcode_get_fail));
                    }
                });
    }

    /**
     * mShareWebUrl must already be built by constructShareUrl. Null title, description and cover
     * become empty strings. The cmp URL embeds planId and startYear as they stand, for example
     * planId=p&startYear=0 when no year was passed in.
     */
    private void goShareDialog() {
        Context context = getActivity();
        MapScriptable<String, String> map = new MapScriptable<>();
        map.put("shareTitle", courseTitle == null ? "" : courseTitle);
        map.put("shareContent", courseDescribe == null ? "" : courseDescribe);
        map.put("shareImgURL", courseLogUrl == null ? "" : courseLogUrl);
        map.put("shareJumpWebURL", mShareWebUrl);
        map.put("shareJumpCmpURL",
                String.format("cmp://com.nd.sdp.component.ele-specialty-course/detail?planId=%1$s&startYear=%2$s", planId, startYear));
        EleAppFactory.getInstance().triggerEvent(context, "com.nd.sdp.component.elearning-share", "event_ele_social_share_on_menu", map);
    }

    /**
     * Checks only that a current user object exists.
     */
    private boolean loginValidate() {
        return UCManager.getInstance().getCurrentUser() != null;
    }

    /**
     * Used by shareCourse to choose between sharing and the invalid-share toast.
     */
    private boolean isCanShare() {
        return UCManagerUtil.isUserLogin();
    }

}
