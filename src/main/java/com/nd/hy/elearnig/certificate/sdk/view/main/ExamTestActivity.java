/*
 * Test screen that asks another app component, through the AppFactory event
 * "EVENT_FILL_EXAM_WITH_CTF", to fill this activity with exam-and-certificate content. It passes
 * the object id it was started with, its fragment manager, a container id and a button. The event
 * fires once on creation and again on each pull-to-refresh.
 */
package com.nd.hy.elearnig.certificate.sdk.view.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Button;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class ExamTestActivity extends BaseActivity {

    /**
     * Read from the object_id value that start() places in the launch intent's extras.
     */
    @Restore("object_id")
    private String objectid;

    private Button btn;
    private SwipeRefreshLayout srl;

    public static void start(Context context, String objectId) {
        final Intent intent = new Intent(context, ExamTestActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("object_id", objectId);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_ctf_exam_test;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        btn = (Button) findViewCall(R.id.btn);
        srl = (SwipeRefreshLayout) findViewCall(R.id.srl);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once rather than after the event is handled, so it
                // does not wait for any result from the receiver.
                srl.setRefreshing(false);
                triggerEvent();
            }
        });

        triggerEvent();
    }

    private void triggerEvent() {
        // The receiver gets the fragment manager and frame layout id so it can place its own
        // fragment into this screen, and gets the button to use as it chooses.
        final MapScriptable params = new MapScriptable<>();
        params.put("object_id", objectid);
        params.put("FRAGMENT_MANAGER", getSupportFragmentManager());
        params.put("FRAME_LAYOUT_ID", R.id.frameLayout);
        params.put("CTF_BTN", btn);
        AppFactory.instance().triggerEvent(this, "EVENT_FILL_EXAM_WITH_CTF", params);
    }
}
