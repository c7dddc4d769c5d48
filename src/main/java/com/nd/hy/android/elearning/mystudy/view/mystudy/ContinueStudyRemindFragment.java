/*
 * Shows a continue-studying reminder: it loads an EleContinueStudyInfo off the main thread, then
 * fills in a title, a tip, highlighted day/course/star counts and a course list. afterCreate wires
 * things in a fixed order. Views are found first, then the click listener is set and the list
 * adapter is built, and only then is the load started, because showContent writes to those views
 * and to mAdapter. The Subscription is kept in a field so onDestroyView can cancel it. Both the
 * confirm button and choosing a course in the adapter close the host activity.
 */
package com.nd.hy.android.elearning.mystudy.view.mystudy;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.mystudy.module.CourseVos;
import com.nd.hy.android.elearning.mystudy.module.EleContinueStudyInfo;
import com.nd.hy.android.elearning.mystudy.request.common.SchedulerFactory;
import com.nd.hy.android.elearning.mystudy.store.ContinueStudyStore;
import com.nd.hy.android.elearning.mystudy.util.DimensUtils;
import com.nd.hy.android.elearning.mystudy.util.policy.ModuleCallFactory;
import com.nd.hy.android.elearning.mystudy.util.policy.base.MethodProtocol;
import com.nd.hy.android.elearning.mystudy.view.base.BaseFragment;
import com.nd.hy.android.elearning.mystudy.view.mystudy.adapter.ContinueStudyCourseAdapter;
import com.nd.hy.android.elearning.mystudy.widget.stateview.EleMyStudyCommonStateView;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;

public class ContinueStudyRemindFragment extends BaseFragment implements View.OnClickListener , ContinueStudyCourseAdapter.OnClickGoStudyListener {


    private TextView mTvTitle, mTvDays, mTvStatus, mTvConfirm, mTvContinueTip;
    private EleMyStudyCommonStateView mCommonStateView;
    private RecyclerView mRvRemindList;
    private ContinueStudyCourseAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private EleContinueStudyInfo mEleContinueStudyInfo;
    /**
     * Replaced wholesale by the list from the loaded info. The adapter receives it through
     * setmDataList.
     */
    private List<CourseVos> dataList = new ArrayList<>();
    /**
     * Held only so onDestroyView can cancel a load that is still pending.
     */
    private Subscription mSubscription;

    public ContinueStudyRemindFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mystudy_continue_study_fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // bindDefer must come last, because its result callback uses the views from initView and
        // the adapter from initList.
        initView();
        initEvents();
        initList();
        bindDefer();
    }

    private void bindDefer() {
        // The state view leaves loading only in showContent. A null result or an error, which is
        // only printed, leaves it showing loading.
        mCommonStateView.showLoading();
        // defer postpones the store call until subscription, so it runs on the IO scheduler set
        // below rather than on the calling thread.
        final Observable<EleContinueStudyInfo> observable = Observable.defer(
                new Func0<Observable<EleContinueStudyInfo>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<EleContinueStudyInfo> call() {
                        return ContinueStudyStore.get().bindContinueStudyInfo(0);
                    }
                });

        // subscribeOn moves the store work to IO. observeOn returns the result to the main thread,
        // where showContent may touch views.
        mSubscription = observable
                .subscribeOn(SchedulerFactory.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EleContinueStudyInfo>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(EleContinueStudyInfo eleContinueStudyInfo) {
                        if (eleContinueStudyInfo != null) {
                            showContent(eleContinueStudyInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

    }

    private void showContent(EleContinueStudyInfo eleContinueStudyInfo) {
        mCommonStateView.showContent();
        mEleContinueStudyInfo = eleContinueStudyInfo;
        mTvTitle.setText(String.format(getString(R.string.ele_mystudy_remind_study_title), eleContinueStudyInfo.getDisplayName()));

        // The type string picks one of three tip texts. Any other value leaves the tip view's text
        // unchanged.
        if ("morethen".equals(eleContinueStudyInfo.getType())) {
            mTvContinueTip.setText((getString(R.string.ele_mystudy_remind_more_then_tip)));
        } else if ("lessthen".equals(eleContinueStudyInfo.getType())) {
            mTvContinueTip.setText((getString(R.string.ele_mystudy_remind_less_then_tip)));
        } else if ("no".equals(eleContinueStudyInfo.getType())) {
            mTvContinueTip.setText((getString(R.string.ele_mystudy_remind_no_tip)));
        }

        String daysText = String.format(getString(R.string.ele_mystudy_remind_days_prefix), String.valueOf(eleContinueStudyInfo.getTotalStudyDay()));
        String strOfStar = String.format(getString(R.string.ele_mystudy_remind_study_status), String.valueOf(eleContinueStudyInfo.getTotalCompleteCourse()), String.valueOf(eleContinueStudyInfo.getTotalReceiveStar()));

        // Digit counts set the width of each highlight span. For example, 125 study days gives
        // dslong = 3, so three characters are highlighted.
        int dslong = String.valueOf(eleContinueStudyInfo.getTotalStudyDay()).length();

        int cslong = String.valueOf(eleContinueStudyInfo.getTotalCompleteCourse()).length();

        int sslong = String.valueOf(eleContinueStudyInfo.getTotalReceiveStar()).length();
        String language = getResources().getConfiguration().locale.getLanguage();
        SpannableString spanTextOfDays = new SpannableString(daysText);
        SpannableString spanTextOfStatus = new SpannableString(strOfStar);
        // Span offsets are fixed positions of the numbers inside each language's format string, so
        // they must change whenever those string resources change. An empty language or one ending
        // in "zh" uses the Chinese offsets. Languages ending in "en" use the English offsets. Any
        // other language gets unstyled text.
        if ((!TextUtils.isEmpty(language)) && !language.endsWith("zh")) {
            if (language.endsWith("en")) {
                // English example: with 7 days (dslong = 1), the colour and 24dp size spans cover
                // [9, 10).
                spanTextOfDays.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color14)), 9, dslong + 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // 24dp is converted to pixels for the current screen because AbsoluteSizeSpan here
                // takes a pixel size.
                spanTextOfDays.setSpan(new AbsoluteSizeSpan(DimensUtils.dip2px(getActivity(), 24.0F)), 9, dslong + 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spanTextOfStatus.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color14)), 13, cslong + 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // The star count follows the course count after fixed text. With cslong = 2 and
                // sslong = 1, the star span is [34, 35) in English, while the Chinese branch below
                // gives [14, 15).
                spanTextOfStatus.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color19)), cslong + 32, cslong + 32 + sslong, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            spanTextOfDays.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color14)), 11, dslong + 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanTextOfDays.setSpan(new AbsoluteSizeSpan(DimensUtils.dip2px(getActivity(), 24.0F)), 11, dslong + 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanTextOfStatus.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color14)), 4, cslong + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanTextOfStatus.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color19)), cslong + 12, cslong + 12 + sslong, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        mTvDays.setText(spanTextOfDays);
        mTvStatus.setText(spanTextOfStatus);
        // The list and the type are both handed to the adapter before notifyDataSetChanged, so
        // every row is redrawn with the new type.
        dataList = eleContinueStudyInfo.getItem();
        mAdapter.setmDataList(dataList);
        mAdapter.setType(eleContinueStudyInfo.getType());
        mAdapter.notifyDataSetChanged();
    }

    private void initList() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        // The fragment is passed as the OnClickGoStudyListener, so course taps in the list arrive
        // at goStudy.
        mAdapter = new ContinueStudyCourseAdapter(getActivity(),this);
        mRvRemindList.setLayoutManager(mLayoutManager);
        mRvRemindList.setHasFixedSize(false);
        mRvRemindList.setAdapter(mAdapter);
        mRvRemindList.setVisibility(View.VISIBLE);
    }

    private void initEvents() {
        mTvConfirm.setOnClickListener(this);
    }

    private void initView() {
        mTvTitle = findViewCall(R.id.tv_ele_mystudy_remind_title);
        mTvDays = findViewCall(R.id._tv_ele_mystudy_remind_days);
        mTvStatus = findViewCall(R.id.tv_ele_mystudy_remind_status);

        mRvRemindList = findViewCall(R.id.rv_ele_mystudy_remind_course_list);
        mTvConfirm = findViewCall(R.id.tv_ele_mystudy_remind_confirm);
        mTvContinueTip = findViewCall(R.id.tv_continue_tip);
        mCommonStateView = findViewCall(R.id.ele_fl_common_state_learning);

    }

    public static ContinueStudyRemindFragment newInstance(){
        ContinueStudyRemindFragment fragment = new ContinueStudyRemindFragment();

        return fragment;
    }
    @Override
    public void onDestroyView() {
        // Cancelling here stops a late result from calling showContent after the views are gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The confirm button is the only view registered with this listener, and it closes the
        // host activity.
        if (id == R.id.tv_ele_mystudy_remind_confirm) {
            getActivity().finish();
        }
    }

    @Override
    public void goStudy(CourseVos courseVos) {
        // The course id is appended directly to the module's URI to form the page address. If the
        // URI is empty, nothing opens, but the activity is still finished.
        MethodProtocol courseStudyMothod = ModuleCallFactory.getMyStudyFacade().getCourseStudy(false);
        String uri = courseStudyMothod.getCmpUri();
        if (!TextUtils.isEmpty(uri)) {
            EleAppFactory.getInstance().goPage(getActivity(), uri + courseVos.getCourseId());
        }
        getActivity().finish();
    }

}
