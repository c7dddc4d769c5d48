/*
 * Sample screen whose buttons each open one part of the wrong-question module: the reason analysis
 * activity, the wrong-question set page through a cmp URL, the response container, the result
 * dialog, and an inline quiz preview. The preview path builds a one-quiz ProblemContext from a
 * bundled asset file and a fixed answer, hands it to the QTI preview adapter factory, and puts the
 * resulting view into the fl_container frame. Assets are read through getFileJson, which uses the
 * application context from AppContextUtil rather than the fragment's own context.
 */
package com.nd.ele.android.exp.wq.sample;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.core.common.utils.CmpUtils;
import com.nd.ele.android.exp.core.data.manager.ExpResourceManager;
import com.nd.ele.android.exp.core.data.model.QtiQuestion;
import com.nd.ele.android.exp.core.data.quiztype.qti.object.QtiSingleQuizType;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerAdapter;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerType;
import com.nd.ele.android.exp.core.player.quiz.adapter.qti.QtiPreviewQuizPlayerAdapterFactory;
import com.nd.ele.android.exp.wq.base.BaseWqFragment;
import com.nd.ele.android.exp.wq.reason.ReasonAnalysisActivity;
import com.nd.ele.android.exp.wq.response.WqResponseContainerActivity;
import com.nd.ele.android.exp.wq.response.WqResponseContainerConfig;
import com.nd.ele.android.exp.wq.result.WqResultConfig;
import com.nd.ele.android.exp.wq.result.WqResultDialogFragment;
import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WqSampleTestFragment extends BaseWqFragment {
    public static final String EXAM_ID = "218a107f-5ff4-464f-a40a-90b7c8549e5e";
    public static final String TAG = "WqSampleTestFragment";

    public WqSampleTestFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_wq_sample_fragment_test;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        findView(R.id.btn_pie_chart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ReasonAnalysisActivity.class);
                startActivity(intent);
            }
        });
        findView(R.id.btn_wq_set).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Builds the destination by appending paramMap to the cmp base URL, logs the
                // result, then routes to it through ExpGoPageHelper.
                String url = "cmp://com.nd.sdp.component.elearning-exam-player/wq_set";

                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("type", "");

                String destUrl = CmpUtils.montageCmpParam(url, paramMap);

                ExpLog.d("WqSampleTestFragment#goPagePkResult()", "url=" + destUrl);

                ExpGoPageHelper.goPage(getContext(), destUrl);
            }
        });
        findView(R.id.btn_response).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WqResponseContainerActivity.launch(getContext(),
                        new WqResponseContainerConfig.Builder()
                                .setSessionId("cdf7eaa1-ca41-4d76-a47d-d533c9981e7b")
                                .build());
            }
        });

        findView(R.id.btn_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown through the child fragment manager, so it is attached to
                // this fragment rather than to its activity; the config fixes the session, paper,
                // latest answer time, full-screen mode and response type 1.
                WqResultDialogFragment.showDialog(getChildFragmentManager(), new WqResultConfig.Builder()
                        .setUserExamSessionId("df1ae2b2-144b-40e2-9830-c4a0657b9383")
                        .setUserLatestAnswerTime("2017-05-26T17:10:00.000+0800")
                        .setPaperId("c9a1edae-9700-4bda-a68c-c46914327cbc")
                        .setFullScreen(true)
                        .setResponseType(1)
                        .build());
            }
        });

        findView(R.id.btn_show_quiz_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQuizPreviewPlayer();
            }
        });
    }

    private void showQuizPreviewPlayer() {
        // Builds a ProblemContext holding exactly one quiz at index 0 with problem type 17, which
        // the preview adapter later renders.
        ProblemContext problemContext = new ProblemContext();
        problemContext.setTotalQuizCount(1);

        int quizType = 17;
        problemContext.setProblemType(quizType);

        Quiz quiz = new Quiz();
        // Quiz content is the raw JSON from the asset file; if the asset cannot be read,
        // getFileJson returns null and that null becomes the content.
        String quizJson = getFileJson("ele/exp/wq/question.json");
        quiz.setContent(quizJson);
        problemContext.updateQuizByIndex(0, quiz);

        // The parsed QTI question decides how many sub-quizzes the quiz gets: one per item, so a
        // question with three items yields three sub-quizzes built with QtiSingleQuizType.
        QtiQuestion qtiQuestion = ExpResourceManager.transferQtiQuestion(quiz);
        List<QtiQuestion.Item> items = qtiQuestion.getItems();

        for (QtiQuestion.Item item : items) {
            Quiz subQuiz = new Quiz(new QtiSingleQuizType());
            quiz.addSubQuiz(subQuiz);
        }

        Answer answer = new Answer();
        // Stored answer for index 0, keyed by response id, with state FAILED and chosen value A.
        String answerJson = "{\"RESPONSE_1-1\":{\"state\":\"FAILED\",\"value\":[\"A\"]}}";
        answer.setContent(answerJson);
        problemContext.updateAnswerByIndex(0, answer);

        // The adapter is built for the QTI player type with a null last argument, and only the
        // view for index 0 is requested, matching the single quiz set up above.
        QtiPreviewQuizPlayerAdapterFactory factory = new QtiPreviewQuizPlayerAdapterFactory();
        QuizPlayerAdapter quizPlayerAdapter = factory.buildAdapter(
                QuizPlayerType.QTI, getContext(), problemContext, null);
        View quizView = quizPlayerAdapter.getQuizView(0);

        FrameLayout container = findView(R.id.fl_container);
        // Clearing the container first means tapping the button again replaces the previous
        // preview instead of stacking a second one.
        container.removeAllViews();
        container.addView(quizView);

    }

    /**
     * Reads a whole asset file as a string; returns null when opening or reading throws
     * IOException, and the stream is closed in finally whether or not reading succeeded.
     */
    public String getFileJson(String fileName) {
        InputStream open = null;
        String result = null;
        try {
            open = AppContextUtil.getContext().getAssets().open(fileName);
            result = IOUtils.readToString(open);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.silentlyClose(open);
        }

        return result;
    }
}
