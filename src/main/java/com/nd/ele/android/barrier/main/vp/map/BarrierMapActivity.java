/*
 * Hosts a barrier map screen whose content is supplied by another component through app-factory
 * events. launch does nothing for an empty id; otherwise it puts the id in the Intent under
 * BARRIER_MAP_ID, which @Restore reads back into mBarrierMapId. afterCreate sets up the header,
 * then triggers "ele_bar_request_map_view" with the map id, the R.id.fl_content container and the
 * fragment manager, so the map view can be placed in this screen. The @ReceiveEvents handlers
 * update the title or open a rank page, and each acts only when the event's container id equals
 * fl_content.
 */
package com.nd.ele.android.barrier.main.vp.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.barrier.data.common.BarLog;
import com.nd.ele.android.barrier.main.vp.base.view.BaseBarrierMvpActivity;
import com.nd.ele.android.barrier.main.vp.common.helper.CmpHelper;
import com.nd.ele.android.barrier.main.vp.widget.HeaderView;
import com.nd.ele.android.schedulers.SchedulerProvider;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关卡地图组件Activity
 */
public class BarrierMapActivity extends BaseBarrierMvpActivity {
    private static final String TAG = "BarrierMapActivity";
    private static final String BARRIER_MAP_ID = "barrier_map_id";
    private HeaderView mHeaderView;

    @Restore(BARRIER_MAP_ID)
    private String mBarrierMapId;

    /**
     * 打开关卡地图Activity
     *
     * @param context  上下文
     * @param mapId 关卡地图ID
     */
    public static void launch(Context context, String mapId) {
        // A null or empty id is logged and no Activity is started.
        if (TextUtils.isEmpty(mapId)) {
            BarLog.e(TAG, "barrierMapId is null.");
            return;
        }

        Intent intent = new Intent(context, BarrierMapActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(BARRIER_MAP_ID, mapId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_bar_main_activity_barrier_map;
    }

    @Override
    protected BarrierMapContract.Presenter createPresenter() {
        return new BarrierMapPresenter(SchedulerProvider.getInstance());
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        showBarrierMapFragment();
    }

    private void showBarrierMapFragment() {
        MapScriptable<Object, Object> data = new MapScriptable<>();
        data.put("barrier_map_id", mBarrierMapId);
        // This container id is sent with the request and is expected back in the map's events,
        // where checkValid compares it.
        data.put("barrier_map_container_id", R.id.fl_content);
        data.put("barrier_map_fragment_manager", getSupportFragmentManager());
        AppFactory.instance().getIApfEvent().triggerEvent(getBaseContext(), "ele_bar_request_map_view", data);
    }

    private void initView() {
        mHeaderView = (HeaderView) findView(R.id.hv_header);
        mHeaderView.bindBackAction(this);
    }

    /**
     * Returns false for a null event and true only when the event's container id equals
     * R.id.fl_content, so events aimed at other containers are ignored.
     */
    private boolean checkValid(MapScriptable scriptable) {
        if (scriptable != null) {
            return (Integer) scriptable.get("barrier_map_container_id") == R.id.fl_content;
        }
        return false;
    }

    /**
     * 关卡标题显示
     *
     * @param scriptable MapScriptable
     */
    @ReceiveEvents(name = "on_level_game_title")
    private void onLevelGameTitle(MapScriptable scriptable) {
        if (checkValid(scriptable)) {
            JSONObject param = (JSONObject) scriptable.get("param");
            try {
                String title = param.getString("title");
                // The "undefined" check stops a JavaScript undefined value, passed as text, from
                // replacing the header title.
                if (!TextUtils.isEmpty(title) && !"undefined".equals(title)) {
                    mHeaderView.setCenterText(title);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查看排行榜
     *
     * @param scriptable 点击事件
     */
    @ReceiveEvents(name = "on_barrier_map_rank_click")
    private void onBarrierMapRankClick(MapScriptable scriptable) {
        if (checkValid(scriptable)) {
            // Uses the map id this screen was launched with, not anything from the event's param.
            CmpHelper.gotoBarrierMapRank(this, mBarrierMapId);
        }
    }

    /**
     * 查看关卡排行榜
     *
     * @param scriptable MapScriptable
     */
    @ReceiveEvents(name = "on_barrier_rank_click")
    private void onBarrierRankClick(MapScriptable scriptable) {
        if (checkValid(scriptable)) {
            JSONObject param = (JSONObject) scriptable.get("param");
            try {
                // A param without "levelId" throws JSONException, which is logged, and no rank
                // page is opened.
                String levelId = param.getString("levelId");
                CmpHelper.gotoBarrierRank(this, levelId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
