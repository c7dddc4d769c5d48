/*
 * Manual test screen for the enroll component. A unit id and an optional numeric type typed into
 * two EditTexts drive navigation to the enroll and enroll-info pages by cmp URL. The same values
 * go into app factory events that ask the component to place its whole and simple views into two
 * FrameLayouts and to refresh them. afterCreate wires the views and adds both embedded views once,
 * and onResume refreshes only when the current user id differs from the stored one. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy; two buttons open the scan and
 * verification-history screens.
 */
package com.nd.hy.android.enroll.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.enroll.utils.EnrollGoPageUtil;
import com.nd.hy.android.enroll.utils.UCManagerUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class EnrollTestActivity extends FragmentActivity {
    private EditText enrollUnitid;
    private Button enrollEnroll, enrollInfo;
    private SwipeRefreshLayout enrollRefresh;
    private EditText enrollType;
    private Button enrollReAdd;
    //测试报名简版和详版容器
    private FrameLayout enrollSimple;
    private FrameLayout enrollWhole;

    /**
     * Page names and query parameters are appended to this base, e.g. enroll?unit_id=42&type=3.
     */
    private String cmpUrl = "cmp://com.nd.sdp.component.elearn-enroll/";

    /**
     * Starts empty, so the first onResume refreshes whenever UCManagerUtil reports a non-empty
     * user id.
     */
    @Restore
    private String mUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_enroll_activity_test);
        // Registration comes after afterCreate, so refreshView, which reads the EditTexts, can
        // only run from a bus event once they have been found.
        afterCreate(savedInstanceState);
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String changeUserId = UCManagerUtil.getUserId();
        if (!changeUserId.equals(mUserId)) {
            mUserId = changeUserId;
            refreshView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregisterAnnotatedReceiver(this);
    }

    @ReceiveEvents(name = "EVENT_NAME_REFRESH_VIEW")
    public void eventRefreshView(){
        // The sticky event is cleared before refreshing, so a stored copy of it does not trigger
        // the refresh again.
        EventBus.clearStickyEvents("EVENT_NAME_REFRESH_VIEW");
        refreshView();
    }

    protected void afterCreate(Bundle savedInstanceState) {
        enrollUnitid = (EditText) findViewById(R.id.e_enroll_unitid);
        enrollEnroll = (Button) findViewById(R.id.e_enroll_enroll);
        enrollInfo = (Button) findViewById(R.id.e_enroll_enroll_info);
        enrollRefresh = (SwipeRefreshLayout) findViewById(R.id.e_enroll_refresh);
        enrollType = (EditText) findViewById(R.id.e_enroll_type_info);
        enrollReAdd = (Button) findViewById(R.id.e_enroll_re_add);
        enrollSimple = (FrameLayout) findViewById(R.id.e_enroll_simple);
        enrollWhole = (FrameLayout) findViewById(R.id.e_enroll_whole);
        enrollEnroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StringBuffer stringBuffer = new StringBuffer(cmpUrl).append("enroll")
                        .append("?unit_id=" + getUnitid());
                int type = getType();
                // Type 0 means none and the parameter is left out, so blank or non-numeric input
                // gives just enroll?unit_id=....
                if (type != 0) {
                    stringBuffer.append("&type=" + type);
                }
                EnrollGoPageUtil.goPage(EnrollTestActivity.this, stringBuffer.toString());
            }
        });

        enrollInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuffer stringBuffer = new StringBuffer(cmpUrl).append("enrollinfo")
                        .append("?unit_id=" + getUnitid());
                EnrollGoPageUtil.goPage(EnrollTestActivity.this, stringBuffer.toString());
            }
        });

        enrollRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refreshView();
                // The spinner stops right after the event is fired; nothing here waits for the
                // embedded views to reload.
                enrollRefresh.setRefreshing(false);
            }
        });

        enrollReAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both containers are emptied first so the new views do not stack on the old ones;
                // the unit id and type are read again from the fields.
                enrollSimple.removeAllViews();
                enrollWhole.removeAllViews();
                addEnrollWhole();
                addEnrollSimple();
            }
        });
        addEnrollWhole();
        addEnrollSimple();


        findViewById(R.id.e_enroll_goto_verification_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaptureActivity.launch(EnrollTestActivity.this, getUnitid());
            }
        });

        findViewById(R.id.e_enroll_goto_verification_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EnrollTestActivity.this, VerificationHistoryActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Fires an event asking the component to put its whole view into e_enroll_whole. It passes
     * this activity as host, its hashCode as target (the same value refreshView sends), the
     * container id and the parsed type.
     */
    private void addEnrollWhole() {
        MapScriptable param = new MapScriptable<>();
        param.put("KEY_ELENROLL_UNIT_ID", getUnitid());
        param.put("KEY_ELENROLL_CONTAINER", this);
        param.put("KEY_ELENROLL_TARGET_HASHCODE", hashCode());
        param.put("KEY_ELENROLL_CONTAINER_ID", R.id.e_enroll_whole);
        param.put("type", getType());
        AppFactory.instance().triggerEvent(this, "ELENROLL_ADD_ENROLL_WHOLE", param);
    }


    /**
     * Uses the same params as addEnrollWhole, but with the simple-view event and the
     * e_enroll_simple container.
     */
    private void addEnrollSimple() {
        MapScriptable param = new MapScriptable<>();
        param.put("KEY_ELENROLL_UNIT_ID", getUnitid());
        param.put("KEY_ELENROLL_CONTAINER", this);
        param.put("KEY_ELENROLL_TARGET_HASHCODE", hashCode());
        param.put("KEY_ELENROLL_CONTAINER_ID", R.id.e_enroll_simple);
        param.put("type", getType());
        AppFactory.instance().triggerEvent(this, "ELENROLL_ADD_ENROLL_SIMPLE", param);
    }

    /**
     * Sends no container, only the unit id, the type and the hashCode that was used when the views
     * were added.
     */
    private void refreshView() {
        MapScriptable param = new MapScriptable<>();
        param.put("KEY_ELENROLL_UNIT_ID", getUnitid());
        param.put("KEY_ELENROLL_TARGET_HASHCODE", hashCode());
        param.put("type", getType());
        AppFactory.instance().triggerEvent(this, "ELENROLL_ENROLL_REFRESH", param);
    }

    private String getUnitid() {
        return enrollUnitid.getText().toString();
    }

    /**
     * Blank, non-numeric or out-of-int-range text falls back to 0: "3" gives 3, "abc" and "" give
     * 0.
     */
    private int getType() {
        int type = 0;
        try {
            type = Integer.valueOf(enrollType.getText().toString());
        } catch (Exception e) {
            type = 0;
        }
        return type;
    }

}
