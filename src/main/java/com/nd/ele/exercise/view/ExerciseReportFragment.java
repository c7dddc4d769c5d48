/*
 * Shows the report for a finished smart exercise session. afterCreate reads a SmartResultParam
 * from the host activity's intent, sets up the views, a state manager that starts on its loading
 * layout, and the knowledge-stat list, then calls remoteData to fetch the result from the gateway
 * client. On success, remoteData fills the accuracy ring, the count labels and the list, and shows
 * the content. On failure it shows the load-failed layout, whose retry repeats the fetch. The
 * restart button creates a new session through the API client and launches it. The analyse button
 * opens the analysis of the result that a successful remoteData stored.
 */
package com.nd.ele.exercise.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.exercise.adapter.SmartReportAdapter;
import com.nd.ele.exercise.model.ExerciseResult;
import com.nd.ele.exercise.model.ExerciseSession;
import com.nd.ele.exercise.model.JumpExerciseParam;
import com.nd.ele.exercise.model.KnowledgeStat;
import com.nd.ele.exercise.model.SmartExerciseResultWrapper;
import com.nd.ele.exercise.model.SmartResultParam;
import com.nd.ele.exercise.service.impl.ServiceManager;
import com.nd.ele.exercise.utils.ParamConvertUtil;
import com.nd.ele.exercise.utils.StartExerciseUtil;
import com.nd.hy.ele.common.widget.CommonRingProgressBar;
import com.nd.sdp.android.ele.state.view.RetryListener;
import com.nd.sdp.android.ele.state.view.StateViewManager;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ExerciseReportFragment extends BaseFragment {

    private SmartReportAdapter mAdapter;
    private RecyclerView recyclerView;
    private CommonRingProgressBar rpAccuracy;

    private View         divider;
    private TextView     tvKnowledgeStr;
    private TextView     tvAccuracy;
    private TextView     tvTotal;
    private TextView     tvCorrect;
    private TextView     tvWrong;
    private TextView     tvUndo;
    private Button       btnAnalyse;
    private Button       btnRestart;
    private ImageView    ivBack;
    private ProgressBar  pbLoading;
    private RelativeLayout rlRoot;
    private FrameLayout flAccuracy;

    private SmartResultParam        resultParam;
    private StateViewManager        mManager;
    private ExerciseResult          exerciseResult;
    /**
     * The adapter is given this same list instance, and remoteData clears and refills it in place.
     */
    private List<KnowledgeStat>        mData   = new ArrayList<>();

    public static ExerciseReportFragment newInstance() {
        return new ExerciseReportFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // restoreData must run first because remoteData and the click handlers read resultParam,
        // and findViews must precede initStateManager because the state manager wraps rlRoot.
        restoreData();
        findViews();
        initStateManager();
        initRecyclerView();
        bindListeners();

        remoteData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exercise_fragment_exercise_report;
    }

    private void restoreData() {
        // The key must match the extra set by the launching code; a missing extra leaves
        // resultParam null, and remoteData dereferences it straight away.
        resultParam = (SmartResultParam) getActivity().getIntent().getSerializableExtra("request_report_param");
    }

    private void findViews() {
        rpAccuracy = (CommonRingProgressBar) findViewById(R.id.rp_progress);
        flAccuracy = (FrameLayout) findViewById(R.id.fl_accuracy);
        tvAccuracy = (TextView) findViewById(R.id.tv_accuracy);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvCorrect = (TextView) findViewById(R.id.tv_correct);
        tvWrong = (TextView) findViewById(R.id.tv_wrong);
        tvUndo = (TextView) findViewById(R.id.tv_undo);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        btnAnalyse = (Button) findViewById(R.id.btn_analyse);
        btnRestart = (Button) findViewById(R.id.btn_restart);
        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        tvKnowledgeStr = (TextView) findViewById(R.id.tv_knowledge_str);
        divider = findViewById(R.id.divider);
        ivBack = (ImageView) findViewById(R.id.iv_back);
    }

    private void initStateManager() {
        // On retry the loading layout is shown again before the request is reissued, so the
        // failure layout does not stay up during the new call.
        mManager = StateViewManager.with(rlRoot)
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
        // The loading layout stays up until remoteData reaches showContent or showLoadFail.
        mManager.showLoading();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new SmartReportAdapter(getActivity(), mData);
        recyclerView.setAdapter(mAdapter);
    }

    private void bindListeners() {
        btnRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button stops a second tap from starting another session request
                // while one is in flight; resetBtnState re-enables it whether the request succeeds
                // or fails.
                btnRestart.setEnabled(false);
                createSession();
            }
        });
        btnAnalyse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startExerciseAnalysis();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    private void startExerciseAnalysis() {
        // Uses the session id of the fetched exerciseResult, so this depends on remoteData having
        // succeeded; the course id is passed both before and after the "course" string.
        JumpExerciseParam exerciseParam = new JumpExerciseParam(3,
                exerciseResult.getSessionId(), resultParam.getCourseId(), "course", resultParam.getCourseId());
        StartExerciseUtil.startExercise(getActivity(), exerciseParam);
    }

    private void createSession() {
        showLoading();
        // The request is built from the course id alone. On success the inline spinner is hidden
        // and the new session is launched; on error a retry message is shown and the user stays on
        // the report.
        ServiceManager.INSTANCE.getApiClient().createSession(ParamConvertUtil.getSmartExerciseParam(resultParam.getCourseId()))
                .compose(this.<ExerciseSession>applyIoSchedulers())
                .subscribe(new Action1<ExerciseSession>() {
                    @Override
                    public void call(ExerciseSession session) {
                        hideLoading();
                        resetBtnState();
                        startExercise(session.getSessionId());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        resetBtnState();
                        hideLoading();
                        showMessage(R.string.ele_exercise_exercise_load_fail_retry);
                    }
                });

    }

    /**
     * Finishing the host activity after the launch keeps the old report out of the back stack, so
     * going back from the new exercise does not return here.
     */
    private void startExercise(String sessionId) {
        JumpExerciseParam exerciseParam = new JumpExerciseParam(0,
                sessionId, resultParam.getCourseId());

        StartExerciseUtil.startExercise(getActivity(), exerciseParam);
        getActivity().finish();
    }

    /**
     * pbLoading is the inline spinner used only while a session is being created, separate from
     * the state manager's full-screen loading layout used for the report fetch.
     */
    private void showLoading() {
        pbLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        pbLoading.setVisibility(View.GONE);
    }

    private void resetBtnState() {
        btnRestart.setEnabled(true);
    }

    private void remoteData() {
        // latestTime is held as a string and parsed here, so a null or non-numeric value throws
        // NumberFormatException before any request is made.
        ServiceManager.INSTANCE.getGatewayClient().getSmartExerciseResult(resultParam.getSessionId(), Long.parseLong(resultParam.getLatestTime()), resultParam.getCourseId())
                .compose(this.<SmartExerciseResultWrapper>applyIoSchedulers())
                .subscribe(new Action1<SmartExerciseResultWrapper>() {
                    @Override
                    public void call(SmartExerciseResultWrapper smartExerciseResultWrapper) {
                        exerciseResult = smartExerciseResultWrapper.getExerciseResult();

                        // Integer division truncates, so 7 correct out of 9 gives 700 / 9 = 77,
                        // and a total of zero yields 0 instead of dividing by zero.
                        int accuracy = exerciseResult.getTotalQuestion() == 0 ?
                                0 : (exerciseResult.getCorrectQuestion() * 100 / exerciseResult.getTotalQuestion());
                        rpAccuracy.setProgress(accuracy);
                        tvAccuracy.setText(String.valueOf(accuracy));
                        // The ring and the number are separate views, so the container gets one
                        // spoken description, such as the accuracy label followed by "77%".
                        flAccuracy.setContentDescription(getString(R.string.ele_exercise_accuracy) + accuracy + "%");

                        tvTotal.setText(getExerciseCountString(String.valueOf(exerciseResult.getTotalQuestion()), R.string.ele_exercise_exercise_total_x));
                        tvCorrect.setText(getExerciseCountString(String.valueOf(exerciseResult.getCorrectQuestion()), R.string.ele_exercise_exercise_correct_x));
                        tvWrong.setText(getExerciseCountString(String.valueOf(exerciseResult.getWrongQuestion()), R.string.ele_exercise_exercise_wrong_x));
                        tvUndo.setText(getExerciseCountString(String.valueOf(exerciseResult.getUndoQuestion()), R.string.ele_exercise_exercise_undo_x));

                        // Clearing before adding keeps a retried fetch from appending to earlier
                        // stats; a null stats list from the wrapper leaves the list empty.
                        mData.clear();
                        if (smartExerciseResultWrapper.getKnowledgeStats() != null) {
                            mData.addAll(smartExerciseResultWrapper.getKnowledgeStats());
                        }

                        // With no stats, the list heading and its divider are hidden so no empty
                        // section remains.
                        if (mData.isEmpty()) {
                            tvKnowledgeStr.setVisibility(View.GONE);
                            divider.setVisibility(View.GONE);
                        }

                        mAdapter.setData(mData);
                        mAdapter.notifyDataSetChanged();

                        mManager.showContent();

                        // Runs after showContent, so any dialog opens over the filled report.
                        checkWrongCollectionDialog(exerciseResult);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mManager.showLoadFail();
                    }
                });
    }

    private void checkWrongCollectionDialog(ExerciseResult exerciseResult) {
        // No tip appears for a missing result or when every answer was correct; otherwise
        // WrongSetTipDialogFragment.isFirstWrongQuestion decides whether this is the first time to
        // show it.
        if (exerciseResult == null || exerciseResult.isAllCorrect()) {
            return ;
        }

        if (WrongSetTipDialogFragment.isFirstWrongQuestion(getActivity())) {
            WrongSetTipDialogFragment.showDialog(getChildFragmentManager());
        }
    }

    /**
     * Formats the template with the count, then colours the count text. For example, a template
     * "Total %s" with "12" gives "Total 12", and indexOf returns 6, so characters 6 to 8 turn
     * yellow. indexOf takes the first match, so if identical digits appear earlier in the template
     * text, those are coloured instead.
     */
    private SpannableString getExerciseCountString(String countStr, int countTImlateStrId) {

        String resultStr = String.format(getString(countTImlateStrId), countStr);
        int countStrIndex = resultStr.indexOf(countStr);

        SpannableString spannableString = new SpannableString(resultStr);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ele_exercise_yellow_common)),
                countStrIndex, countStrIndex + countStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
