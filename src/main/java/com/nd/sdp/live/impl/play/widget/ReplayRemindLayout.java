/*
 * Shows one full-size reminder view at a time over a replay player, chosen by a Style: loading,
 * load failure, no network, mobile network, line or video switching, pause, finish or a
 * pre-notice. switchRemind records the style, removes every child and inflates the layout mapped
 * to that style, while NONE leaves the container empty. getCurrentPlayState returns the last style
 * passed in, or null before the first call.
 */
package com.nd.sdp.live.impl.play.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;

/**
 * 点播界面使用，特殊状态界面
 * 加载中、加载失败、非WiFi网络、点播结束等
 */
public class ReplayRemindLayout extends LinearLayout {

    /**
     * Created in every constructor and reused for each inflation.
     */
    private LayoutInflater mInflater;

    private Style currentStyle;

    /**
     * Holds the most recently inflated reminder view.
     */
    private View coreView;

    public ReplayRemindLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public ReplayRemindLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public ReplayRemindLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    private void initLayout(@NonNull Context ctx) {
        mInflater = LayoutInflater.from(ctx);
    }

    /**
     * Only a positive resource id is inflated, and any other value empties the container.
     * Inflating with a null parent ignores the layout root's own params, so MATCH_PARENT in both
     * directions is supplied here.
     */
    private void createAndAddView(@LayoutRes int resource) {
        if (resource > 0) {
            coreView = mInflater.inflate(resource, null);
            addView(coreView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            removeAllViews();
        }
    }

    public void switchRemind(Style style) {
        // Stored even for NONE, so getCurrentPlayState then reports NONE rather than the earlier
        // style.
        this.currentStyle = style;
        // Clearing first keeps at most one reminder child, because createAndAddView only adds.
        removeAllViews();
        switch (style) {
            case NONE:
                createAndAddView(-1);//-1 clear all
                break;
            case LOAD_FAIL:
                createAndAddView(R.layout.live_layout_smart_reminds_live_load_fail);
                break;
            case NO_NETWORK:
                createAndAddView(R.layout.live_layout_smart_reminds_static_no_network);
                break;
            case FINISH:
                createAndAddView(R.layout.live_layout_smart_reminds_replay_finish);
                break;
            case LOADING:
                createAndAddView(R.layout.live_layout_smart_reminds_static_loading);
                break;
            case NET_IS_MOBILE:
                createAndAddView(R.layout.live_layout_smart_reminds_live_net_is_mobile);
                break;
            case SWITCH_LINE:
                createAndAddView(R.layout.live_layout_smart_reminds_live_switch_line);
                break;
            case SWITCH_VIDEO:
                createAndAddView(R.layout.live_layout_smart_reminds_replay_switch_video);
                break;
            case PRE_NOTICE:
                createAndAddView(R.layout.live_layout_smart_reminds_live_pre_notice);
                break;
            case PAUSE:
                createAndAddView(R.layout.live_layout_smart_reminds_replay_pause);
                break;
            default:
                break;
        }
    }

    public Style getCurrentPlayState(){
        return this.currentStyle;
    }

    public enum Style {

        NONE, LOADING, LOAD_FAIL, NO_NETWORK, NET_IS_MOBILE, SWITCH_LINE, SWITCH_VIDEO, PAUSE, FINISH, PRE_NOTICE

    }
}
