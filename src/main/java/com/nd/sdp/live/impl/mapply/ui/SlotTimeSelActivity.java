package com.nd.sdp.live.impl.mapply.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.core.list.bean.SlotTimeBean;
import com.nd.sdp.live.impl.base.BaseFragmentActivity;
import com.nd.sdp.live.impl.mapply.adapter.SlotTimeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The choice of the live's session of the day (all day, morning, afternoon); with a live limit
 * of 0 or 1 the whole day cannot be chosen. The choice is given back as the page's result.
 */
public class SlotTimeSelActivity extends BaseFragmentActivity implements SlotTimeAdapter.IWorker {
    private static final String KEY_SID = "sid";
    private static final String KEY_LIVE_LIMIT = "live_limit";
    private static final String KEY_RESULT = "result";

    public static void startThisActivityForResult(Activity activity, int requestCode, int sid, int liveLimit) {
        Intent intent = new Intent(activity, SlotTimeSelActivity.class);
        intent.putExtra(KEY_SID, sid);
        intent.putExtra(KEY_LIVE_LIMIT, liveLimit);
        activity.startActivityForResult(intent, requestCode);
    }

    public static SlotTimeBean unzipData(int requestCode, int resultCode, Intent data) {
        return resultCode == RESULT_OK && data != null ? (SlotTimeBean) data.getSerializableExtra(KEY_RESULT) : null;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.live_mapply_activity_select_list;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        initActionBar(R.string.ndl_apply_form_please_select);
        List<SlotTimeBean> slots = new ArrayList<>();
        slots.add(new SlotTimeBean(0, R.string.ndl_apply_form_session_all));
        slots.add(new SlotTimeBean(1, R.string.ndl_apply_form_session_am));
        slots.add(new SlotTimeBean(2, R.string.ndl_apply_form_session_pm));
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_select_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new SlotTimeAdapter(this, this, slots, getIntent().getIntExtra(KEY_SID, -1),
                getIntent().getIntExtra(KEY_LIVE_LIMIT, -1)));
    }

    @Override
    public void onResultBack(SlotTimeBean data) {
        setResult(RESULT_OK, new Intent().putExtra(KEY_RESULT, data));
        finish();
    }

    @Override
    public boolean hasInnerFragment() {
        return false;
    }

    @Override
    public String getThisActivityName() {
        return SlotTimeSelActivity.class.getName();
    }
}
