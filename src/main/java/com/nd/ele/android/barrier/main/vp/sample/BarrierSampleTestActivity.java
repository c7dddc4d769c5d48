/*
 * A test home screen where four buttons each open a different barrier screen, using values typed
 * into its text fields. The list button passes the course id, study progress and train id to the
 * list container. The map button builds a cmp URL from the map id and hands it to
 * CmpHelper.goPage. The result button opens a fixed URL, and the web view button starts the sample
 * web view screen. The getters read the fields when a button is clicked, so the latest input is
 * always used.
 */
package com.nd.ele.android.barrier.main.vp.sample;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.barrier.main.vp.base.view.BaseBarrierMvpActivity;
import com.nd.ele.android.barrier.main.vp.common.helper.CmpHelper;
import com.nd.ele.android.mvp.presenter.EleMvpPresenter;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 测试首页
 */
public class BarrierSampleTestActivity extends BaseBarrierMvpActivity {

    public BarrierSampleTestActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_bar_main_activity_sample_test;
    }

    @Override
    protected EleMvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        findViewById(R.id.btn_barrier_list).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The three values are read at click time, so edits made after the screen opened
                // are picked up.
                BarrierSampleListContainerActivity.launch(BarrierSampleTestActivity.this, getBusinessCourseId(), getUserStudyProgress(), getTrainId());
            }
        });

        findViewById(R.id.btn_barrier_map).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The map id is appended as typed after trimming, with no encoding; an empty field
                // leaves the parameter empty.
                String url = "cmp://com.nd.sdp.component.elearning-barrier/barrier_map?barrier_map_id=" + getBarrierMapId();
                CmpHelper.goPage(BarrierSampleTestActivity.this, url);
            }
        });

        findViewById(R.id.btn_barrier_result).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // This query string is fixed and reads no input field.
                String url = "cmp://com.nd.sdp.component.elearning-barrier/barrier_result?barrier_id=76dac9d1-fc7a-46f9-86bf-02eb7a880ff3&session_id=c594b306-2dd4-44e9-9bab-7de71315e388&user_latest_answer_time=1523967552636";
                CmpHelper.goPage(BarrierSampleTestActivity.this, url);
            }
        });

        findViewById(R.id.btn_webview_test).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // An explicit intent with no extras; the web view screen needs nothing from this
                // one.
                Intent intent = new Intent(BarrierSampleTestActivity.this, BarrierSampleWebviewActivity.class);
                BarrierSampleTestActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Surrounding whitespace is trimmed, and an empty field gives an empty string rather than
     * null.
     */
    public String getBusinessCourseId() {
        EditText editText = (EditText) findView(R.id.et_business_course_id);
        String businessCourseId = editText.getText().toString();
        return businessCourseId.trim();
    }

    /**
     * The text is not trimmed before parsing, so "42" gives 42 while " 42", "", "abc" or a value
     * beyond int range all throw and fall back to 0.
     */
    public int getUserStudyProgress() {
        EditText editText = (EditText) findView(R.id.et_user_study_progress);
        String userStudyProgressStr = editText.getText().toString();
        int userStudyProgress = 0;
        try {
            userStudyProgress = Integer.valueOf(userStudyProgressStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return userStudyProgress;
    }

    public String getTrainId() {
        EditText editText = (EditText) findView(R.id.et_train_id);
        String trainId = editText.getText().toString();
        return trainId.trim();
    }

    public String getBarrierMapId() {
        EditText editText = (EditText) findView(R.id.et_barrier_map_id);
        String barrierMapId = editText.getText().toString();
        return barrierMapId.trim();
    }
}
