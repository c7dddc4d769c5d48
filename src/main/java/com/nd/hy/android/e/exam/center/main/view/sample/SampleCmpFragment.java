/*
 * Provides a demo screen with three buttons that open exam center entry pages directly: exam
 * prepare, exercise prepare and barrier prepare. The click handlers are wired in afterCreate, and
 * each one hands the fixed ids in the constants to ExamCenterGoPageHelper. Before it opens the
 * exercise page, it registers two exercise events with AppFactory against the exam center
 * component id.
 */
package com.nd.hy.android.e.exam.center.main.view.sample;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.e.exam.center.main.helper.ExamCenterGoPageHelper;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

public class SampleCmpFragment extends BaseFragment {

    /**
     * The component id passed to AppFactory.registerEvent for every event this fragment registers.
     */
    public static final String EXAM_CENTER_COMPONENT_ID = "com.nd.elearning.exam-center";

    public static final String TAG = "SampleCmpFragment";
    /**
     * Fixed sample ids for the demo buttons. Changing them changes which exam or exercise the
     * pages open.
     */
    public static final String EXAM_ID = "222f4a33-a436-4269-851b-bf54ec9a89f5";
    public static final String SESSION_ID = "6943aa6a-9183-488a-bbf7-8e07722c3c9e";
    public static final String EXERCISE_ID = "7373f270-c4fc-48f3-8971-11feeb8234de";

    public SampleCmpFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_sample_fragment_cmp;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Base setup runs before any view is looked up with findView.
        super.afterCreate(savedInstanceState);
        TextView tvExamPrepare = findView(R.id.tv_exam_prepare);
        tvExamPrepare.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Passes a fixed custom-data string along with the sample exam id.
                toExamPrepare(getContext(), EXAM_ID, "custom_data_exam");
            }
        });
        TextView tvExercisePrepareSyncProgress = findView(R.id.tv_exercise_prepare_sync_progress);
        tvExercisePrepareSyncProgress.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                gotoExercisePrepareSyncProgress();
            }
        });
        TextView tvGotoBarrierItems = findView(R.id.tv_barrier_items);
        tvGotoBarrierItems.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                gotoBarrierItems();
            }
        });
    }

    /**
     * 外部集成
     * 直接跳转到考试准备页面，可以放在一处按考试层级结构依次跳转到考试准备页面
     *
     * @param context 上下文
     * @param examId  考试编号
     */
    public static void toExamPrepare(Context context, String examId, String customData) {

        // Static and stateless, so code outside this fragment can call it with any Context. It
        // only forwards its three arguments to the helper.
        ExamCenterGoPageHelper.toExamPrepare(context, examId, customData);

    }

    /**
     * 外部集成
     * 直接跳转到练习同步进度页面
     */
    private void gotoExercisePrepareSyncProgress() {

        // Both registrations happen before navigation, and each links one exercise event name to a
        // method name on the exam center component.
        registerSdpEvent("ele.measure.ON_EXERCISE_START", "ele.ec.TEST_ON_EXERCISE_START");

        registerSdpEvent("ele.measure.ON_EXERCISE_SUBMIT", "ele.ec.TEST_ON_EXERCISE_SUBMIT");

        // Opens the exercise prepare page with the sample exercise id, a custom-data string, the
        // string "1" and a null last argument, all passed unchanged to the helper.
        ExamCenterGoPageHelper.toExercisePrepare(getContext(), EXERCISE_ID, "custom_data_exercise", "1", null);
    }

    /**
     * 注册sdp事件
     */
    private void registerSdpEvent(String eventName, String methodName) {
        // Uses the fragment's Context and ties eventName and methodName to
        // EXAM_CENTER_COMPONENT_ID. The last argument is false for every call in this class.
        AppFactory.instance().registerEvent(getContext(),
                eventName,
                EXAM_CENTER_COMPONENT_ID,
                methodName,
                false);
    }

    /**
     * 直接跳转到冲关页面
     * 非集成用，用于点击活查看冲关页面
     */
    private void gotoBarrierItems() {
        // Uses the literal arguments "123" and "barrier" instead of the class constants.
        ExamCenterGoPageHelper.goPageToBarrierPrepare(getContext(), "123", "barrier");
    }
}
