/*
 * Shows a course's exams as a pull-to-refresh list and sends a tapped exam to the matching exam
 * launcher. A RefreshAndLoadMoreUtil built in initView does the data work: its query reads stored
 * data through CourseExamStore, its refresh calls the network with an offset and limit, and it
 * converts each BusinessCourseExam into CourseExamVM rows. The fragment only triggers query and
 * refresh. Each resume registers the fragment with MethodBridge, which makes the exported request
 * callable from outside. A resume also refreshes when the signed-in user changed or when gotoExam
 * has set isGoExam. Taps arrive as "exam_item_clicked" events.
 */
package com.nd.hy.android.lesson.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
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
import com.nd.hy.android.lesson.core.utils.CourseAnalyticsUtil;
import com.nd.hy.android.lesson.core.views.base.BaseCourseFragment;
import com.nd.hy.android.lesson.core.views.common.StudyTabItem;
import com.nd.hy.android.lesson.core.views.widget.CommonStateView;
import com.nd.hy.android.lesson.data.model.BatchResultVoBusinessCourseUserVo;
import com.nd.hy.android.lesson.data.model.BusinessCourseExam;
import com.nd.hy.android.lesson.data.store.BatchResultVoBusinessCourseUserVoStore;
import com.nd.hy.android.lesson.data.store.CourseExamStore;
import com.nd.hy.android.lesson.intermediary.CourseExamListIntermediay;
import com.nd.hy.android.lesson.model.CourseExamVM;
import com.nd.hy.android.lesson.model.converter.CourseExamConverter;
import com.nd.hy.android.lesson.utils.CmpLaunchUtil;
import com.nd.hy.android.lesson.utils.CourseLoginValidateUtil;
import com.nd.hy.android.lesson.utils.MethodBridgeUtil;
import com.nd.hy.android.lesson.utils.RefreshAndLoadMoreUtil;
import com.nd.hy.android.lesson.utils.ToastUtil;
import com.nd.hy.android.lesson.utils.UCManagerUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 课程考试列表fragment
 */

public class CourseExamFragment extends BaseCourseFragment {
    private static final String COURSE_ID = "course_id";
    @Restore(COURSE_ID)
    private String mCourseId;
    /**
     * Starts null, so the first onReadyResume always refreshes and records the current user id.
     */
    @Restore
    private String mUserId = null;
    /**
     * Set by gotoExam and cleared by onReadyResume once it has refreshed, so returning from an
     * exam reloads the list once.
     */
    @Restore
    private boolean isGoExam;

    private SwipeRefreshLayout mSrlCourseList;
    private RecyclerView mRvCourseExamList;
    private LinearLayoutManager mLinearLayoutManager;
    private CommonStateView mCommonState;
    private RefreshAndLoadMoreUtil<BusinessCourseExam, List<CourseExamVM>> mRefreshAndLoadMoreUtil;
    private CourseExamListIntermediay mCourseExamListIntermediay;
    private NestedScrollView mCommonStateLayout;

    /**
     * The course id travels in the tab's arguments under COURSE_ID. The tab is created with
     * auto-show turned off and always opens this fragment class.
     */
    public static StudyTabItem createTabItem(String courseId) {
        Bundle args = new Bundle();
        args.putSerializable(COURSE_ID, courseId);
        StudyTabItem tab = new StudyTabItem();
        tab.setArguments(args);
        tab.setFragmentClazz(CourseExamFragment.class);
        tab.setTitleResId(R.string.e_lesson_str_course_Exam);
        tab.setAutoShow(false);

        return tab;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_lesson_fragment_course_exam_list;
    }

    @Override
    protected void onFirstCreate(Bundle savedInstanceState) {
        initView();
        initListener();
        setView();
        query();
        request();
    }

    @Override
    public void onDestroy() {
        // Undoes the MethodBridge registration made on every resume. It runs before super so no
        // bridge call reaches a fragment that is being torn down.
        unRegister();
        super.onDestroy();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        register();
        // Read on every resume so that a login switch made on another screen is noticed here.
        final String changeUserId = UCManagerUtil.getUserId();
        // 第一种：如果登录用户变了，就刷新一下数据
        // 第二种：状态变成了已未登录，也刷新一下数据。
        if ( mUserId == null || !changeUserId.equals(mUserId) || isGoExam ) {
            mUserId = changeUserId;
            request();
            isGoExam = false;
        }
    }

    /**
     * Exposed to other modules under this name, but only while registered, that is after
     * onReadyResume. It does nothing until initView has built the helper.
     */
    @ExportMethod(name = "com.nd.hy.android.lesson.fragment.CourseExamFragment.request")
    public void request() {
        if (mRefreshAndLoadMoreUtil != null) {
            mRefreshAndLoadMoreUtil.requestRefresh();
        }
    }

    private void initView() {
        final FragmentActivity activity = getActivity();
        mSrlCourseList = (SwipeRefreshLayout) findViewCall(R.id.ele_srl_course_list);
        mRvCourseExamList = (RecyclerView) findViewCall(R.id.ele_rv_course_exam_list);
        mCommonState = (CommonStateView) findViewCall(R.id.ele_common_state);
        mCommonStateLayout = (NestedScrollView) findViewCall(R.id.note_state_layout);
        mSrlCourseList.setVisibility(View.VISIBLE);

        mLinearLayoutManager = new LinearLayoutManager(activity);
        mCourseExamListIntermediay = new CourseExamListIntermediay(activity);
        // This anonymous subclass supplies the helper's data sources and the mapping to list rows.
        // The 20 is passed through unchanged.
        mRefreshAndLoadMoreUtil = new RefreshAndLoadMoreUtil<BusinessCourseExam, List<CourseExamVM>>
                (activity, mRvCourseExamList, mLinearLayoutManager, mCourseExamListIntermediay, 20) {
            @Override
            public List getItems(List<CourseExamVM> courseExamVMs) {
                return courseExamVMs;
            }

            @Override
            public int getTotal(BusinessCourseExam courseExam) {
                return courseExam.getTotal();
            }

            @Override
            public Observable<BusinessCourseExam> getQueyObservable() {
                // The user id is read at call time, so the store key follows whoever is signed in
                // at that moment.
                return CourseExamStore.get(mCourseId, UCManagerUtil.getUserId()).query();
            }

            @Override
            public Observable<BusinessCourseExam> getRequestObservable(int offset, int limit) {
                return CourseExamStore.get(mCourseId, UCManagerUtil.getUserId()).network(offset, limit);
            }

            @Override
            public List<CourseExamVM> mapObservableT(BusinessCourseExam courseExam) {
                return new CourseExamConverter().convertToList(activity, courseExam);
            }
        };
    }


    private void initListener() {
        mCommonState.setStateListener(new CommonStateView.IStateListener() {
            @Override
            public void onStateChanged(int state) {
                // State 7 from CommonStateView hides the surrounding scroll container. Every other
                // state shows it again.
                if (state == 7) {
                    mCommonStateLayout.setVisibility(View.GONE);
                } else {
                    mCommonStateLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setView() {
        mSrlCourseList.setColorSchemeResources(R.color.ele_lesson_refresh_color_scheme);

        mRefreshAndLoadMoreUtil.setRefreshView(mSrlCourseList);
        mRefreshAndLoadMoreUtil.setCommonStateView(mCommonState);
    }

    private void query() {
        if (mRefreshAndLoadMoreUtil != null) {
            mRefreshAndLoadMoreUtil.query();
        }
    }

    /**
     * Flow: a clickable item needs a login. If the item requires automatic enrolment it enrols
     * first, otherwise it opens the exam directly. A user who is not logged in gets the login
     * dialog.
     */
    @ReceiveEvents(name = "exam_item_clicked")
    public void onExamItemClicked(CourseExamVM courseExamVM) {

        if(courseExamVM != null) {

            if (courseExamVM.enableClick) {

                // 登录
                if (UCManagerUtil.isUserLogin()) {
                    if (courseExamVM.isNeedAutoAccess) {
                        requestAccess(courseExamVM);
                    } else {
                        gotoExam(courseExamVM.id, courseExamVM.examSourceType, courseExamVM.businessType);
                    }
                    // 未登录
                } else {
                    CourseLoginValidateUtil.showLoginDialog(getActivity().getSupportFragmentManager());
                }

                // 未报名
            } else {
                // A non-clickable item shows the enrol hint only when the user is not registered.
                // A registered but non-clickable item does nothing.
                if(!courseExamVM.isRegist) {
                    ToastUtil.showSignToast(R.string.e_lesson_enroll_hint_choice_enroll);
                }
            }
        }
    }


    /**
     * Enrols the current user as a one-element list. The network call runs on the io scheduler and
     * the callbacks run on the main thread. Success opens the exam and asks other screens to
     * refresh their enrolment data. Failure only shows a toast and does not navigate.
     */
    private void requestAccess(final CourseExamVM courseExamVM) {
        Log.d("onExamItemClicked", "自动报名 -->");
        final String userId = UCManagerUtil.getUserId();
        ArrayList<String> list = new ArrayList<>();
        list.add(userId);
        BatchResultVoBusinessCourseUserVoStore
                .get(mCourseId, userId, list)
                .network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<BatchResultVoBusinessCourseUserVo>>() {
                    @Override
                    public void call(List<BatchResultVoBusinessCourseUserVo> results) {
                        gotoExam(courseExamVM.id, courseExamVM.examSourceType,courseExamVM.businessType);
                        //刷新目录、报名、考试
                        MethodBridgeUtil.refreshEnroll();
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showSignToast(R.string.e_lesson_exam_auto_access_error);
                    }
                });

    }

    /**
     * Routing example: examSourceType 1 with "offline_exam" opens offline preparation, and 1 with
     * any other type opens online preparation. Any other source type, such as 2 with
     * "offline_exam", opens standard preparation.
     */
    private void gotoExam(String examId, int examSourceType,String businessType) {
        CourseAnalyticsUtil.ele2CourseToexam();
        if (examSourceType == 1) {
            if ("offline_exam".equals(businessType)){
                //线下考试
                CmpLaunchUtil.cmpLaunchOfflineExamPreparation(getActivity(), examId);
            }else {
                //线上考试
                CmpLaunchUtil.cmpLaunchOnlineExamPreparation(getActivity(), examId);
            }
        } else {
            CmpLaunchUtil.cmpLaunchStandardExamPreparation(getActivity(), examId);
        }
        // Set after launching so the next resume reloads the list.
        isGoExam = true;
    }

    //------------------- 注册与反注册 -----------------------//

    private void register() {
        // Called on every resume; it is undone only in onDestroy.
        MethodBridge.registerAnnotatedClass(this);
    }

    private void unRegister() {
        MethodBridge.unregisterAnnotatedClass(this);
    }
}
