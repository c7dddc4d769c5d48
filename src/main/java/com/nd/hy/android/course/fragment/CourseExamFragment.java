/*
 * Shows the exam list of one course in a pull-to-refresh RecyclerView and opens the chosen exam.
 * createTabItem puts the course id into the tab's arguments. afterCreate builds a
 * RefreshAndLoadMoreUtil whose overrides read CourseExamStore for that course and the current user
 * and turn each CourseExam page into CourseExamVM rows; it then loads stored data and asks for a
 * network refresh. Taps arrive as the "exam_item_clicked" event and pass login and auto-enrolment
 * checks before gotoExam launches a preparation screen. gotoExam sets isGoExam, and onReadyResume
 * refreshes again when it sees that flag or a changed user id.
 */
package com.nd.hy.android.course.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bridge.ann.ExportMethod;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.course.intermediary.CourseExamListIntermediay;
import com.nd.hy.android.course.model.CourseExamVM;
import com.nd.hy.android.course.model.converter.CourseExamConverter;
import com.nd.hy.android.course.utils.CmpLaunchUtil;
import com.nd.hy.android.course.utils.CourseAnalyticsUtil;
import com.nd.hy.android.course.utils.CourseLoginValidateUtil;
import com.nd.hy.android.course.utils.RefreshAndLoadMoreUtil;
import com.nd.hy.android.course.utils.ToastUtil;
import com.nd.hy.android.course.utils.UCManagerUtil;
import com.nd.hy.android.course.view.CommonStateView;
import com.nd.hy.android.elearning.course.data.model.CourseExam;
import com.nd.hy.android.elearning.course.data.store.CourseAccessStore;
import com.nd.hy.android.elearning.course.data.store.CourseExamStore;
import com.nd.hy.android.platform.course.core.views.common.StudyTabItem;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 考试列表
 */
public class CourseExamFragment extends BaseCourseFragment {

    private static final String COURSE_ID = "course_id";
    @Restore(COURSE_ID)
    private String mCourseId;
    /**
     * User id seen at the last refresh; it is null until the first onReadyResume, so that first
     * resume always refreshes.
     */
    @Restore
    private String mUserId = null;
    /**
     * Set by gotoExam so that returning from an exam screen triggers one fresh request in
     * onReadyResume, which then clears it.
     */
    @Restore
    private boolean isGoExam;
    private SwipeRefreshLayout mSrlCourseList;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRvCourseExamList;
    private CourseExamListIntermediay mCourseExamListIntermediay;
    private CommonStateView mCommonState;
    private RefreshAndLoadMoreUtil mRefreshAndLoadMoreUtil;
    private Subscription mAccessSubscription;

    /**
     * Builds a tab descriptor rather than a fragment: the course id travels in the arguments under
     * COURSE_ID, and the tab is created with auto-show off.
     */
    public static StudyTabItem createTabItem(String courseId) {
        Bundle args = new Bundle();
        args.putSerializable(COURSE_ID, courseId);
        StudyTabItem tabItem = new StudyTabItem();
        tabItem.setArguments(args);
        tabItem.setFragmentClazz(CourseExamFragment.class);
        tabItem.setTitleResId(R.string.course_str_course_Exam);
        tabItem.setAutoShow(false);
        return tabItem;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.course_fragment_course_exam_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run first because setView, query and request all use the helper and views
        // it creates; query loads stored data before request starts a network refresh.
        initView();
        initListener();
        setView();
        query();
        request();
    }

    @Override
    public void onDestroyView() {
        unRegister();
        // Cancels a pending auto-enrolment so its callback cannot launch an exam or show a toast
        // after the view is gone.
        if (mAccessSubscription != null) {
            mAccessSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        register();
        String strUserId = UCManagerUtil.getUserId();
        // Refreshes in three cases: first resume (mUserId null), a different logged-in user, or a
        // return from gotoExam. Example: user A resumes and mUserId becomes A; after switching to
        // B, B differs from A, so the list reloads for B.
        if(mUserId == null || !strUserId.equals(mUserId) || isGoExam) {
            this.mUserId = strUserId;
            request();
            isGoExam = false;
        }
    }

    /**
     * Exported under this name for callers through MethodBridge; the null check lets it run before
     * initView has built the helper.
     */
    @ExportMethod(name = "com.nd.hy.android.course.fragment.CourseExamFragment.request")
    public void request(){
        if(mRefreshAndLoadMoreUtil != null) {
            mRefreshAndLoadMoreUtil.requestRefresh();
        }
    }

    private void initView() {
        final FragmentActivity activity = getActivity();
        mSrlCourseList = (SwipeRefreshLayout) findViewCall(R.id.ele_srl_course_list);
        mRvCourseExamList = (RecyclerView) findViewCall(R.id.ele_rv_course_exam_list);
        mCommonState = (CommonStateView) findViewCall(R.id.ele_common_state);
        mSrlCourseList.setVisibility(View.VISIBLE);
        mLinearLayoutManager = new LinearLayoutManager(activity);
        mCourseExamListIntermediay = new CourseExamListIntermediay(activity);

        // Page size 20 goes to the helper; the overrides below tell it where stored and network
        // data come from and how one CourseExam becomes list rows.
        mRefreshAndLoadMoreUtil = new RefreshAndLoadMoreUtil<CourseExam, List<CourseExamVM>>(activity, mRvCourseExamList, mLinearLayoutManager, mCourseExamListIntermediay, 20) {
            @Override
            public List getItems(List<CourseExamVM> courseExamVMs) {
                // The converted list is already the row list, so it is returned as is.
                return courseExamVMs;
            }

            @Override
            public int getTotal(CourseExam courseExam) {
                return courseExam.getTotal();
            }

            @Override
            public Observable<CourseExam> getQueyObservable() {
                // The user id is read on every call instead of being captured, so after a user
                // switch the store is keyed by the new user.
                return CourseExamStore.get(mCourseId, UCManagerUtil.getUserId()).query();
            }

            @Override
            public Observable<CourseExam> getRequestObservable(int offset, int limit) {
                return CourseExamStore.get(mCourseId, UCManagerUtil.getUserId()).network(offset, limit);
            }

            @Override
            public List<CourseExamVM> mapObservableT(CourseExam courseExam) {
                // A new converter is made for each page; it needs the activity to build the rows.
                return new CourseExamConverter().convertToList(activity, courseExam);
            }
        };
    }

    private void initListener() {

    }

    private void setView() {
        mSrlCourseList.setColorSchemeResources(R.color.ele_cs_refresh_color_scheme);
        mRefreshAndLoadMoreUtil.setRefreshView(mSrlCourseList);
        mRefreshAndLoadMoreUtil.setCommonStateView(mCommonState);
    }

    private void query() {
        if (mRefreshAndLoadMoreUtil != null) {
            mRefreshAndLoadMoreUtil.query();
        }
    }

    @ReceiveEvents(name = "exam_item_clicked")
    public void onExamItemClicked(CourseExamVM courseExamVM) {
        // Decision order: null is ignored. A clickable item needs a logged-in user, then either
        // goes through auto-enrolment first (isNeedAutoAccess) or launches directly; without login
        // a login dialog appears. A non-clickable item shows the enrol hint only when the user is
        // not registered; otherwise the tap does nothing.
        if (courseExamVM != null) {
            if (courseExamVM.enableClick) {
                if (UCManagerUtil.isUserLogin()) {
                    if(courseExamVM.isNeedAutoAccess){
                        requestAccess(courseExamVM);
                    }else {
                        gotoExam(courseExamVM.id, courseExamVM.examSourceType, courseExamVM.businessType);
                    }
                } else {
                    CourseLoginValidateUtil.showLoginDialog(getActivity().getSupportFragmentManager());
                }
            } else if (!courseExamVM.isRegist) {
                ToastUtil.showSignToast(R.string.course_enroll_hint_choice_enroll);
            }
        }
    }

    private void requestAccess(final CourseExamVM courseExamVM){
        Log.d("onExamItemClicked", "自动报名 -->");
        // The enrolment call runs on the io scheduler and delivers on the main thread because
        // gotoExam and the toast touch the UI. The String result is unused: any success goes
        // straight to the exam, and any error only shows the auto-access failure toast.
        mAccessSubscription = CourseAccessStore.get(mCourseId).network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String s) {
                                gotoExam(courseExamVM.id, courseExamVM.examSourceType, courseExamVM.businessType);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   ToastUtil.showSignToast(R.string.course_exam_auto_access_error);
                               }
                           }
                );
    }

    private void gotoExam(String examId, int examSourceType, String businessType) {
        CourseAnalyticsUtil.ele2CourseToexam();
        // examSourceType 1 picks offline or online preparation by businessType. For example, (1,
        // "offline_exam") opens offline, and 1 with any other or a null businessType opens online;
        // any other source type opens the standard preparation.
        if (examSourceType == 1) {
            if ("offline_exam".equals(businessType)) {
                CmpLaunchUtil.cmpLaunchOfflineExamPreparation(getActivity(), examId);
            } else {
                CmpLaunchUtil.cmpLaunchOnlineExamPreparation(getActivity(), examId);
            }
        } else {
            CmpLaunchUtil.cmpLaunchStandardExamPreparation(getActivity(), examId);
        }
        // Set after launching so the next onReadyResume reloads the list.
        isGoExam = true;
    }

    private void register() {
        // Called on each resume and undone in onDestroyView, so the exported request method is
        // reachable through MethodBridge from then until the view is destroyed.
        MethodBridge.registerAnnotatedClass(this);
    }

    private void unRegister() {
        MethodBridge.unregisterAnnotatedClass(this);
    }
}
