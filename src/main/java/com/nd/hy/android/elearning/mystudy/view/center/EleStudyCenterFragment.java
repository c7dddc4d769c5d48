package com.nd.hy.android.elearning.mystudy.view.center;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.mystudy.module.EleChannelSetting;
import com.nd.hy.android.elearning.mystudy.module.EleModuleSettings;
import com.nd.hy.android.elearning.mystudy.module.EleMyStudySetting;
import com.nd.hy.android.elearning.mystudy.module.MyStudyStatusCountVo;
import com.nd.hy.android.elearning.mystudy.module.PagerResultRegistrations;
import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.module.Registration;
import com.nd.hy.android.elearning.mystudy.module.UserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.module.UserTaskResult;
import com.nd.hy.android.elearning.mystudy.module.UserTaskVo;
import com.nd.hy.android.elearning.mystudy.request.common.SchedulerFactory;
import com.nd.hy.android.elearning.mystudy.store.MyStudyStatusCountVoStore;
import com.nd.hy.android.elearning.mystudy.store.MyStudyStore;
import com.nd.hy.android.elearning.mystudy.store.PagerResultRegistrationsStore;
import com.nd.hy.android.elearning.mystudy.store.PagerResultUserStudyUnitVoStore;
import com.nd.hy.android.elearning.mystudy.util.AppFactoryConfWrapper;
import com.nd.hy.android.elearning.mystudy.util.CloudAtlasUtil;
import com.nd.hy.android.elearning.mystudy.util.CommonUtils;
import com.nd.hy.android.elearning.mystudy.util.DependenciesCheckedUtil;
import com.nd.hy.android.elearning.mystudy.util.DimensUtils;
import com.nd.hy.android.elearning.mystudy.util.UCManagerUtil;
import com.nd.hy.android.elearning.mystudy.util.ViewUtil;
import com.nd.hy.android.elearning.mystudy.view.base.BaseFragment;
import com.nd.hy.android.elearning.mystudy.view.center.adapter.ModulePagerAdapter;
import com.nd.hy.android.elearning.mystudy.view.mystudy.adapter.EleStudyMineEnrollUnderwayAdapter;
import com.nd.hy.android.elearning.mystudy.view.mystudy.adapter.NewViewHolder;
import com.nd.hy.android.elearning.mystudy.widget.CommonConfirmDlg;
import com.nd.hy.android.elearning.mystudy.widget.RankStudyInfoView;
import com.nd.hy.android.elearning.mystudy.widget.SimpleHeader;
import com.nd.hy.android.elearning.mystudy.widget.TaskUnitView;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.learning.card.LearningCard;
import com.nd.sdp.android.learning.card.model.LearningUnit;
import com.nd.sdp.android.module.mutual.common.ChannelInfo;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;

/**
 * 学习中心碎片
 *
 */
public class EleStudyCenterFragment extends BaseFragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener, EleStudyMineEnrollUnderwayAdapter.IOnLongClick {

    private static final String TAG = EleStudyCenterFragment.class.getSimpleName();
    /**
     * Page size passed to every list request here, even though each section shows at most
     * SHOW_COUNT of the returned items.
     */
    private static final int PAGE_SIZE = 15;
    /**
     * Maximum number of cards per section; task, required and study sections all cap at this, e.g.
     * 1 studying task plus 1 completed task fills the 2 task slots.
     */
    private static final int SHOW_COUNT = 2;

    private TextView mTvTaskMore;
    private TextView mTvStudyMore;
    private ViewPager mVpModule;
    /**
     * One indicator dot per pager page, rebuilt by setUpModuleAdapter and recoloured by
     * onPageSelected; it is only assigned when the adapter reports more than one page.
     */
    private ImageView[] imageViews;
    private LinearLayout mLlGroup;
    private LinearLayout mLlTask;
    private LinearLayout mLlStudy;
    private LinearLayout mLlModule;
    private RankStudyInfoView mRankInfoView;
    private TextView mTvTaskCount;
    private TextView mTvStudyCount;
    private TextView mTvRequiredCourseMore;
    private LinearLayout mLlRequiredCourse;
    private TextView mTvRequiredCourseCount;

    /**
     * Module settings from the store, cleared and refilled inside the flatMap of both requestData
     * and bindDefer so that setModuleView, called later in the same chain, reads the fresh list.
     */
    private ArrayList<EleMyStudySetting> mSettings = new ArrayList<>();
    /**
     * Created on the first setUpModuleAdapter call and reused afterwards, so later loads only swap
     * its settings instead of re-setting the ViewPager adapter.
     */
    private ModulePagerAdapter modulePagerAdapter;
    private SimpleHeader mHeaderView;

    /**
     * Filled from the "is_show_title" argument that newInstance stores; decides whether the header
     * bar is shown.
     */
    @Restore("is_show_title")
    private boolean isShowTitle;
    /**
     * Filled from the "is_from_mutual" argument; only controls whether the start-study button is
     * visible.
     */
    @Restore("is_from_mutual")
    private boolean isFromMutual;
    private SwipeRefreshLayout mSrfRefresh;
    private View mEmptyView;
    /**
     * Last task results from the zip in fetchItemCount or bindItemcount, kept so
     * dispatchFetchTabData can take the first cards from them after the counts arrive.
     */
    private UserTaskResult mStudyingTasks;
    private UserTaskResult mCompleteTasks;
    private TextView mTvStartStudy;
    /**
     * Status filters for the study-unit store: statusStudying (0 and 1) feeds the first zip source
     * and statusComplete (2) the second, in both fetchStudyData and bindStudyData.
     */
    private int[] statusStudying = new int[]{0, 1};
    private int[] statusComplete = new int[]{2};
    private RelativeLayout mRlTaskInfo;
    private RelativeLayout mRlRequiredInfo;
    private RelativeLayout mRlStudyInfo;
    private String groupName = "course_barrier_group";
    /**
     * Channel type whose open flag decides whether the exam/evaluation shortcut is added by
     * setModuleView.
     */
    private static final String CHANNEL_TYPE_EASSESSMENT = "measurement";



    public static EleStudyCenterFragment newInstance(boolean isShowTitle, boolean isFromMutual) {
        EleStudyCenterFragment fragment = new EleStudyCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("is_show_title", isShowTitle);
        String string = AppContextUtil.getString(R.string.ele_mystudy_main_center);
        // AppContextUtil may yield null here, so the title is read again from the application
        // context obtained from AppFactory.
        if (string == null) {
            string = AppFactory.instance().getIApfApplication().getApplicationContext().getString(R.string.ele_mystudy_main_center);
        }
        bundle.putSerializable("channel_info", new ChannelInfo(string));
        bundle.putSerializable("is_from_mutual", isFromMutual);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mystudy_fragment_study_center;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        CloudAtlasUtil.eventMyStudyHome(getActivity());
        initView();
        initHeaderView();
        initEvent();
        bindDefer();
        checkLogin();
    }

    /**
     * The left header button finishes the host activity; the header is hidden entirely when
     * isShowTitle is false.
     */
    private void initHeaderView() {
        mHeaderView.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EleStudyCenterFragment.this.getActivity().finish();
            }
        });
        mHeaderView.setCenterText(getString(R.string.ele_mystudy_main_center));
        if (isShowTitle) {
            mHeaderView.setVisibility(View.VISIBLE);
        } else {
            mHeaderView.setVisibility(View.GONE);
        }
    }




    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        requestData();
    }

    /**
     * Starts three independent loads: rank data, the module/channel settings chain, and the counts
     * chain in fetchItemCount that in turn loads the section cards.
     */
    private void requestData() {
        bindLifecycle(mRankInfoView.requestStudyData())
                .subscribe(mRankInfoView.getStudyDataObserver());


        // Module settings are requested first; flatMap then requests the exam channel setting, so
        // the subscriber sees both mSettings and the channel result when it builds the shortcut
        // list.
        MyStudyStore.get()
                .requestModuleSetting()
                .subscribeOn(SchedulerFactory.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<EleModuleSettings>applyIoSchedulers())
                .flatMap(new Func1<EleModuleSettings, Observable<EleChannelSetting>>() {
                    @Override
                    public Observable<EleChannelSetting> call(EleModuleSettings eleModuleSettings) {
                        // Clearing before adding keeps repeated refreshes from stacking duplicate
                        // settings; a null response leaves the list empty.
                        mSettings.clear();
                        if (eleModuleSettings != null) {
                            mSettings.addAll(eleModuleSettings.getModule_settings());
                        }
                        return MyStudyStore.get().requestChannelSetting(CHANNEL_TYPE_EASSESSMENT);
                    }
                })
                .subscribeOn(SchedulerFactory.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<EleChannelSetting>applyIoSchedulers())
                .subscribe(new Action1<EleChannelSetting>() {
                    @Override
                    public void call(EleChannelSetting info) {
                        EleMyStudySetting exam = new EleMyStudySetting();
                        exam.setType(EleMyStudySetting.MODULE_TYPE_EXAM);
                        // Status is copied only when is_open is exactly 1; any other or missing
                        // value leaves the new setting's default status, and setModuleView adds
                        // the exam entry only for status 1.
                        if(info != null && info.getIs_open() != null && info.getIs_open() == 1){
                            exam.setStatus(info.getIs_open());
                        }
                        // false marks this as the request path; setModuleView passes it on only to
                        // the rank view.
                        setModuleView(false,exam);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                });

        fetchItemCount();
    }

    /**
     * Zips three calls: the task list for status 0, the task list for status 1, and the
     * status-count object. The combine step writes each task list's total into the count object,
     * so dispatchFetchTabData sees task counts that match the lists it will slice. It also stores
     * both lists in fields before the subscriber runs.
     */
    private void fetchItemCount() {
        Observable.zip(
                MyStudyStore.get().requestTaskData(0, 0, PAGE_SIZE)
                        .subscribeOn(SchedulerFactory.getIoScheduler())
                        .compose(this.<UserTaskResult>applyIoSchedulers()),
                MyStudyStore.get().requestTaskData(1, 0, PAGE_SIZE)
                        .subscribeOn(SchedulerFactory.getIoScheduler())
                        .compose(this.<UserTaskResult>applyIoSchedulers()),
                MyStudyStatusCountVoStore.get().getMyStudyStatusCountVo()
                        .subscribeOn(SchedulerFactory.getIoScheduler())
                        .compose(this.<MyStudyStatusCountVo>applyIoSchedulers()),
                new Func3<UserTaskResult, UserTaskResult, MyStudyStatusCountVo, MyStudyStatusCountVo>() {
                    @Override
                    public MyStudyStatusCountVo call(UserTaskResult userTaskResult, UserTaskResult userTaskResult2, MyStudyStatusCountVo myStudyStatusCountVo) {
                        mStudyingTasks = userTaskResult;
                        mCompleteTasks = userTaskResult2;
                        if (userTaskResult != null) {
                            // The task totals overwrite whatever task counts the count object
                            // carried, e.g. 3 studying tasks set TaskStudyingCount to 3.
                            myStudyStatusCountVo.setTaskStudyingCount(userTaskResult.getTotal());
                        }
                        if (userTaskResult2 != null) {
                            myStudyStatusCountVo.setTaskCompleteCount(userTaskResult2.getTotal());
                        }
                        return myStudyStatusCountVo;
                    }
                })
                .compose(this.<MyStudyStatusCountVo>applyIoSchedulers())
                .subscribe(new Action1<MyStudyStatusCountVo>() {
                    @Override
                    public void call(MyStudyStatusCountVo myStudyStatusCountVo) {
                        // The swipe spinner is stopped on both success and error, so a
                        // pull-to-refresh never spins forever on this chain.
                        dismissRefresh();
                        // false selects the request/get calls for the required and study sections.
                        dispatchFetchTabData(myStudyStatusCountVo, false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable);
                        dismissRefresh();
                    }
                });
    }

    /**
     * Decides which sections show and where their cards come from: clearCache true uses the bind*
     * store calls, false the fetch calls; a null count object changes nothing on screen.
     */
    private void dispatchFetchTabData(MyStudyStatusCountVo myStudyStatusCountVo, boolean clearCache) {
        if (myStudyStatusCountVo != null) {
            // All six counts summed; only when the sum is 0 does the empty view replace every
            // section, e.g. counts 0,0,0,0,0,1 still show the enrolling study section.
            if (myStudyStatusCountVo.getTaskStudyingCount() + myStudyStatusCountVo.getTaskCompleteCount() +
                    myStudyStatusCountVo.getStudyingRequireCourseCount() + myStudyStatusCountVo.getStudyingCount() +
                    myStudyStatusCountVo.getFinishCount() + myStudyStatusCountVo.getEnrollingCount() == 0) {
                showEmpty();
            } else {
                mEmptyView.setVisibility(View.GONE);
                // The task section hides when both task totals are 0; otherwise its cards are
                // built here from the stored task lists rather than by a further request.
                if (myStudyStatusCountVo.getTaskStudyingCount() + myStudyStatusCountVo.getTaskCompleteCount() == 0) {
                    hideTaskList();
                } else {
                    ArrayList<UserTaskVo> taskVos = new ArrayList<>();
                    List<UserTaskVo> items;
                    // Studying tasks come first, up to SHOW_COUNT of them; a total above 0 is the
                    // gate, so the items list is assumed present whenever the total is positive.
                    if (mStudyingTasks != null && mStudyingTasks.getTotal() > 0) {
                        items = mStudyingTasks.getItems();
                        // subList(0, min(size, SHOW_COUNT)), e.g. 5 items give the first 2 and 1
                        // item gives just that one.
                        taskVos.addAll(items.subList(0, items.size() > SHOW_COUNT ? SHOW_COUNT : items.size()));
                    }

                    // Leftover slots are filled from completed tasks, e.g. 1 studying task leaves
                    // SHOW_COUNT - 1 = 1 slot for the first completed task.
                    if (taskVos.size() < SHOW_COUNT) {
                        if (myStudyStatusCountVo.getTaskCompleteCount() > 0 && mCompleteTasks != null) {
                            items = mCompleteTasks.getItems();
                            taskVos.addAll(items.subList(0, items.size() > SHOW_COUNT - taskVos.size() ? SHOW_COUNT - taskVos.size() : items.size()));
                        }
                    }
                    updateTaskUnits(taskVos);
                }


                // Required courses hide when there are none or the app configuration turns the
                // required tab off, so both conditions must pass before any load starts.
                if (myStudyStatusCountVo.getStudyingRequireCourseCount() == 0 || !AppFactoryConfWrapper.get().isShowRequestTab()) {
                    hideRequiredList();
                } else {
                    if (clearCache) {
                        bindRequiredCourse();
                    } else {
                        fetchRequiredCourse();
                    }
                }


                // The study section covers studying, finished and enrolling items; it hides only
                // when all three counts are 0.
                if (myStudyStatusCountVo.getStudyingCount() + myStudyStatusCountVo.getFinishCount() + myStudyStatusCountVo.getEnrollingCount() == 0) {
                    hideStudyList();
                } else {
                    if (clearCache) {
                        bindStudyData();
                    } else {
                        fetchStudyData();
                    }
                }
            }
        }
    }

    /**
     * Runs three loads in parallel: studying units, completed units, and registrations.
     * setUpStudyList merges them into one mixed list of at most SHOW_COUNT items; the zip's result
     * type is Object because that list holds both UserStudyUnitVo and Registration entries.
     */
    private void fetchStudyData() {
        Observable.zip(
                PagerResultUserStudyUnitVoStore.get().getUserStudyUnitVoListWithoutExam(statusStudying, groupName, PAGE_SIZE, 0)
                        .subscribeOn(SchedulerFactory.getIoScheduler())
                        .compose(this.<PagerResultUserStudyUnitVo>applyIoSchedulers()),
                PagerResultUserStudyUnitVoStore.get().getUserStudyUnitVoListWithoutExam(statusComplete, groupName, PAGE_SIZE, 0)
                        .subscribeOn(SchedulerFactory.getIoScheduler())
                        .compose(this.<PagerResultUserStudyUnitVo>applyIoSchedulers()),
                PagerResultRegistrationsStore.get().getRegistrations(PAGE_SIZE, 0, 4)
                        .subscribeOn(SchedulerFactory.getIoScheduler())
                        .compose(this.<PagerResultRegistrations>applyIoSchedulers()),
                new Func3<PagerResultUserStudyUnitVo, PagerResultUserStudyUnitVo, PagerResultRegistrations, Object>() {
                    @Override
                    public ArrayList<Object> call(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo, PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo2, PagerResultRegistrations pagerResultRegistrations) {
                        return setUpStudyList(pagerResultUserStudyUnitVo, pagerResultUserStudyUnitVo2, pagerResultRegistrations);
                    }
                })
                .compose(this.<Object>applyIoSchedulers())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // The instanceof check guards the unchecked cast; setUpStudyList always
                        // returns an ArrayList, so the check passes on success.
                        if (o instanceof ArrayList) {
                            updateStudyUnits((ArrayList<Object>) o);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Unlike bindStudyData, a failure here is shown to the user and also stops
                        // the refresh spinner.
                        showSnackBar(throwable);
                        dismissRefresh();
                    }
                });
    }

    /**
     * Fills at most SHOW_COUNT slots in priority order: studying units, then completed units, then
     * registrations, each source gated on its total count being above 0. Example: 0 studying, 1
     * completed and 3 registrations give the completed unit followed by the first registration.
     * Null results just skip that source.
     */
    @NonNull
    private ArrayList<Object> setUpStudyList(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo, PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo2, PagerResultRegistrations pagerResultRegistrations) {
        ArrayList<Object> taskVos = new ArrayList<>();
        List<UserStudyUnitVo> items;
        List<Registration> registrationItems;
        if (pagerResultUserStudyUnitVo != null && pagerResultUserStudyUnitVo.getTotalCount() > 0) {
            items = pagerResultUserStudyUnitVo.getItems();
            // The literal 2 matches SHOW_COUNT, so the first source contributes min(size, 2)
            // items.
            taskVos.addAll(items.subList(0, items.size() > SHOW_COUNT ? 2 : items.size()));
        }

        if (taskVos.size() < SHOW_COUNT) {
            if (pagerResultUserStudyUnitVo2 != null && pagerResultUserStudyUnitVo2.getTotalCount() > 0) {
                items = pagerResultUserStudyUnitVo2.getItems();
                // Only SHOW_COUNT minus the items already taken are added, e.g. one studying unit
                // leaves room for exactly one completed unit.
                taskVos.addAll(items.subList(0, items.size() > SHOW_COUNT - taskVos.size() ? SHOW_COUNT - taskVos.size() : items.size()));
            }
        }

        if (taskVos.size() < SHOW_COUNT) {
            if (pagerResultRegistrations != null && pagerResultRegistrations.getTotalCount() > 0) {
                registrationItems = pagerResultRegistrations.getItems();
                taskVos.addAll(registrationItems.subList(0, registrationItems.size() > SHOW_COUNT - taskVos.size() ? SHOW_COUNT - taskVos.size() : registrationItems.size()));
            }
        }
        return taskVos;
    }

    /**
     * Same merge as fetchStudyData but over the store's bind* streams; failures are only printed,
     * with no snackbar and no spinner change.
     */
    private void bindStudyData() {
        Observable.zip(
                PagerResultUserStudyUnitVoStore.get().bindStudyList(groupName,statusStudying)
                        .subscribeOn(SchedulerFactory.getIoScheduler())
                        .compose(this.<PagerResultUserStudyUnitVo>applyIoSchedulers()),
                PagerResultUserStudyUnitVoStore.get().bindStudyList(groupName,statusComplete)
                        .subscribeOn(SchedulerFactory.getIoScheduler())
                        .compose(this.<PagerResultUserStudyUnitVo>applyIoSchedulers()),
                PagerResultRegistrationsStore.get().bindList(4)
                        .subscribeOn(SchedulerFactory.getIoScheduler())
                        .compose(this.<PagerResultRegistrations>applyIoSchedulers()),
                new Func3<PagerResultUserStudyUnitVo, PagerResultUserStudyUnitVo, PagerResultRegistrations, Object>() {
                    @Override
                    public ArrayList<Object> call(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo, PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo2, PagerResultRegistrations pagerResultRegistrations) {
                        return setUpStudyList(pagerResultUserStudyUnitVo, pagerResultUserStudyUnitVo2, pagerResultRegistrations);
                    }
                })
                .compose(this.<Object>applyIoSchedulers())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof ArrayList) {
                            updateStudyUnits((ArrayList<Object>) o);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                });
    }

    /**
     * Hides each section's card container together with its header row, then shows the empty view.
     */
    private void showEmpty() {
        mLlTask.setVisibility(View.GONE);
        mRlTaskInfo.setVisibility(View.GONE);
        mLlRequiredCourse.setVisibility(View.GONE);
        mRlRequiredInfo.setVisibility(View.GONE);
        mLlStudy.setVisibility(View.GONE);
        mRlStudyInfo.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    private void hideTaskList() {
        mLlTask.setVisibility(View.GONE);
        mRlTaskInfo.setVisibility(View.GONE);
    }

    private void hideRequiredList() {
        mLlRequiredCourse.setVisibility(View.GONE);
        mRlRequiredInfo.setVisibility(View.GONE);
    }

    private void hideStudyList() {
        mLlStudy.setVisibility(View.GONE);
        mRlStudyInfo.setVisibility(View.GONE);
    }

    /**
     * Requests the required-course list with PAGE_SIZE and the status string "0,1"; errors are
     * shown and stop the refresh spinner.
     */
    private void fetchRequiredCourse() {
        MyStudyStore
                .get()
                .requestRequiredCourse(0, PAGE_SIZE, null, "0,1")
                .compose(this.<PagerResultUserStudyUnitVo>applyIoSchedulers())
                .subscribe(new Action1<PagerResultUserStudyUnitVo>() {
                    @Override
                    public void call(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo) {
                        updateRequiredCourseList(pagerResultUserStudyUnitVo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable);
                        dismissRefresh();
                    }
                });
    }

    /**
     * Same rendering as fetchRequiredCourse but fed by the store's bind stream; failures are only
     * printed.
     */
    private void bindRequiredCourse() {
        MyStudyStore.get()
                .bindRequiredCourse()
                .compose(this.<PagerResultUserStudyUnitVo>applyIoSchedulers())
                .subscribe(new Action1<PagerResultUserStudyUnitVo>() {
                    @Override
                    public void call(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo) {
                        updateRequiredCourseList(pagerResultUserStudyUnitVo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                });
    }

    /**
     * A null result leaves the section as it was; otherwise the header shows the total count and
     * the card container is rebuilt, even when the item list is empty.
     */
    private void updateRequiredCourseList(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo) {
        if (pagerResultUserStudyUnitVo != null) {
            mTvRequiredCourseCount.setText(getString(R.string.ele_mystudy_count, pagerResultUserStudyUnitVo.getTotalCount()));
            mLlRequiredCourse.setVisibility(View.VISIBLE);
            mRlRequiredInfo.setVisibility(View.VISIBLE);
            // Clearing first lets the bind and fetch paths both render into the same container
            // without appending duplicate cards.
            mLlRequiredCourse.removeAllViews();
            if (pagerResultUserStudyUnitVo.getItems() != null && pagerResultUserStudyUnitVo.getItems().size() > 0) {
                List<LearningUnit> learningUnits = CommonUtils.convertData(pagerResultUserStudyUnitVo.getItems(), true, true, false, true);
                int count = learningUnits.size() > SHOW_COUNT ? SHOW_COUNT : pagerResultUserStudyUnitVo.getItems().size();
                for (int i = 0; i < count; i++) {
                    LearningUnit learningUnit = learningUnits.get(i);
                    // Each card is a RecyclerView holder created for the unit's view type, but its
                    // itemView is added straight into the LinearLayout; no RecyclerView is
                    // involved.
                    RecyclerView.ViewHolder holder = LearningCard.createViewHolder(mLlRequiredCourse, LearningCard.getViewTypeByUnit(learningUnit));
                    LearningCard.bindViewHolder(learningUnit, holder);
                    mLlRequiredCourse.addView(holder.itemView);
                }
            }
        }
    }

    /**
     * If no user is logged in, opens the login component page with guest mode disabled; the
     * subscriptions started before it keep running.
     */
    private void checkLogin() {
        if (!UCManagerUtil.isUserLogin()) {
            EleAppFactory.getInstance().goPage(getActivity(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
        }
    }

    /**
     * Mirror of requestData over the stores' bind* streams: rank loader, module settings then
     * channel setting, then bindItemcount. Results reach setModuleView with true and
     * dispatchFetchTabData with true.
     */
    private void bindDefer() {
        bindLifecycle(mRankInfoView.getStudyDataLoader())
                .subscribe(mRankInfoView.getStudyDataObserver());

        MyStudyStore
                .get()
                .bindModuleSetting()
                .compose(this.<EleModuleSettings>applyIoSchedulers())
                .flatMap(new Func1<EleModuleSettings, Observable<EleChannelSetting>>() {
                    @Override
                    public Observable<EleChannelSetting> call(EleModuleSettings eleModuleSettings) {
                        // Same clear-and-refill as in requestData, so whichever chain emits last
                        // decides the shortcuts shown.
                        mSettings.clear();
                        if (eleModuleSettings != null) {
                            mSettings.addAll(eleModuleSettings.getModule_settings());
                        }
                        return MyStudyStore.get().bindChannelSetting(CHANNEL_TYPE_EASSESSMENT);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EleChannelSetting>() {
                    @Override
                    public void call(EleChannelSetting info) {
                        EleMyStudySetting exam = new EleMyStudySetting();
                        exam.setType(EleMyStudySetting.MODULE_TYPE_EXAM);
                        if(info != null && info.getIs_open() != null && info.getIs_open() == 1){
                            exam.setStatus(info.getIs_open());
                        }
                        setModuleView(true,exam);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                });
        bindItemcount();
    }

    /**
     * Same combine as fetchItemCount but over bind* streams, and it tolerates a null count object,
     * passing null on so dispatchFetchTabData does nothing. Failures are only logged under TAG,
     * and the refresh spinner is left alone.
     */
    private void bindItemcount() {
        Observable.zip(
                MyStudyStore.get().bindTaskData(0)
                        .subscribeOn(SchedulerFactory.getIoScheduler())
                        .compose(this.<UserTaskResult>applyIoSchedulers()),
                MyStudyStore.get().bindTaskData(1)
                        .subscribeOn(SchedulerFactory.getIoScheduler())
                        .compose(this.<UserTaskResult>applyIoSchedulers()),
                MyStudyStatusCountVoStore.get().bindMyStudyStatusCountVo()
                        .subscribeOn(SchedulerFactory.getIoScheduler())
                        .compose(this.<MyStudyStatusCountVo>applyIoSchedulers()),
                new Func3<UserTaskResult, UserTaskResult, MyStudyStatusCountVo, MyStudyStatusCountVo>() {
                    @Override
                    public MyStudyStatusCountVo call(UserTaskResult userTaskResult, UserTaskResult userTaskResult2, MyStudyStatusCountVo myStudyStatusCountVo) {
                        mStudyingTasks = userTaskResult;
                        mCompleteTasks = userTaskResult2;
                        if (myStudyStatusCountVo != null) {
                            if (userTaskResult != null) {
                                myStudyStatusCountVo.setTaskStudyingCount(userTaskResult.getTotal());
                            }
                            if (userTaskResult2 != null) {
                                myStudyStatusCountVo.setTaskCompleteCount(userTaskResult2.getTotal());
                            }
                        }
                        return myStudyStatusCountVo;
                    }
                })
                .compose(this.<MyStudyStatusCountVo>applyIoSchedulers())
                .subscribe(new Action1<MyStudyStatusCountVo>() {
                    @Override
                    public void call(MyStudyStatusCountVo myStudyStatusCountVo) {
                        // true routes the required and study sections to their bind* variants.
                        dispatchFetchTabData(myStudyStatusCountVo, true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
                    }
                });
    }


    /**
     * Caps again at SHOW_COUNT, rebuilds the task container from scratch, and creates one
     * TaskUnitView per task.
     */
    private void updateTaskUnits(List<UserTaskVo> studyUnitVos) {
        int count = studyUnitVos.size() > SHOW_COUNT ? SHOW_COUNT : studyUnitVos.size();
        mLlTask.setVisibility(View.VISIBLE);
        mRlTaskInfo.setVisibility(View.VISIBLE);
        mLlTask.removeAllViews();
        for (int i = 0; i < count; i++) {
            UserTaskVo learningUnit = studyUnitVos.get(i);
            TaskUnitView taskUnitView = new TaskUnitView(getContext());
            taskUnitView.refreshView(learningUnit);
            mLlTask.addView(taskUnitView);
        }
    }

    /**
     * Rebuilds the study container from the mixed list: study units become learning cards,
     * registrations become inflated holders whose long press calls back into this fragment, and
     * any other type is skipped.
     */
    private void updateStudyUnits(List<Object> list) {
        mLlStudy.setVisibility(View.VISIBLE);
        mRlStudyInfo.setVisibility(View.VISIBLE);
        mLlStudy.removeAllViews();
        for(Object item : list){
            if(item instanceof  UserStudyUnitVo){
                LearningUnit learningUnit = CommonUtils.convertSingleData((UserStudyUnitVo) item, false, false, true, true);
                RecyclerView.ViewHolder holder = LearningCard.createViewHolder(mLlStudy, LearningCard.getViewTypeByUnit(learningUnit));
                LearningCard.bindViewHolder(learningUnit, holder);
                mLlStudy.addView(holder.itemView);
            } else if(item instanceof  Registration){
                // Inflated with a null parent, so layout params come from the LinearLayout when
                // the view is added.
                NewViewHolder holder = new NewViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.ele_mystudy_item_study_mine_obligations_new,null));
                holder.populateView((Registration)item);
                // The fragment is the long-press listener, which leads to onLongClick and the
                // cancel dialog.
                holder.setiOnLongClick(this);
                mLlStudy.addView(holder.itemView);
            }
        }
    }


    /**
     * Builds the shortcut list in a fixed order: exam (only if its status is 1), then QA, voucher,
     * note and wrong-question entries in server order, then the local certificate, the
     * menu-configured entries, and interest and subscribe. The rank setting adds no shortcut; its
     * status goes to the rank view along with clearCache.
     */
    private void setModuleView(boolean clearCache, EleMyStudySetting examSetting) {
        ArrayList<EleMyStudySetting> channelSettings = new ArrayList<>();
        if(1 == examSetting.getStatus()){
            EleMyStudySetting studySetting = new EleMyStudySetting();
            studySetting.setType(EleMyStudySetting.MODULE_TYPE_EXAM);
            studySetting.setStatus(examSetting.getStatus());
            studySetting.setFunctionIcon(R.drawable.ele_mystudy_mystudy_exam);
            studySetting.setFunctionName(getResources().getString(R.string.ele_mystudy_study_mine_evaluation));
            channelSettings.add(studySetting);
        }
        boolean hasOnLineCertificate = false;
        for (int i = 0; i < mSettings.size(); i++) {
            EleMyStudySetting setting = mSettings.get(i);
            if (setting != null) {
                // Each server-driven entry needs status 1 and also an installed target component;
                // otherwise it is silently left out.
                if (setting.getType() == EleMyStudySetting.MODULE_TYPE_QA) {
                    if (setting.getStatus() == 1) {
                        EleMyStudySetting studySetting = new EleMyStudySetting();
                        studySetting.setType(setting.getType());
                        studySetting.setStatus(setting.getStatus());
                        studySetting.setName(setting.getName());
                        studySetting.setFunctionIcon(R.drawable.ele_mystudy_my_icon_faq);
                        studySetting.setFunctionName(getResources().getString(R.string.ele_mystudy_study_mine_answer));
                        String cmp = "cmp://com.nd.sdp.component.ele-qa/qacenter";
                        studySetting.setCmp(cmp);
                        // componentExist checks that the route's component is available, so an
                        // enabled module without its component shows no shortcut.
                        if (AppFactoryConfWrapper.get().componentExist(cmp)) {
                            channelSettings.add(studySetting);
                        }
                    }
                } else if (setting.getType() == EleMyStudySetting.MODULE_TYPE_RANK) {
                    // The rank view receives the raw status, enabled or not, along with
                    // clearCache.
                    mRankInfoView.setmRankStatus(setting.getStatus(), clearCache);
                } else if (setting.getType() == EleMyStudySetting.MODULE_TYPE_VOUCH) {
                    if (setting.getStatus() == 1) {
                        EleMyStudySetting studySetting = new EleMyStudySetting();
                        studySetting.setType(setting.getType());
                        studySetting.setStatus(setting.getStatus());
                        studySetting.setName(setting.getName());
                        studySetting.setFunctionName(getResources().getString(R.string.ele_mystudy_study_mine_voucher));
                        studySetting.setFunctionIcon(R.drawable.ele_mystudy_icon_my_voucher);
                        String cmp = "cmp://com.nd.sdp.component.elearning-coin-certificate/my";
                        studySetting.setCmp(cmp);
                        if (AppFactoryConfWrapper.get().componentExist(cmp)) {
                            channelSettings.add(studySetting);
                        }
                    }
                } else if (setting.getType() == EleMyStudySetting.MODULE_TYPE_NOTE) {
                    if (setting.getStatus() == 1) {
                        EleMyStudySetting studySetting = new EleMyStudySetting();
                        studySetting.setType(setting.getType());
                        studySetting.setStatus(setting.getStatus());
                        studySetting.setName(setting.getName());
                        studySetting.setFunctionName(getResources().getString(R.string.ele_mystudy_exercise_header_note));
                        studySetting.setFunctionIcon(R.drawable.ele_mystudy_my_note);
                        String cmp = "cmp://com.nd.sdp.component.ele-note/my_note";
                        studySetting.setCmp(cmp);
                        if (AppFactoryConfWrapper.get().componentExist(cmp)) {
                            channelSettings.add(studySetting);
                        }
                    }
                } else if (setting.getType() == EleMyStudySetting.MODULE_TYPE_WRONG_TITLE) {
                    if (setting.getStatus() == 1) {
                        EleMyStudySetting studySetting = new EleMyStudySetting();
                        studySetting.setType(setting.getType());
                        studySetting.setStatus(setting.getStatus());
                        studySetting.setName(setting.getName());
                        studySetting.setFunctionIcon(R.drawable.ele_mystudy_mystudy_error);
                        studySetting.setFunctionName(getResources().getString(R.string.ele_mystudy_wrong_title));
                        String cmp = "cmp://com.nd.sdp.component.elearning-exam-player/wq_set?type=index";
                        studySetting.setCmp(cmp);
                        if (AppFactoryConfWrapper.get().componentExist(cmp)) {
                            channelSettings.add(studySetting);
                        }
                    }
                }

            }
        }
        // The certificate entry is considered after all server-driven entries, so it always lands
        // after them in the pager.
        if (!hasOnLineCertificate) {
            channelSettings = checkAndAddLocalCertificate(channelSettings);
        }
        // Menu entries are appended to the same list before the adapter gets it, so they follow
        // the certificate.
        initCompMenuSpinner(channelSettings);
        setUpModuleAdapter(channelSettings);
    }

    /**
     * Mutates and returns the list passed in; the entry is added only when the config does not
     * hide certificates and the certificate component exists.
     */
    private ArrayList<EleMyStudySetting> checkAndAddLocalCertificate(ArrayList<EleMyStudySetting> channelSettings) {
        if (!AppFactoryConfWrapper.get().isHideCertificate()) {
            EleMyStudySetting studySetting = new EleMyStudySetting();
            studySetting.setStatus(1);
            studySetting.setType(EleMyStudySetting.MODULE_TYPE_CERTIFICATE);
            studySetting.setFunctionIcon(R.drawable.ele_mystudy_mystudy_certificate);
            studySetting.setFunctionName(getResources().getString(R.string.ele_mystudy_certificate));
            String cmp = "cmp://com.nd.sdp.component.ele-certificate/my-certificate";
            studySetting.setCmp(cmp);
            if (AppFactoryConfWrapper.get().componentExist(cmp)) {
                channelSettings.add(studySetting);
            }
        }
        return channelSettings;
    }

    /**
     * Reads a comma-separated menu string from the app config, falling back to the "ele_menu"
     * property of the elearning component when that is empty. Each recognised key appends one
     * entry in the string's order, and unknown keys are ignored. Example: "download,mine" adds
     * download (only if its dependency is present) and then mine.
     */
    private void initCompMenuSpinner(List<EleMyStudySetting> items) {
        // An empty array means no loop iterations when neither source provides a menu string.
        String[] str = new String[0];
        String menu = AppFactoryConfWrapper.get().getMenuInfo();
        if (TextUtils.isEmpty(menu)) {
            ComponentBase componentBase = AppFactory.instance().getComponent("com.nd.hy.elearning");
            if (componentBase != null) {
                menu = componentBase.getComponentConfigBean().getProperty("ele_menu", "");
            }
        }
        if (!TextUtils.isEmpty(menu)) {
            str = menu.split(",");
        }
        for (int i = 0; i < str.length; i++) {
            // contentEquals needs an exact match, so a key with surrounding spaces such as " mine"
            // is not recognised.
            if (str[i].contentEquals("download")) {
                if (DependenciesCheckedUtil.hasDownloadDependency()) {
                    items.add(new EleMyStudySetting(EleMyStudySetting.MODULE_TYPE_DOWNLOAD,
                            R.drawable.ele_mystudy_my_icon_down,
                            getString(R.string.ele_mystudy_download),
                            "cmp://com.nd.sdp.component.elearning-course/alldownloadlist"));
                }
            } else if (str[i].contentEquals("faq")) {
                if (DependenciesCheckedUtil.hasFaqDependency()) {
                    items.add(new EleMyStudySetting(EleMyStudySetting.MODULE_TYPE_FAQ,
                            R.drawable.ele_mystudy_my_icon_faq_info,
                            getString(R.string.ele_mystudy_faq),
                            "cmp://com.nd.sdp.component.elearning-act/select_course_intro"));
                }
            } else if (str[i].contentEquals("collection")) {
                items.add(new EleMyStudySetting(EleMyStudySetting.MODULE_TYPE_COLLECTION,
                        R.drawable.ele_mystudy_my_icon_collection,
                        getString(R.string.ele_mystudy_collection),
                        "cmp://com.nd.sdp.component.e101-collection/collection_list"));
            } else if (str[i].contentEquals("mine")) {
                items.add(new EleMyStudySetting(EleMyStudySetting.MODULE_TYPE_MINE,
                        R.drawable.ele_mystudy_my_icon_mine,
                        getString(R.string.ele_mystudy_mine_title),
                        "cmp://com.nd.sdp.component.ele-my-study/mine"));
            } else if (str[i].contentEquals("shopping_cart")) {
                items.add(new EleMyStudySetting(EleMyStudySetting.MODULE_TYPE_SHOPPING_CART,
                        R.drawable.ele_mystudy_my_icon_shoppingcart,
                        getString(R.string.ele_mystudy_shopping_cart),
                        "cmp://com.nd.sdp.component.ele-pay-component/shoppingCart"));
            } else if (str[i].contentEquals("order")) {
                items.add(new EleMyStudySetting(EleMyStudySetting.MODULE_TYPE_ORDER,
                        R.drawable.ele_mystudy_my_icon_myorder,
                        getString(R.string.ele_mystudy_my_order),
                        "cmp://com.nd.sdp.component.ele-pay-component/orderlistnew"));
            }
        }
        // Interest and subscribe do not depend on the menu string; each depends only on its
        // dependency check and is appended last.
        if (DependenciesCheckedUtil.hasRecocourseDependency()) {
            items.add(new EleMyStudySetting(EleMyStudySetting.MODULE_TYPE_INTEREST,
                    R.drawable.ele_mystudy_my_icon_interest,
                    getString(R.string.ele_mystudy_my_interest),
                    "react://com.nd.sdp.component.e-recommend-course/my_interest?isNewUser=false"));
        }
        if (DependenciesCheckedUtil.hasSubscribeDependency()) {
            items.add(new EleMyStudySetting(EleMyStudySetting.MODULE_TYPE_SUBSCRIBE,
                    R.drawable.ele_mystudy_my_icon_subscription,
                    getString(R.string.ele_mystudy_subscribe),
                    "react://com.nd.sdp.component.ele-subscription/index"));
        }
    }

    /**
     * Hides the module container for an empty list and shows it otherwise, sets or reuses the
     * adapter, then rebuilds the indicator dots from the adapter's page count.
     */
    private void setUpModuleAdapter(final ArrayList<EleMyStudySetting> settings) {
        if (settings.isEmpty()) {
            mLlModule.setVisibility(View.GONE);
        } else {
            mLlModule.setVisibility(View.VISIBLE);
        }
        if(modulePagerAdapter == null){
            modulePagerAdapter = new ModulePagerAdapter(getChildFragmentManager(), mVpModule, settings);
            mVpModule.setAdapter(modulePagerAdapter);
        } else {
            modulePagerAdapter.setSettings(settings);
        }

        // The dot count comes from the adapter's page count, not from the number of settings.
        int count = modulePagerAdapter.getCount();
        if (count > 1) {
            mLlGroup.setVisibility(View.VISIBLE);
            mLlGroup.removeAllViews();
            imageViews = new ImageView[count];
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 3.5dp on each side gives 7dp between neighbouring dots.
            params.setMargins(DimensUtils.dip2px(getContext(), 3.5f), 0, DimensUtils.dip2px(getContext(), 3.5f), 0);

            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.ele_mystudy_gray_dot);
                imageViews[i] = imageView;
                mLlGroup.addView(imageView, params);
            }
            // The first dot is highlighted and the pager is reset to page 0 together, so the
            // indicator matches the visible page after every rebuild.
            imageViews[0].setImageResource(R.drawable.ele_mystudy_blue_dot);
            mVpModule.setCurrentItem(0);
        } else {
            // With one page or none, the dot row is hidden and imageViews keeps its previous
            // value.
            mLlGroup.setVisibility(View.GONE);
        }

    }



    /**
     * Looks up every view once; initHeaderView, initEvent and all load callbacks depend on these
     * fields being set.
     */
    private void initView() {
        mRankInfoView = (RankStudyInfoView) findViewCall(R.id.riv_rank);
        mVpModule = (ViewPager) findViewCall(R.id.vp_module);
        mTvTaskCount = (TextView) findViewCall(R.id.tv_my_task_count);
        mTvTaskMore = (TextView) findViewCall(R.id.tv_task_more);
        mTvStudyCount = (TextView) findViewCall(R.id.tv_my_study_count);
        mTvStudyMore = (TextView) findViewCall(R.id.tv_study_more);
        mLlTask = (LinearLayout) findViewCall(R.id.ll_my_task);
        mLlStudy = (LinearLayout) findViewCall(R.id.ll_my_study);
        mLlGroup = (LinearLayout) findViewCall(R.id.ll_group);
        mLlModule = (LinearLayout) findViewCall(R.id.ll_module_setting);
        mHeaderView = (SimpleHeader) findViewCall(R.id.sh_header);
        mSrfRefresh = (SwipeRefreshLayout) findViewCall(R.id.srf_refresh);
        mEmptyView = (View) findViewCall(R.id.empty_view);
        mTvRequiredCourseMore = (TextView) findViewCall(R.id.tv_required_course_more);
        mLlRequiredCourse = (LinearLayout) findViewCall(R.id.ll_my_required_course);
        mTvStartStudy = (TextView) findViewCall(R.id.tv_start_study);
        mTvRequiredCourseCount = (TextView) findViewCall(R.id.tv_my_required_course_count);
        mRlTaskInfo = (RelativeLayout) findViewCall(R.id.rl_task_info);
        mRlRequiredInfo = (RelativeLayout) findViewCall(R.id.rl_required_course_info);
        mRlStudyInfo = (RelativeLayout) findViewCall(R.id.rl_study_info);

        mSrfRefresh.setColorSchemeResources(R.color.ele_mystudy_color_14);
        setVisibleStatues();
    }

    private void initEvent() {
        mTvTaskMore.setOnClickListener(this);
        mTvStudyMore.setOnClickListener(this);
        mVpModule.addOnPageChangeListener(this);
        mSrfRefresh.setOnRefreshListener(this);
        mTvRequiredCourseMore.setOnClickListener(this);
        mTvStartStudy.setOnClickListener(this);
    }

    public void dismissRefresh() {
        mSrfRefresh.setRefreshing(false);
    }

    /**
     * 设置界面各部分的显示状态
     */
    private void setVisibleStatues() {
        // The module container starts visible; setUpModuleAdapter hides it later if no shortcut
        // survives.
        mLlModule.setVisibility(View.VISIBLE);

        setStudyStatisticViewVisibleStatues();

        if (isFromMutual) {
            mTvStartStudy.setVisibility(View.VISIBLE);
        } else {
            mTvStartStudy.setVisibility(View.GONE);
        }
    }

    /****
     * 显示学习统计视图
     */
    private void setStudyStatisticViewVisibleStatues() {
        mRankInfoView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        // Both the study "more" and the required-course "more" open the same EleStudyAllActivity,
        // while task "more" opens the task list component page.
        int id = v.getId();
        if (id == R.id.tv_task_more) {
            EleAppFactory.getInstance().goPage(getContext(), "cmp://com.nd.sdp.component.ele-compulsory-learning-business/tasklist");
        } else if (id == R.id.tv_study_more) {
            EleStudyAllActivity.start(getContext());
        } else if (id == R.id.tv_start_study) {
            // Posts a bus event rather than navigating directly; the receiver of that event is
            // responsible for showing all courses.
            EventBus.postEvent("ele_f_go_to_all_courses");
        } else if (id == R.id.tv_required_course_more) {
            EleStudyAllActivity.start(getContext());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Every dot is reset to gray and the one at the selected position turned blue, e.g. selecting
     * page 1 of 3 gives gray, blue, gray.
     */
    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setImageResource(R.drawable.ele_mystudy_gray_dot);
            if (position == i) {
                imageViews[i].setImageResource(R.drawable.ele_mystudy_blue_dot);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }





    /**
     * Pull-to-refresh reruns the full request path; the spinner is stopped in fetchItemCount's
     * handlers or on a study or required-course error.
     */
    @Override
    public void onRefresh() {
        requestData();
    }




    /**
     * Called by registration cards built in updateStudyUnits with the long-pressed unit's id.
     */
    @Override
    public void onLongClick(String unitId) {
        showCancleDialog(unitId);
    }

    /**
     * Shown through ViewUtil with a builder and CommonConfirmDlg.TAG, so the dialog object is only
     * built when ViewUtil invokes the builder.
     */
    private void showCancleDialog(final String unitId) {
        ViewUtil.safeShowDialogFragment(
                getActivity().getSupportFragmentManager(),
                new ViewUtil.IDialogBuilder<CommonConfirmDlg>() {
                    @Override
                    public CommonConfirmDlg build() {
                        return getCancelConfirmDlg(unitId);
                    }
                },
                CommonConfirmDlg.TAG);
    }

    /**
     * The left button only dismisses; the right button starts the cancellation and then dismisses
     * without waiting for the result.
     */
    private CommonConfirmDlg getCancelConfirmDlg(final String unitId) {
        final CommonConfirmDlg cancelConfirmDlg = new CommonConfirmDlg();
        cancelConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnLeftClickListener() {
                cancelConfirmDlg.dismiss();
            }

            @Override
            public void OnRightClickListener() {
                requestForCancel(unitId);
                cancelConfirmDlg.dismiss();
            }
        });

        return cancelConfirmDlg;
    }

    /**
     * On success it reruns fetchItemCount so the counts and study cards reflect the removed
     * registration, then shows a success toast; on failure only the error message is shown.
     */
    private void requestForCancel(String unitId) {
        PagerResultRegistrationsStore.get().cancelRegister(unitId)
                .compose(this.<String>applyIoSchedulers())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String string) {
                        fetchItemCount();
                        Toast.makeText(getActivity(), getString(R.string.ele_mystudy_mine_cancle_signup_success), Toast.LENGTH_LONG).show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable.getMessage());
                    }
                });
    }


}
