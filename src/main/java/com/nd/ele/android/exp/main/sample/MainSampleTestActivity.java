package com.nd.ele.android.exp.main.sample;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.container.vp.sample.EvaSampleTestActivity;
import com.nd.ele.android.exp.container.vp.sample.ExCourseSampleTestActivity;
import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.main.base.MainBaseCompatActivity;
import com.nd.ele.android.exp.period.vp.sample.PeriodSampleTestActivity;
import com.nd.ele.android.exp.pk.vp.sample.PkSampleTestActivity;
import com.nd.ele.android.exp.questionnaire.vp.sample.QuestionnaireTestActivity;
import com.nd.ele.android.exp.wq.wrongset.WqSetActivity;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;

/**
 * 测试页面入口
 */
public class MainSampleTestActivity extends MainBaseCompatActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_main_sample_fragment_test;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        // Each click creates a new Intent, so repeated taps start repeated instances of the target
        // activity unless its launch mode says otherwise.
        findView(R.id.btn_period).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainSampleTestActivity.this, PeriodSampleTestActivity.class);
                startActivity(intent);
            }
        });
        findView(R.id.btn_pk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainSampleTestActivity.this, PkSampleTestActivity.class);
                startActivity(intent);
            }
        });
        findView(R.id.btn_wq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainSampleTestActivity.this, WqSetActivity.class);
                startActivity(intent);
            }
        });
        findView(R.id.btn_exercise_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainSampleTestActivity.this, ExCourseSampleTestActivity.class);
                startActivity(intent);
            }
        });

        findView(R.id.btn_evaluation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainSampleTestActivity.this, EvaSampleTestActivity.class);
                startActivity(intent);
            }
        });

        //跳转到闯关答题页，结果页通过 result_cmp 传入
        findView(R.id.btn_barrier_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same barrierSession value goes into both the result URL and the answer URL,
                // so the answer page and the result page it hands off to share one session id.
                String barrierId = "barrier_id_123";
                String barrierSession = "28327ef0-d59c-4846-a8e4-a9295b46c11a";
                // Built first because it travels inside the answer URL as the result_cmp
                // parameter.
                String resultCmp = "cmp://com.nd.sdp.component.elearning-barrier/barrier_result?barrier_id=" + barrierId
                        + "&session_id=" + barrierSession;

                // resultCmp is encoded because it contains its own ? and & separators. Unencoded,
                // a parser of the outer URL would read its barrier_id and session_id as top-level
                // parameters of barrier_answer. With URI encoding, & becomes %26 and = becomes
                // %3D, so the inner &session_id=... turns into %26session_id%3D..., leaving
                // result_cmp as one value.
                String url = "cmp://com.nd.sdp.component.elearning-exam-player/barrier_answer?session_id=" + barrierSession
                        + "&result_cmp=" + ProtocolUtils.UriEncode(resultCmp);
                ExpGoPageHelper.goPage(MainSampleTestActivity.this, url);

            }
        });

        //跳转到问卷调查页面
        findView(R.id.btn_questionnaire).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainSampleTestActivity.this, QuestionnaireTestActivity.class);
                startActivity(intent);
            }
        });
        //测评考试试题记录
        findView(R.id.btn_ability_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL carries no query parameters, so none of the Param keys are passed to
                // this page.
                String url = "cmp://com.nd.sdp.component.elearning-exam-player/ability_record";
                ExpGoPageHelper.goPage(MainSampleTestActivity.this ,url);
            }
        });
    }

}
