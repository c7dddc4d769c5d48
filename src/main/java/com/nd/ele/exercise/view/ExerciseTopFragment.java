/*
 * Shows a course's overall exercise statistics (accuracy ring, accuracy text and question counts)
 * and starts a smart exercise session from its button. remoteData loads the stats with
 * getUserCourseTagStat and records the question total in mTotalQuestion. The button handler uses
 * that total to decide whether to fetch first, refuse, or create a session. A press before the
 * stats arrive fetches them with isCreateSession true, and the success callback then calls
 * createSession itself. A RefreshTopView event for the same course updates the start permission
 * and tip and reloads the stats; onDestroy releases the EventBus registration and the pending
 * stats requests.
 */
package com.nd.ele.exercise.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.exercise.model.ExerciseSession;
import com.nd.ele.exercise.model.JumpExerciseParam;
import com.nd.ele.exercise.model.UserCourseTagStat;
import com.nd.ele.exercise.service.impl.ServiceManager;
import com.nd.ele.exercise.utils.ExerciseLoginValidateUtil;
import com.nd.ele.exercise.utils.ParamConvertUtil;
import com.nd.ele.exercise.utils.StartExerciseUtil;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.ele.common.widget.CommonRingProgressBar;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ExerciseTopFragment extends BaseFragment {

    private CommonRingProgressBar progressBar;

    private TextView tvAccuracy;

    private RelativeLayout rlAccuracy;

    private TextView tvHasDone;

    private Button btnSmartExercise;

    private String mCourseId;

    //是否可以开始知识点测评
    private boolean mCanStartExercise;

    private String mUnLearnTip;

    /**
     * -1 means no stats have loaded yet. After a load it holds the course's question count, which
     * can be 0.
     */
    private int mTotalQuestion = -1;

    /**
     * Pending stats requests, unsubscribed in onDestroy() so their callbacks never reach a
     * detached fragment.
     */
    private final CompositeSubscription mStatSubscriptions = new CompositeSubscription();

    public ExerciseTopFragment() {
        super();
    }

    /**
     * These argument keys must match the ones read back in initData.
     */
    public static ExerciseTopFragment newInstance(String courseId, boolean canStartExercise, String unLearnTip) {
        ExerciseTopFragment fragment = new ExerciseTopFragment();
        Bundle args = new Bundle();
        args.putString("course_id", courseId);
        args.putBoolean("can_start_exercise", canStartExercise);
        args.putString("unlearn_tip", unLearnTip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initView();
        bindListeners();
        remoteData(false);
        // Registered after the first load is started and unregistered in onDestroy.
        EventBus.registerAnnotatedReceiver(this);
    }

    private void initData() {
        Bundle bundle = getArguments();
        mCourseId = bundle.getString("course_id");
        mCanStartExercise = bundle.getBoolean("can_start_exercise");
        mUnLearnTip = bundle.getString("unlearn_tip");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregisterAnnotatedReceiver(this);
        mStatSubscriptions.unsubscribe();
    }

    private void initView() {
        progressBar = (CommonRingProgressBar) findViewById(R.id.rp_progress);
        tvAccuracy = (TextView) findViewById(R.id.tv_accuracy);
        rlAccuracy = (RelativeLayout) findViewById(R.id.rl_accuracy);
        tvHasDone = (TextView) findViewById(R.id.tv_has_done);
        btnSmartExercise = (Button) findViewById(R.id.btn_smart_exercise);

        // Shows a total of 0 until the first stats response replaces it.
        tvHasDone.setText(String.format(getString(R.string.ele_exercise_exercise_total), 0));
    }

    private void bindListeners() {
        btnSmartExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases. Unloaded stats (-1) are fetched and the callback continues the
                // start. A loaded total of 0 only shows a message. A positive total creates the
                // session directly.
                if (mTotalQuestion == -1) {
                    btnSmartExercise.setEnabled(false);
                    remoteData(true);
                } else if (mTotalQuestion <= 0) {
                    showMessage(R.string.ele_exercise_exercise_count_zero);
                } else {
                    createSession();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exercise_top_view;
    }

    private void createSession() {
        // The checks run in order: no activity, not logged in (login dialog), no course id, then
        // start not allowed, where the unlearn tip is shown only if it is non-empty.
        final Context context = getActivity();
        if (context == null) {
            return;
        }
        if (!UCManagerUtil.isUserLogin()) {
            ExerciseLoginValidateUtil.showLoginDialog(getFragmentManager());
            return;
        }

        if (mCourseId == null) {
            return;
        }

        if (!mCanStartExercise) {
            if (!TextUtils.isEmpty(mUnLearnTip)) {
                showMessage(mUnLearnTip);
            }
            return;
        }

        // Disabled while the request runs; both callbacks re-enable it.
        btnSmartExercise.setEnabled(false);
        ServiceManager.INSTANCE.getApiClient().createSession(ParamConvertUtil.getSmartExerciseParam(mCourseId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ExerciseSession>() {
                    @Override
                    public void call(ExerciseSession exerciseSession) {
                        btnSmartExercise.setEnabled(true);
                        // Jumps with type 0, the exam id and the new session id, using the
                        // activity captured before the request as the context.
                        StartExerciseUtil.startExercise(context, new JumpExerciseParam(0, exerciseSession
                                .getExamId(), exerciseSession.getSessionId(), mCourseId));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        btnSmartExercise.setEnabled(true);
                        showMessage(R.string.ele_exercise_exercise_load_fail_retry);
                    }
                });
    }

    private void remoteData(final boolean isCreateSession) {
        // With no course id no request is made, so mTotalQuestion keeps its previous value.
        if (TextUtils.isEmpty(mCourseId)) {
            return;
        }
        if (!UCManagerUtil.isUserLogin()) {
            // Only a button-driven load shows the login dialog and re-enables the button; the
            // silent loads on create and on refresh just stop.
            if (isCreateSession) {
                ExerciseLoginValidateUtil.showLoginDialog(getFragmentManager());
                btnSmartExercise.setEnabled(true);
            }
            return;
        }
        if (isCreateSession) {
            btnSmartExercise.setEnabled(false);
        }

        final Context context = getActivity();
        if (context == null) {
            return;
        }
        // The user id from UCManagerUtil is parsed as a long. The course id is passed both as the
        // course and as the tag value, with tag type "course". The subscription is added to
        // mStatSubscriptions so onDestroy can cancel it.
        mStatSubscriptions.add(ServiceManager.INSTANCE.getApiClient().getUserCourseTagStat(Long.parseLong(UCManagerUtil.getUserId()), mCourseId, "course", mCourseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserCourseTagStat>() {
                    @Override
                    public void call(UserCourseTagStat userCourseTagStat) {
                        // Stored before the views are updated, so a later click takes the direct
                        // path in the click handler.
                        mTotalQuestion = userCourseTagStat.getQuestionCount();

                        int accuracy;
                        if (userCourseTagStat.getQuestionCount() == 0) {
                            accuracy = 0;
                        } else {
                            // Integer percentage, rounded down: 3 right of 8 gives 300 / 8 = 37.
                            // That value drives the ring, the text, and an accessibility
                            // description of the accuracy label followed by 37%.
                            accuracy = userCourseTagStat.getRightQuestionCount() * 100 / userCourseTagStat.getQuestionCount();
                        }
                        progressBar.setProgress(accuracy);
                        tvAccuracy.setText(String.valueOf(accuracy));
                        rlAccuracy.setContentDescription(getString(R.string.ele_exercise_accuracy) + accuracy + "%");

                        // With nothing done only the total is shown; otherwise the done count is
                        // highlighted inside the total-and-done text.
                        if (userCourseTagStat.getDoneQuestionCount() == 0) {
                            tvHasDone.setText(String.format(context.getString(R.string.ele_exercise_exercise_total), userCourseTagStat.getQuestionCount()));
                        } else {
                            tvHasDone.setText(getExerciseCountString(context, String.valueOf(userCourseTagStat.getQuestionCount()), String.valueOf(userCourseTagStat.getDoneQuestionCount())));
                        }

                        // For a button-driven load, the session is created right away when the
                        // course has questions, so one tap both loads and starts.
                        if (isCreateSession) {
                            btnSmartExercise.setEnabled(true);
                            if (mTotalQuestion > 0) {
                                createSession();
                            } else {
                                showMessage(R.string.ele_exercise_exercise_count_zero);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures of silent loads are ignored, and the displayed stats and
                        // mTotalQuestion keep their previous values.
                        if (isCreateSession) {
                            showMessage(R.string.ele_exercise_exercise_load_fail_retry);
                            btnSmartExercise.setEnabled(true);
                        }
                    }
                }));
    }

    private SpannableString getExerciseCountString(Context context, String total, String done) {
        String countText = String.format(context.getString(R.string.ele_exercise_exercise_total_done), total, done);
        // lastIndexOf takes the last occurrence of the done count. With total "12" and done "2",
        // the 2 inside 12 is skipped as long as the format string places done after total.
        int start = countText.lastIndexOf(done);
        int end = start + done.length();
        SpannableString SS = new SpannableString(countText);
        SS.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ele_exercise_yellow_common)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return SS;
    }

    //接收更新数据事件
    @ReceiveEvents(name = "com.nd.ele.exercise.RefreshTopView")
    private void refresh(MapScriptable data) {
        // Events for other courses are ignored. The payload is read for course_id,
        // can_start_exercise and unlearn_tip, and the reload is silent, so the button state is not
        // changed.
        String courseId = (String) data.get("course_id");
        if (!mCourseId.equals(courseId)) {
            return;
        }
        mCanStartExercise = (Boolean) data.get("can_start_exercise");
        mUnLearnTip = (String) data.get("unlearn_tip");
        remoteData(false);
    }
}
