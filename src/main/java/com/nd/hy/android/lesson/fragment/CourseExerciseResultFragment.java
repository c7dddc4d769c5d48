/*
 * Shows the outcome of an exercise attempt and offers the next steps. It loads a user exam session
 * by session id and time from UserExamSessionStore on an IO thread, then fills the accuracy ring
 * and four count labels on the main thread. onFirstCreate runs its steps in a set order: it finds
 * the views, builds the state manager (which shows loading), binds the listeners, and then starts
 * the query. The examId taken from the loaded session is what the restart path needs. Restart
 * requests a fresh session over the network, closes this screen and opens play for the new
 * session.
 */
package com.nd.hy.android.lesson.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.lesson.core.views.base.BaseCourseFragment;
import com.nd.hy.android.lesson.data.model.UserExamSession;
import com.nd.hy.android.lesson.data.store.UserExamSessionStore;
import com.nd.hy.android.lesson.utils.CmpLaunchUtil;
import com.nd.hy.android.lesson.utils.ToastUtil;
import com.nd.hy.ele.common.widget.CommonRingProgressBar;
import com.nd.sdp.android.ele.state.view.RetryListener;
import com.nd.sdp.android.ele.state.view.StateViewManager;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CourseExerciseResultFragment extends BaseCourseFragment {

    /**
     * Filled from the "session_id" argument that newInstance writes, so the key strings must stay
     * identical.
     */
    @Restore("session_id")
    private String sessionId;
    /**
     * Sent together with sessionId to the store query; its key must match the one written in
     * newInstance.
     */
    @Restore("latest_time")
    private long latesetTime;
    private View rootView;
    private TextView tvDoneAccuracy;
    private Button btnRestart;
    private Button btnAnalyse;
    private LinearLayout llLast;
    private LinearLayout llNext;
    private LinearLayout llAccuracy;
    private ImageButton ivBack;
    private CommonRingProgressBar rpProgress;
    private TextView tvTotal;
    private TextView tvCorrect;
    private TextView tvWrong;
    private TextView tvUndo;
    private ProgressBar pbLoading;
    private StateViewManager mManager;
    /**
     * Stays null until a non-null session loads, and createSession does nothing while it is empty.
     */
    private String examId;
    /**
     * Holds only the load query, so onDestroy can cancel it. The restart request in createSession
     * is not kept here.
     */
    private Subscription mSessionSubscription;

    public static CourseExerciseResultFragment newInstance(final String sessionId, final long latesetTime) {

        final Bundle args = new Bundle();
        args.putString("session_id", sessionId);
        args.putLong("latest_time", latesetTime);
        final CourseExerciseResultFragment fragment = new CourseExerciseResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFirstCreate(final Bundle savedInstanceState) {

        // findViews must come first, because initStateManager wraps rootView and the listeners use
        // the found views. remoteData runs last, after the loading state is already showing.
        findViews();
        initStateManager();
        bindListeners();
        remoteData();
    }

    private void initStateManager() {

        mManager = StateViewManager.with(rootView)
                .retry(new RetryListener() {

                    @Override
                    public void onRetry() {

                        // Shows loading again and reissues the query, which replaces
                        // mSessionSubscription with the new subscription.
                        mManager.showLoading();
                        remoteData();
                    }
                })
                .loadFail(R.layout.e_lesson_load_fail_view)
                .loading(R.layout.e_lesson_include_loading_view)
                .build();
        // The loading layout stays until remoteData switches to content or to load-fail.
        mManager.showLoading();
    }

    @Override
    protected int getLayoutId() {

        return R.layout.e_lesson_fragment_lesson_exercise_result;
    }

    protected void findViews() {

        rootView = (View) findViewCall(R.id.rl_content);
        tvDoneAccuracy = (TextView) findViewCall(R.id.tv_accuracy);
        btnRestart = (Button) findViewCall(R.id.btn_restart);
        btnAnalyse = (Button) findViewCall(R.id.btn_analyse);
        llLast = (LinearLayout) findViewCall(R.id.ll_last);
        llNext = (LinearLayout) findViewCall(R.id.ll_next);
        llAccuracy = (LinearLayout) findViewCall(R.id.ll_accuracy);
        pbLoading = (ProgressBar) findViewCall(R.id.pb_loading);
        ivBack = (ImageButton) findViewCall(R.id.iv_back);
        rpProgress = (CommonRingProgressBar) findViewCall(R.id.rp_progress);
        tvTotal = (TextView) findViewCall(R.id.tv_total);
        tvCorrect = (TextView) findViewCall(R.id.tv_correct);
        tvWrong = (TextView) findViewCall(R.id.tv_wrong);
        tvUndo = (TextView) findViewCall(R.id.tv_undo);
    }

    protected void bindListeners() {

        btnAnalyse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 按钮点击后跳转到错题解析页（习题详情页）
                CmpLaunchUtil.cmpLaunchExerciseAnalysis(getContext(), sessionId);
            }
        });
        llLast.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Finishes the host activity and then posts the named sticky event. Moving to the
                // previous resource is left to whatever receives it.
                getActivity().finish();
                EventBus.postEventSticky("exercise_go_last_resource");
            }
        });
        llNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                getActivity().finish();
                EventBus.postEventSticky("exercise_go_next_resource");
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (getActivity() != null){
                    getActivity().onBackPressed();
                }
            }
        });
        btnRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled right away so repeated taps do not start several requests.
                // createSession re-enables it on an empty examId, on success and on error.
                btnRestart.setEnabled(false);
                createSession();
            }
        });
    }

    /**
     * 设置习题数量染色样式
     *
     * @param count 要染色的数量
     * @param strId 习题数量所要使用的样式资源id
     */
    private SpannableString getExerciseCountString(String count, int strId) {
        // Fills the template's placeholder with count, and then colours the first place where
        // count appears. For example, if the template reads "Total %s" and count is "10", origin
        // is "Total 10", index is 6, and the span covers 6 to 8.
        String origin = String.format(getString(strId), count);
        int index = origin.indexOf(count);
        SpannableString sps = new SpannableString(origin);
        sps.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.e_lesson_exercise_yellow_common)), index, index + count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sps;
    }

    private void remoteData() {
        mSessionSubscription = UserExamSessionStore.get().getUserExamSession(sessionId, latesetTime).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserExamSession>() {
                    @Override
                    public void call(final UserExamSession userExamSession) {
                        // For a null session the labels and examId stay unchanged, but the content
                        // is still shown.
                        if (userExamSession != null){
                            int accuracy = userExamSession.getAccuracy();
                            rpProgress.setProgress(accuracy);
                            tvDoneAccuracy.setText(String.valueOf(accuracy));
                            // Accessibility text: the accuracy label text followed by the number
                            // and "%", for example the label plus "75%".
                            llAccuracy.setContentDescription(getString(R.string.ele_lesson_eva_accuracy)+accuracy+"%");
                            tvTotal.setText(getExerciseCountString(String.valueOf(userExamSession.getTotalQuestionNumber()), R.string.e_lesson_exercise_total_x));
                            tvCorrect.setText(getExerciseCountString(String.valueOf(userExamSession.getCorrectQuestionNumber()), R.string.e_lesson_exercise_correct_x));
                            // Wrong is answered minus correct, and undone (below) is total minus
                            // answered. For example, with total 10, answered 8 and correct 6,
                            // wrong is 2 and undone is 2.
                            tvWrong.setText(getExerciseCountString(String.valueOf(userExamSession.getAnswerQuestionNumber() - userExamSession.getCorrectQuestionNumber()), R.string.e_lesson_exercise_wrong_x));
                            tvUndo.setText(getExerciseCountString(String.valueOf(userExamSession.getTotalQuestionNumber() - userExamSession.getAnswerQuestionNumber()), R.string.e_lesson_exercise_undo_x));
                            // Kept so the restart button can request a new session for the same
                            // exam.
                            CourseExerciseResultFragment.this.examId = userExamSession.getExamId();
                        }
                        mManager.showContent();

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Switches to the load-fail layout. Its retry listener shows loading and
                        // calls remoteData again.
                        mManager.showLoadFail();
                    }
                });
    }

    /**
     * 生成新的答题实例并跳转到答题页
     */
    private void createSession() {
        // With no exam id (the load is unfinished, failed or returned null), the button is simply
        // re-enabled and nothing is requested.
        if (TextUtils.isEmpty(examId)) {
            btnRestart.setEnabled(true);
            return;
        }
        btnRestart.setEnabled(false);
        // Uses the separate pbLoading spinner, not the state manager's loading layout, so the
        // result content stays visible.
        showLoading();
        // Asks the store for a new session for examId over the network. Only a non-null result
        // closes this activity and opens play with the new session id.
        UserExamSessionStore.get(examId).network().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<UserExamSession>() {
                @Override
                public void call(UserExamSession userExamSession) {
                    btnRestart.setEnabled(true);
                    hideLoading();
                    if (userExamSession != null) {
                        getActivity().finish();
                        CmpLaunchUtil.cmpLaunchExercisePlay(getContext(), userExamSession.getUserExamSessionId());
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // On failure the button and spinner are reset and the throwable's message is
                    // shown as a toast.
                    throwable.printStackTrace();
                    btnRestart.setEnabled(true);
                    hideLoading();
                    ToastUtil.showSignToast(throwable.getMessage());
                }
            });
    }

    private void showLoading() {
        pbLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        pbLoading.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Cancels only the load query, so its callbacks cannot reach the views after destroy. The
        // restart request is not cancelled here.
        if (mSessionSubscription != null && !mSessionSubscription.isUnsubscribed()) {
            mSessionSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
