package com.nd.sdp.live.impl.mapply.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.impl.base.BaseFragmentActivity;
import com.nd.sdp.live.impl.mapply.adapter.ApplyRemindTimeData;
import com.nd.sdp.live.impl.mapply.adapter.RemindTimeAdapter;

/**
 * The choice of when the live's reminder goes out, before its begin time; the choice is given
 * back to the form as the page's result.
 */
public class RemindTimeSelActivity extends BaseFragmentActivity implements RemindTimeAdapter.IWorker {
    private static final String KEY_TYPE = "remind_type";
    private static final String KEY_VALUE = "remind_value";
    private static final String KEY_BEGIN = "begin_millis";
    private static final String KEY_RESULT = "result";

    private RemindTimeAdapter adapter;

    public static void startThisActivityForResult(Activity activity, int requestCode, String remindType, int value, long beginMillis) {
        Intent intent = new Intent(activity, RemindTimeSelActivity.class);
        intent.putExtra(KEY_TYPE, remindType);
        intent.putExtra(KEY_VALUE, value);
        intent.putExtra(KEY_BEGIN, beginMillis);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The chosen time of a result of this page, null when none was chosen. */
    public static ApplyRemindTimeData unzipData(int requestCode, int resultCode, Intent data) {
        return resultCode == RESULT_OK && data != null ? (ApplyRemindTimeData) data.getSerializableExtra(KEY_RESULT) : null;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.live_mapply_activity_select_list;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        initActionBar(R.string.ndl_apply_form_remind_time_dialog_tip);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_select_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RemindTimeAdapter(this, getSupportFragmentManager(), this, getIntent().getStringExtra(KEY_TYPE),
                getIntent().getIntExtra(KEY_VALUE, 0), getIntent().getLongExtra(KEY_BEGIN, 0));
        list.setAdapter(adapter);
    }

    @Override
    public void onResultBack(ApplyRemindTimeData data) {
        setResult(RESULT_OK, new Intent().putExtra(KEY_RESULT, data));
        finish();
    }

    @Override
    protected void onDestroy() {
        adapter.destroy();
        super.onDestroy();
    }

    @Override
    public boolean hasInnerFragment() {
        return false;
    }

    @Override
    public String getThisActivityName() {
        return RemindTimeSelActivity.class.getName();
    }
}
