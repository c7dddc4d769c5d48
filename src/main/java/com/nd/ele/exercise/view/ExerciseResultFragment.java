/*
 * Shows the outcome of a finished exercise session and lets the user restart it, move on to the
 * next tag, or open an analysis of the answers. afterCreate reads the request parameters from the
 * hosting activity's intent and builds the views and a StateViewManager over the scroll view. It
 * then fetches the result from the gateway client while the exercise setting is read from cache in
 * the background. The fetched result fills exerciseResult and nextCourseTag, which the button
 * handlers read later, so those handlers depend on a successful load. Restart and learn-next both
 * go through createSession, which records the pressed button in learningNext so the error path can
 * choose between a confirm dialog and a retry message. A created session opens the exercise screen
 * and finishes this activity.
 */
package com.nd.ele.exercise.view;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.exercise.cache.ExerciseSettingCache;
import com.nd.ele.exercise.model.CourseTag;
import com.nd.ele.exercise.model.ExerciseResult;
import com.nd.ele.exercise.model.ExerciseResultWrapper;
import com.nd.ele.exercise.model.ExerciseSession;
import com.nd.ele.exercise.model.ExerciseSetting;
import com.nd.ele.exercise.model.JumpExerciseParam;
import com.nd.ele.exercise.model.RequestResultParam;
import com.nd.ele.exercise.service.impl.ServiceManager;
import com.nd.ele.exercise.service.protocol.ErrorEntry;
import com.nd.ele.exercise.utils.ExerciseMapUtil;
import com.nd.ele.exercise.utils.ParamConvertUtil;
import com.nd.ele.exercise.utils.StartExerciseUtil;
import com.nd.hy.ele.common.widget.CommonConfirmDialogFragment;
import com.nd.sdp.android.ele.state.view.RetryListener;
import com.nd.sdp.android.ele.state.view.StateViewManager;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class ExerciseResultFragment extends BaseFragment {

    private ScrollView scrollView;

    private TextView tvDoneAccuracy;

    private Button btnRestart;

    private Button btnLearnNext;

    private StateViewManager mManager;

    private RequestResultParam resultParam;

    private ExerciseResult exerciseResult;

    private ImageView ivBack;

    private RelativeLayout rlNext;

    private TextView tvNext;

    private TextView tvAnalyse;

    /**
     * Null when the result carries no next tag; in that case the learn-next button is hidden, so
     * its click handler only runs when this has a value.
     */
    private CourseTag nextCourseTag;

    private ProgressBar pbLoading;

    /**
     * Filled from the cache by getExerciseSetting. createSession substitutes a default
     * ExerciseSetting if this is still null when a button is pressed.
     */
    private ExerciseSetting exerciseSetting;

    /**
     * Set by the restart and learn-next handlers just before createSession, and read only in
     * createSession's error callback.
     */
    private boolean learningNext;

    public ExerciseResultFragment() {
        super();
    }

    public static ExerciseResultFragment newInstance() {
        return new ExerciseResultFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The order matters. resultParam must be read before remoteData uses it. The views must be
        // found before initStateManager wraps scrollView and before bindListeners attaches to the
        // buttons.
        restoreData();
        findViews();
        initStateManager();
        bindListeners();
        remoteData();
        getExerciseSetting();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exercise_fragment_exercise_result;
    }

    private void restoreData() {
        // Read from the activity intent, not from fragment arguments. A missing extra leaves
        // resultParam null, and the later calls that dereference it throw NullPointerException.
        resultParam = (RequestResultParam) getActivity().getIntent().getSerializableExtra("request_result_param");
    }

    private void findViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        tvDoneAccuracy = (TextView) findViewById(R.id.tv_done_accuracy);
        btnRestart = (Button) findViewById(R.id.btn_restart);
        btnLearnNext = (Button) findViewById(R.id.btn_learn_next);
        rlNext = (RelativeLayout) findViewById(R.id.rl_next);
        tvNext = (TextView) findViewById(R.id.tv_next);
        tvAnalyse = (TextView) findViewById(R.id.tv_analyse);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        ivBack = (ImageView) findViewById(R.id.iv_back);
    }

    private void initStateManager() {
        // The retry listener shows the loading layout again and repeats the same request, so a
        // failed load can be retried without recreating the fragment.
        mManager = StateViewManager.with(scrollView)
                .retry(new RetryListener() {
                    @Override
                    public void onRetry() {
                        mManager.showLoading();
                        remoteData();
                    }
                })
                .loadFail(R.layout.ele_exercise_load_failed)
                .loading(R.layout.ele_exercise_loading)
                .build();
        // Starts in the loading state; remoteData switches to the content or to the load-fail
        // layout when its request ends.
        mManager.showLoading();
    }

    private void bindListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });

        btnRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until createSession's callback calls resetBtnState, so a second
                // tap cannot create a second session meanwhile.
                btnRestart.setEnabled(false);
                learningNext = false;
                // Restart reuses the current tag and asks for as many questions as the finished
                // session had; for example, a 15-question result starts another 15-question
                // session.
                createSession(resultParam.getCourseId(), resultParam.getTagType(),
                        resultParam.getTagValue(), exerciseResult.getTotalQuestion());
            }
        });

        btnLearnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnLearnNext.setEnabled(false);
                learningNext = true;
                // The next tag always gets a fixed count of 10 questions, unlike restart.
                createSession(resultParam.getCourseId(), nextCourseTag.getTagType(),
                        nextCourseTag.getTagValue(), 10);
            }
        });

        tvAnalyse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps with type 3 and the finished session's id; no new session is created on
                // this path.
                StartExerciseUtil.startExercise(getActivity(), new JumpExerciseParam(3,
                        exerciseResult.getSessionId(), resultParam.getCourseId(), resultParam.getTagType(), resultParam.getTagValue()));
            }
        });
    }

    private void remoteData() {
        // latestTime is parsed with Long.parseLong before the request is built, so it must hold a
        // decimal number. The parse runs outside the Observable, so its exception does not reach
        // the error callback below.
        ServiceManager.INSTANCE.getGatewayClient().getExerciseResult(resultParam.getSessionId(),
                Long.parseLong(resultParam.getLatestTime()), resultParam.getCourseId(), resultParam.getTagType(), resultParam.getTagValue())
                .compose(this.<ExerciseResultWrapper>applyIoSchedulers())
                .subscribe(new Action1<ExerciseResultWrapper>() {
                    @Override
                    public void call(ExerciseResultWrapper exerciseResultWrapper) {
                        exerciseResult = exerciseResultWrapper.getExerciseResult();
                        int accuracy;
                        if (exerciseResult.getTotalQuestion() == 0) {
                            accuracy = 0;
                        } else {
                            // Integer percentage, rounded down: 7 correct of 9 gives 700 / 9 = 77.
                            // The zero check above keeps a result with no questions from dividing
                            // by zero.
                            accuracy = exerciseResult.getCorrectQuestion() * 100 / exerciseResult.getTotalQuestion();
                        }
                        int doneCount = exerciseResult.getDoneQuestion();
                        // The shown done count is raised to at least the correct count; for
                        // example, done 3 with 5 correct displays 5.
                        if (doneCount < exerciseResult.getCorrectQuestion()) {
                            doneCount = exerciseResult.getCorrectQuestion();
                        }
                        tvDoneAccuracy.setText(getExerciseCountString(String.valueOf(doneCount), accuracy));
                        nextCourseTag = exerciseResultWrapper.getNextCourseTag();
                        if (nextCourseTag == null) {
                            btnLearnNext.setVisibility(View.GONE);
                            rlNext.setVisibility(View.GONE);
                        } else {
                            // The button label and hint text are looked up by the next tag's type,
                            // and the hint's format string receives the tag name.
                            btnLearnNext.setText(ExerciseMapUtil.getNextBtnStr(nextCourseTag.getTagType()));
                            tvNext.setText(String.format(getString(ExerciseMapUtil.getNextStr(nextCourseTag.getTagType())), nextCourseTag.getTagName()));
                        }
                        mManager.showContent();
                        // Runs after every successful load, including one started by a retry.
                        checkWrongCollectionDialog(exerciseResult);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only the load-fail layout is shown here; its retry listener repeats this
                        // request.
                        mManager.showLoadFail();
                    }
                });
    }

    /**
     * 检测是否需要弹出错题集提示attach到DialogFragment
     *
     * @param exerciseResult
     */
    private void checkWrongCollectionDialog(ExerciseResult exerciseResult) {
        // No tip is shown when every answer was right. Otherwise it appears only if
        // WrongSetTipDialogFragment reports a first wrong question for this context.
        if (exerciseResult == null || exerciseResult.isAllCorrect()) return;
        if (!WrongSetTipDialogFragment.isFirstWrongQuestion(getContext())) return;

        WrongSetTipDialogFragment.showDialog(getChildFragmentManager());
    }

    /**
     * 从缓存获取练习设置信息
     */
    private void getExerciseSetting() {
        // defer postpones the cache read until subscription, so it runs on whatever scheduler
        // applyIoSchedulers subscribes on. The emitted boolean only signals completion and both
        // callbacks are empty, so a failed read just leaves exerciseSetting null.
        Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                exerciseSetting = ExerciseSettingCache.getCache();
                return Observable.just(true);
            }
        }).compose(applyIoSchedulers())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    private SpannableString getExerciseCountString(String done, int accuracy) {
        int highlightColor = getResources().getColor(R.color.ele_exercise_yellow_common);
        String countText = String.format(getString(R.string.ele_exercise_exercise_done_accuracy), done, accuracy);
        SpannableString SS = new SpannableString(countText);
        // Only the first done.length() characters are colored, which matches the count only when
        // the format string puts the done count first; done "12" colors characters 0 and 1.
        SS.setSpan(new ForegroundColorSpan(highlightColor), 0, done.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return SS;
    }

    private void createSession(String courseId, String tagType, String tagValue, int count) {
        showLoading();
        // Falls back to a default ExerciseSetting when the cache read has not finished or gave
        // null, so ParamConvertUtil and startExercise get a non-null setting.
        if (exerciseSetting == null) {
            exerciseSetting = new ExerciseSetting();
        }
        ServiceManager.INSTANCE.getApiClient().createSession(
                ParamConvertUtil.getExerciseParam(courseId, tagType, tagValue, count, exerciseSetting))
                .compose(this.<ExerciseSession>applyIoSchedulers())
                .subscribe(new Action1<ExerciseSession>() {
                    @Override
                    public void call(ExerciseSession exerciseSession) {
                        hideLoading();
                        // The buttons are re-enabled before navigation; startExercise then
                        // finishes the activity.
                        resetBtnState();
                        startExercise(exerciseSession.getSessionId(), tagType, tagValue);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        resetBtnState();
                        hideLoading();
                        // An ErrorEntry from the next-tag button is read as "no exercises for this
                        // tag" and gets a confirm dialog; any other failure only shows a retry message.
                        if (throwable != null && throwable instanceof ErrorEntry && learningNext) {
                            showConfirmDialog();
                        } else {
                            showMessage(R.string.ele_exercise_exercise_load_fail_retry);
                        }
                    }
                });
    }

    private void showConfirmDialog() {
        // The message names nextCourseTag, so this path is only taken when the failing call came
        // from the next-tag button.
        new CommonConfirmDialogFragment.Builder(getFragmentManager())
                .setMessage(String.format(getString(R.string.ele_exercise_exercise_no_exercise), nextCourseTag.getTagName()))
                .setNegativeButton(R.string.ele_exercise_exercise_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setPositiveButton(R.string.ele_exercise_exercise_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming closes the whole activity, not just the dialog; the cancel handler is
                // empty.
                getActivity().finish();
            }
        }).build().show();
    }

    private void showLoading() {
        pbLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        pbLoading.setVisibility(View.GONE);
    }

    private void resetBtnState() {
        // Called on both success and failure of createSession. It undoes the disable done by
        // whichever click handler ran.
        btnRestart.setEnabled(true);
        btnLearnNext.setEnabled(true);
    }

    private void startExercise(String sessionId, String tagType, String tagValue) {
        // exerciseMode 0 maps to jump type 1; any other mode maps to 2.
        int type = exerciseSetting.getExerciseMode() == 0 ? 1 : 2;
        StartExerciseUtil.startExercise(getActivity(), new JumpExerciseParam(type,
                sessionId, resultParam.getCourseId(), tagType, tagValue));
        // Finishing here removes the result screen, so going back from the new exercise does not
        // return to it.
        getActivity().finish();
    }
}
