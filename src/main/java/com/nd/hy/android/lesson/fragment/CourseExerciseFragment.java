/*
 * Shows a user's smart-exercise result for an exercise resource and lets the user start a new
 * exercise session. The result shown is an accuracy ring plus counts of total, correct, wrong and
 * unanswered questions. On each resume, while examId is still empty, it is looked up from the
 * restored ResourceProvider. remoteData then fetches the user's session list and fills the views
 * from the first session returned. The button creates a session over the network and opens the
 * exercise player with its id. EventBus receivers handle "go to last/next resource" events by
 * opening the neighbouring resource through MethodBridge.
 */
package com.nd.hy.android.lesson.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.player.provider.ResourceProvider;
import com.nd.hy.android.lesson.core.utils.ResTransformUtil;
import com.nd.hy.android.lesson.core.views.base.BaseCourseFragment;
import com.nd.hy.android.lesson.data.model.PagerContainer;
import com.nd.hy.android.lesson.data.model.UserExamSession;
import com.nd.hy.android.lesson.data.store.UserExamSessionStore;
import com.nd.hy.android.lesson.plugins.helper.NextResourceHelper;
import com.nd.hy.android.lesson.utils.CmpLaunchUtil;
import com.nd.hy.android.lesson.utils.ToastUtil;
import com.nd.hy.ele.common.widget.CommonRingProgressBar;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CourseExerciseFragment extends BaseCourseFragment {
    /**
     * Restored from fragment state. When it is null, examId is never found and both navigation
     * events do nothing.
     */
    @Restore("exercise_provider")
    private ResourceProvider resourceProvider;
    private CommonRingProgressBar progressBar;
    private TextView tvAccuracy;
    private TextView tvTotal;
    private TextView tvCorrect;
    private TextView tvWrong;
    private TextView tvUndo;
    private Button btnSmartExercise;
    private LinearLayout llStatistic;
    private RelativeLayout rlAccuracy;
    /**
     * Not restored. It stays empty until a resume resolves it, and both network methods do nothing
     * while it is empty.
     */
    private String examId;

    @Override
    protected void onFirstCreate(Bundle savedInstanceState) {
        initView();
        bindListeners();
        // Enables the @ReceiveEvents methods below; the matching unregister is in onDestroy.
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Resolved at most once. Later resumes reuse the id but still call remoteData, so the
        // statistics reload after returning from the player.
        if (TextUtils.isEmpty(examId) && resourceProvider != null) {
            PlatformResource pr = resourceProvider.getPlatformResource();
            if (pr != null) {
                // If exData has no "exam_id", examId stays null and the next resume tries again.
                examId = (String) pr.getExData().get("exam_id");
            }
        }
        remoteData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregisterAnnotatedReceiver(this);
    }

    private void initView() {
        progressBar = (CommonRingProgressBar) findViewCall(R.id.rp_progress);
        tvAccuracy = (TextView) findViewCall(R.id.tv_accuracy);
        tvTotal = (TextView) findViewCall(R.id.tv_total);
        tvCorrect = (TextView) findViewCall(R.id.tv_correct);
        tvWrong = (TextView) findViewCall(R.id.tv_wrong);
        tvUndo = (TextView) findViewCall(R.id.tv_undo);
        btnSmartExercise = (Button) findViewCall(R.id.btn_smart_exercise);
        llStatistic = (LinearLayout) findViewCall(R.id.ll_statistic);
        rlAccuracy = (RelativeLayout) findViewCall(R.id.rl_accuracy);

        // Gives accessibility a 0% value before any session data arrives.
        rlAccuracy.setContentDescription(getString(R.string.ele_lesson_eva_accuracy) + "0%");
    }

    private void bindListeners() {
        btnSmartExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createSession();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_lesson_exercise_top_view;
    }

    private void createSession() {
        Context c = getActivity();
        if (c != null && !TextUtils.isEmpty(examId)) {
            // Disabled while the request is in flight to block duplicate sessions. Both callbacks
            // enable it again.
            btnSmartExercise.setEnabled(false);
            UserExamSessionStore.get(examId).network()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserExamSession>() {
                        @Override
                        public void call(UserExamSession userExamSession) {
                            btnSmartExercise.setEnabled(true);
                            if (userExamSession != null) {
                                CmpLaunchUtil.cmpLaunchExercisePlay(getContext(), userExamSession.getUserExamSessionId());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            btnSmartExercise.setEnabled(true);
                            // Shows the error's own message to the user.
                            ToastUtil.showSignToast(throwable.getMessage());
                        }
                    });
        }
    }

    private void remoteData() {
        if (!TextUtils.isEmpty(examId)) {
            Context c = getActivity();
            if (c != null) {
                UserExamSessionStore.get(examId).getUserExamSessionList(UCManagerUtil.getUserId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<PagerContainer<UserExamSession>>() {
                            @Override
                            public void call(PagerContainer<UserExamSession> userExamSessionPagerContainer) {
                                // A total of zero leaves the initial 0% state and hidden
                                // statistics untouched. Otherwise only the first item in the list
                                // is used.
                                if (userExamSessionPagerContainer != null && userExamSessionPagerContainer.getTotal() > 0) {
                                    UserExamSession userExamSession = userExamSessionPagerContainer.getItems().get(0);
                                    if (userExamSession != null) {
                                        int accuracy = userExamSession.getAccuracy();
                                        progressBar.setProgress(accuracy);
                                        tvAccuracy.setText(String.valueOf(accuracy));
                                        rlAccuracy.setContentDescription(getString(R.string.ele_lesson_eva_accuracy) + accuracy + "%");
                                        // The button reads as restart once any session exists.
                                        btnSmartExercise.setText(R.string.e_lesson_exercise_restart);
                                        llStatistic.setVisibility(View.VISIBLE);
                                        tvTotal.setText(getExerciseCountString(String.valueOf(userExamSession.getTotalQuestionNumber()), R.string.e_lesson_exercise_total_x));
                                        tvCorrect.setText(getExerciseCountString(String.valueOf(userExamSession.getCorrectQuestionNumber()), R.string.e_lesson_exercise_correct_x));
                                        // Wrong = answered minus correct, and undone = total minus
                                        // answered. Example: total 20, answered 15, correct 12
                                        // gives 3 wrong and 5 undone.
                                        tvWrong.setText(getExerciseCountString(String.valueOf(userExamSession.getAnswerQuestionNumber() - userExamSession.getCorrectQuestionNumber()), R.string.e_lesson_exercise_wrong_x));
                                        tvUndo.setText(getExerciseCountString(String.valueOf(userExamSession.getTotalQuestionNumber() - userExamSession.getAnswerQuestionNumber()), R.string.e_lesson_exercise_undo_x));
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors are only logged, so the views keep whatever they showed
                                // before.
                                throwable.printStackTrace();
                            }
                        });
            }
        }
    }

    /**
     * Formats count into the string resource, then colours the first occurrence of count. Example:
     * if the resource formats to "Total 20" with count "20", idx is 6 and the span covers 6 to 8.
     * If the same digits appear earlier in the template text, the colour lands there instead.
     */
    private SpannableString getExerciseCountString(String count, int strId) {
        String str = String.format(getString(strId), count);
        int idx = str.indexOf(count);
        SpannableString sp = new SpannableString(str);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.e_lesson_exercise_yellow_common))
                , idx, idx + count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * Clears the sticky event first so it is not delivered again. It then finds the resource
     * before the current one in the course and opens it at location 0, or shows a toast when there
     * is none.
     */
    @ReceiveEvents(name = "exercise_go_last_resource")
    private void goLastRes() {
        EventBus.clearStickyEvents("exercise_go_last_resource");
        if (resourceProvider != null) {
            PlatformResourceVo resource = NextResourceHelper.findLastResource(resourceProvider.getPlatformResource(), resourceProvider.getPlatformCourseInfo());
            if(resource != null){
                MethodBridge.call("com.nd.hy.android.lesson.fragment.openResourceWithLocation", ResTransformUtil.mapToResource(resource), 0);
            } else {
                ToastUtil.showSignToast(R.string.e_lesson_no_last_resource);
            }
        }
    }

    /**
     * Mirrors goLastRes, but looks for the following resource and uses its own sticky event name
     * and toast.
     */
    @ReceiveEvents(name = "exercise_go_next_resource")
    private void goNextRes() {
        EventBus.clearStickyEvents("exercise_go_next_resource");
        if (resourceProvider != null) {
            PlatformResourceVo resource = NextResourceHelper.findNextResource(resourceProvider.getPlatformResource(), resourceProvider.getPlatformCourseInfo());
            if(resource != null){
                MethodBridge.call("com.nd.hy.android.lesson.fragment.openResourceWithLocation", ResTransformUtil.mapToResource(resource), 0);
            } else {
                ToastUtil.showSignToast(R.string.e_lesson_no_next_resource);
            }
        }
    }
}
