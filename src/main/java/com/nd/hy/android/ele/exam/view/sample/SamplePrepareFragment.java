/*
 * Sample screen whose buttons each open one exam, exercise or barrier page of the e-exam component
 * by a cmp URI. afterCreate binds every button to a private goto method. Most goto methods put
 * fixed ids into a map, let CmpUtils.montageCmpParam append it to a cmp base URI, and hand the
 * result to ExamGoPageHelper.goPage. The mutual flow instead goes through MeasureChannelHelper
 * with a PageUri, and the barrier flow formats its URI by hand. AppFactory events are registered
 * under the component id com.nd.hy.e-exam, at creation and before the sync-progress exercise
 * opens.
 */
package com.nd.hy.android.ele.exam.view.sample;

import android.os.Bundle;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.common.helper.ExamGoPageHelper;
import com.nd.ele.android.exp.core.common.utils.CmpUtils;
import com.nd.hy.android.ele.exam.helper.MeasureChannelHelper;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.HashMap;
import java.util.Map;

public class SamplePrepareFragment extends BaseFragment {

    /**
     * Fixed ids sent as page parameters: EXERCISE_ID by the plain and sync-progress exercise
     * flows, EXAM_ID by both exam-preparation flows.
     */
    public static final String EXERCISE_ID = "f1e4424b-6660-487d-9457-be8bfbe9d492";
    public static final String EXAM_ID = "fb25a22b-2b11-4900-9beb-759ee87ddbcc";
    public static final String SESSION_ID = "6943aa6a-9183-488a-bbf7-8e07722c3c9e";
    /**
     * Sent only by gotoExamPrepare, and URL-encoded there because the text holds '/' and '+'
     * characters that would otherwise be taken as URI syntax.
     */
    public static final String CUSTOM_DATA = "DfdLSb/XFunACKG9OxEOioG+6g5OqNfmwdOJQEJkyMgx6gc7qhiKVloC7Unf5XT240P8uOclSeIcHwoY+A1rNUJXf0iLycKY";


    @Override
    protected int getLayoutId() {
        return R.layout.hyee_sample_fragment_prepare;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // Each button maps to exactly one goto method, so adding a sample means a view id in the
        // layout plus a listener here.
        findView(R.id.tv_exam_prepare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoExamPrepare();
            }
        });

        findView(R.id.tv_exam_prepare_by_mutual).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoExamPrepareByMutual();
            }
        });



        findView(R.id.tv_exercise_prepare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoExercisePrepare();
            }
        });

        findView(R.id.tv_exercise_prepare_sync_progress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoExercisePrepareSyncProgress();
            }
        });

        findView(R.id.tv_barrier).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoBarrier();
            }
        });

        findView(R.id.tv_exercise_prepare_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPrepareNote();
            }
        });
        findView(R.id.tv_exercise_prepare_note_ndr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPrepareNoteNdr();
            }
        });
        // Runs on every creation; the one-argument overload passes the event name as the handler
        // method name too.
        registerSdpEvent("ele.measure.ON_MEASURE_FINISH");
    }

    /**
     * Same preparation URI as gotoPrepareNote but with another exercise id; both add note_biz_cmp
     * and note_biz_param with the fixed values "a" and "b".
     */
    private void gotoPrepareNoteNdr() {
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("exercise_id", "9aa09b08-f4f8-441c-a13f-bddd6b813ec0");
        paramMap.put("note_biz_cmp", "a");
        paramMap.put("note_biz_param", "b");
        // The destination is the base URI with the map entries appended as parameters.
        String destUrl = CmpUtils.montageCmpParam("cmp://com.nd.hy.e-exam/exercise_preparation", paramMap);
        ExamGoPageHelper.goPage(getContext(), destUrl);
    }
    private void gotoPrepareNote() {
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("exercise_id", "98f6062d-d038-4f03-bfd0-0bcbca929e34");
        paramMap.put("note_biz_cmp", "a");
        paramMap.put("note_biz_param", "b");
        String destUrl = CmpUtils.montageCmpParam("cmp://com.nd.hy.e-exam/exercise_preparation", paramMap);
        ExamGoPageHelper.goPage(getContext(), destUrl);
    }

    private void gotoExamPrepare() {
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("exam_id", EXAM_ID);
        // Encoded before montageCmpParam so the encoded text is what lands in the URI; the other
        // values here are plain ids and need no encoding.
        paramMap.put("custom_data", ProtocolUtils.URLEncoder(CUSTOM_DATA));
        String destUrl = CmpUtils.montageCmpParam("cmp://com.nd.hy.e-exam/exam_preparation", paramMap);
        ExamGoPageHelper.goPage(getContext(), destUrl);
    }

    /**
     * Differs from gotoExamPrepare in three ways: the key is camelCase examId, the base URI is
     * eexam, and navigation uses a new MeasureChannelHelper with the host activity and a PageUri.
     */
    private void gotoExamPrepareByMutual() {
        Map<String, String> param = new HashMap<>();
        param.put("examId", EXAM_ID);
        param.put("custom_data", "custom_data_15");
        String destUrl = CmpUtils.montageCmpParam("cmp://com.nd.hy.e-exam/eexam", param);
        MeasureChannelHelper measureChannelHelper = new MeasureChannelHelper();
        measureChannelHelper.goPage(getActivity(), new PageUri(destUrl));
    }



    private void gotoExercisePrepare() {
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("exercise_id", EXERCISE_ID);
        String destUrl = CmpUtils.montageCmpParam("cmp://com.nd.hy.e-exam/exercise_preparation", paramMap);
        ExamGoPageHelper.goPage(getContext(), destUrl);
    }

    /**
     * The start and submit handlers are registered before goPage, so they are in place before the
     * preparation page opens; each click registers them again.
     */
    private void gotoExercisePrepareSyncProgress() {
        registerSdpEvent("ele.measure.ON_EXERCISE_START", "testOnExerciseStart");
        registerSdpEvent("ele.measure.ON_EXERCISE_SUBMIT", "testOnExerciseSubmit");
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("exercise_id", EXERCISE_ID);
        // sync_progress is sent as the string "1"; without it this request is the same as
        // gotoExercisePrepare apart from custom_data.
        paramMap.put("sync_progress", "1");
        paramMap.put("custom_data", "custom_data_exercise_preparation");
        String destUrl = CmpUtils.montageCmpParam("cmp://com.nd.hy.e-exam/exercise_preparation", paramMap);
        ExamGoPageHelper.goPage(getContext(), destUrl);
    }

    /**
     * For events whose handler method has the same name as the event.
     */
    private void registerSdpEvent(String eventName) {
        registerSdpEvent(eventName, eventName);
    }


    /**
     * Every registration here uses the same component id and passes false as the last argument.
     */
    private void registerSdpEvent(String eventName, String methodName) {
        AppFactory.instance().registerEvent(getContext(), eventName, "com.nd.hy.e-exam", methodName, false);
    }

    private void gotoBarrier(){
        final String barrierProjectId = "bbf8da23-3cbb-4bd7-a095-2b45f503a7b4";
        // The nested analyse and response page URIs go in unencoded; %1$s and %2$s are both filled
        // with barrierProjectId, so barrier_project_name carries the id.
        final String url = "cmp://com.nd.sdp.component.barrier/barrier_items?barrier_project_id=%1$s&exam_analyse_page=cmp://com.nd.hy.e-exam/exam_analyse&exam_page=cmp://com.nd.hy.e-exam/exam_response&barrier_project_name=%2$s";
        ExamGoPageHelper.goPage(getContext(), String.format(url, barrierProjectId, barrierProjectId));
    }

}
