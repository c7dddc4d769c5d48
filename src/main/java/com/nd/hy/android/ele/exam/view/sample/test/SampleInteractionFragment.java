/*
 * Offers four test buttons that each fire a named application event through the AppFactory event
 * bus: requesting training configs, requesting exercise data, submitting an answer and requesting
 * analysis. Each click builds a MapScriptable of fixed sample values and hands it to sendSdpEvent.
 * sendSdpEvent passes the fragment's context, the event name and the params to triggerEvent. The
 * analysis request sends no params at all.
 */
package com.nd.hy.android.ele.exam.view.sample.test;

import android.os.Bundle;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * <pre>
 * 样例Fragment
 * </pre>
 */
public class SampleInteractionFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.hyee_sample_fragment_interaction;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        findView(R.id.tv_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 请求配置
                MapScriptable params = new MapScriptable();
                params.put("code", "test-code");
                sendSdpEvent("requestOralTrainingConfigs", params);
            }
        });

        findView(R.id.tv_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 请求习题数据
                MapScriptable params = new MapScriptable();
                params.put("business_id", "business_id");
                sendSdpEvent("requestOralTrainingData", params);
            }
        });

        findView(R.id.tv_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交作答结果
                String answerJson = "{\"answer_data\":{\"RESPONSE_1-1\":{\"state\":\"FAILED\",\"value\":[\"B\"],\"checked\":false}}}";
                MapScriptable params = new MapScriptable();
                params.put("json_data", answerJson);

                sendSdpEvent("submitOralTrainingAnswers", params);
            }
        });

        findView(R.id.tv_analyse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 请求解析
                sendSdpEvent("requestOralTrainingAnalysis", null);
            }
        });
    }

    private void sendSdpEvent(String eventName, MapScriptable params) {
        AppFactory.instance().getIApfEvent()
                .triggerEvent(this.getContext(), eventName, params);
    }
}
