/*
 * Sample screen that opens e-exam answering, history and video-exercise pages, and shows the
 * wrong-collection tip dialog. afterCreate wires each button either to a goto method or straight
 * to the dialog. Each goto method puts EXAM_ID or question data into a map, joins it to a cmp base
 * URI with CmpUtils.montageCmpParam and navigates with ExamGoPageHelper.goPage. The video exercise
 * flow first reads a JSON asset with getQuizJson and writes it to app-private storage with
 * saveFile, then passes that file name as question_file_path.
 */
package com.nd.hy.android.ele.exam.view.sample;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.common.helper.ExamGoPageHelper;
import com.nd.ele.android.measure.problem.qti.vp.container.analyse.WrongCollectionTipDialogFragment;
import com.nd.ele.android.exp.core.common.utils.CmpUtils;
import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class SampleProblemFragment extends BaseFragment {

    /**
     * Sent as exam_id by every goto method that carries an exam id.
     */
    public static final String EXAM_ID = "bd7b6114-112c-4811-8f74-8fa110edcb27";
    public static final String SESSION_ID = "6943aa6a-9183-488a-bbf7-8e07722c3c9e";
    /**
     * A bare name, since openFileOutput throws IllegalArgumentException for names that contain a
     * path separator.
     */
    public static final String VIDEO_QUESTION_FILE_PATH = "videoQuiz.txt";
    /**
     * Three question ids joined with '#', passed unchanged as question_ids.
     */
    public static final String VIDEO_QUESTION_IDS = "1fe39178-6505-406d-9443-83f780e96177#fa905f53-e85a-483a-998f-9c9861dfc4cd#fa905f53-e85a-483a-998f-9c9861dfc4c1";

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_sample_fragment_problem;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        findView(R.id.tv_exam_respond).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoExamResponse();
            }
        });
        findView(R.id.tv_barrier_respond).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoBarrierResponse();
            }
        });
        findView(R.id.tv_video_exercise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoVideoExercise();
            }
        });
        findView(R.id.tv_exam_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoExamHistory();
            }
        });
        findView(R.id.tv_exam_ranking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown through the child fragment manager, so the dialog belongs to this fragment
                // rather than to the activity.
                WrongCollectionTipDialogFragment.showDialog(getChildFragmentManager());
            }
        });
    }

    /**
     * paper_location goes out as the string "2", and result_page_cmp carries the exam-center
     * result page URI as a parameter value.
     */
    private void gotoExamResponse() {
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("exam_id", EXAM_ID);
        paramMap.put("paper_location", String.valueOf(2));
        paramMap.put("result_page_cmp", "cmp://com.nd.elearning.exam-center/measure_result");
        String destUrl = CmpUtils.montageCmpParam("cmp://com.nd.hy.e-exam/exam_response", paramMap);
        ExamGoPageHelper.goPage(getContext(), destUrl);
    }

    /**
     * Same request as gotoExamResponse with exam_type "1" added.
     */
    private void gotoBarrierResponse() {
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("exam_id", EXAM_ID);
        paramMap.put("exam_type", "1");
        paramMap.put("paper_location", String.valueOf(2));
        paramMap.put("result_page_cmp", "cmp://com.nd.elearning.exam-center/measure_result");
        String destUrl = CmpUtils.montageCmpParam("cmp://com.nd.hy.e-exam/exam_response", paramMap);
        ExamGoPageHelper.goPage(getContext(), destUrl);
    }



    /**
     * Order matters: the save handler is registered and the quiz file is written before
     * navigating, so the file exists when the page gets question_file_path.
     */
    private void gotoVideoExercise() {
        registerSdpEvent("ele.measure.ON_SAVE_VIDEO_EXERCISE_ANSWER", "testOnSaveVideoExerciseAnswer");
        saveFile(getContext(), VIDEO_QUESTION_FILE_PATH, getQuizJson("mock/elearning/question.json") );
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("question_ids", VIDEO_QUESTION_IDS);
        paramMap.put("question_file_path", VIDEO_QUESTION_FILE_PATH);
        paramMap.put("custom_data", "custom_data_video_exercise");

        String destUrl = CmpUtils.montageCmpParam("cmp://com.nd.hy.e-exam/video_exercise", paramMap);
        ExamGoPageHelper.goPage(getContext(), destUrl);
    }


    /**
     * Like gotoExamResponse, passes the exam-center result page URI as result_page_cmp, but to the
     * exam_history page.
     */
    private void gotoExamHistory() {
        String resultCmp = "cmp://com.nd.elearning.exam-center/measure_result";
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("exam_id", EXAM_ID);
        paramMap.put("result_page_cmp", resultCmp);
        String destUrl = CmpUtils.montageCmpParam("cmp://com.nd.hy.e-exam/exam_history", paramMap);

        ExamGoPageHelper.goPage(getContext(), destUrl);
    }

    /**
     * Opens the exam_ranking page for EXAM_ID.
     */
    private void gotoExamRanking() {
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("exam_id", EXAM_ID);
        String destUrl = CmpUtils.montageCmpParam("cmp://com.nd.hy.e-exam/exam_ranking", paramMap);
        ExamGoPageHelper.goPage(getContext(), destUrl);
    }


    /**
     * 读取assets 下文件 内容
     */

    public String getQuizJson(String fileName) {
        // Returns null if the asset cannot be opened or read; the stack trace is printed, and
        // finally closes whatever stream was opened.
        InputStream is = null;
        String quizJson = null;
        try {
            is = AppContextUtil.getContext().getAssets().open(fileName);
            quizJson = IOUtils.readToString(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.silentlyClose(is);
        }
        return quizJson;
    }

    /**
     * 将内容写入 /data/data 目录中的文件
     */
    public static void saveFile(Context context, String fileName, String content) {
        FileOutputStream outputStream = null;
        try {
            // MODE_PRIVATE replaces any earlier content, so each video-exercise click rewrites the
            // whole file.
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            // content must not be null: getBytes on null throws NullPointerException, which the
            // IOException catches do not handle; the bytes use the platform default charset, UTF-8
            // on Android.
            outputStream.write(content.getBytes());
            outputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.silentlyClose(outputStream);
        }
    }
    /**
     * Registers methodName as the handler for eventName under the e-exam component id, with false
     * as the last argument.
     */
    private void registerSdpEvent(String eventName, String methodName) {
        AppFactory.instance().registerEvent(getContext(), eventName, "com.nd.hy.e-exam", methodName, false);
    }
}
