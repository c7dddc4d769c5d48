/*
 * Test screen whose buttons open player pages through the app factory's page routing. On creation
 * the views are looked up and then the click listeners are bound. Each button turns an id into a
 * cmp string with ActivityBuildUtil and hands it to goPage. The start and barrier buttons use the
 * id typed into the text field, while the video, document and custom buttons use fixed ids.
 */
package com.nd.sdp.android.ele.study.plan.player.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ele.study.plan.player.base.BaseActivity;
import com.nd.sdp.android.ele.study.plan.player.utils.ActivityBuildUtil;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 用于测试播放器的界面
 */
public class EleSppTestActivity extends BaseActivity {

    private Button btnPlayVideo;
    private Button btnPlayDocument;
    private Button btnStartActivity;
    private EditText etActivity;
    private Button btnCustom;
    private Button btnBarrierActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_spp_activity_container;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // findViews must run first because bindListeners attaches listeners to the fields it
        // fills; in the other order those fields are still null.
        findViews();
        bindListeners();
    }

    private void findViews() {
        btnPlayVideo = (Button) findViewCall(R.id.btn_play_video);
        btnPlayDocument = (Button) findViewCall(R.id.btn_play_document);
        btnStartActivity = (Button) findViewCall(R.id.btn_start_activity);
        etActivity = (EditText) findViewCall(R.id.et_activity);
        btnCustom = (Button) findViewCall(R.id.btn_play_custom);
        btnBarrierActivity = (Button) findViewCall(R.id.btn_barrier_activity);
    }

    private void bindListeners() {
        // Prefills the field so the start and barrier buttons work without typing an id.
        etActivity.setText("99de34be-10e6-4bce-9921-e2ae01c10634");
        btnStartActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, so edits made after creation are used.
                String activityId = etActivity.getText().toString();
                String cmp = ActivityBuildUtil.buildCmp(activityId);
                goPage(cmp);
            }
        });

        btnBarrierActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String activityId = etActivity.getText().toString();
                // Differs from the start button only in building the cmp with buildBarCmp instead
                // of buildCmp.
                String cmp = ActivityBuildUtil.buildBarCmp(activityId);
                goPage(cmp);
            }
        });

        btnPlayVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses a fixed id and ignores the text field, as do the document and custom
                // buttons.
                goPage(ActivityBuildUtil.buildCmp("9dbdb09f-96d9-47ee-a539-8ca93d844ecd"));
            }
        });

        btnPlayDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPage(ActivityBuildUtil.buildCmp("0bcf9683-98ad-4dba-b17f-599806a9fb69"));
            }
        });

        btnCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPage(ActivityBuildUtil.buildCmp("9d8e87f4-c2c3-470a-b5dc-ac3539f40eae"));
            }
        });
    }

    /**
     * Routes the cmp through AppFactory's page interface, with this activity as the launching
     * context.
     */
    private void goPage(String cmp){
        AppFactory.instance().getIApfPage().goPage(EleSppTestActivity.this, cmp);
    }
}
