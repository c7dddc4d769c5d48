/*
 * Shows one reminder overlay for a live or replay player by swapping its single child view
 * according to a Style value. The public switchRemind clears the children, records the style and
 * inflates the layout mapped to it. For LIVE_PRE it then adds a LivePreView filled from the
 * message and broadcast id. PLAY, NONE and styles with no mapped layout leave the container empty,
 * and getCurrentPlayState reports the style of the latest switch.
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
import com.nd.sdp.live.impl.play.widget.remindview.LivePreView;

public class UserRemindLayout extends LinearLayout {
    /**
     * Most recently added child: replaced whenever a switch adds a view, but not cleared when the
     * container is emptied.
     */
    private View coreView;
    private LayoutInflater mInflater;

    public enum Style {
        NONE,
        LIVE_PRE, //预告
        PLAY,
        LOAD_FAIL,
        PLAY_FAIL,
        LIVE_CLOSED,
        LIVE_PAUSE,
        LIVE_LOADING, //加载中
        NET_IS_MOBILE,
        SWITCH_LINE,
        REPLAY_PAUSE,
        REPLAY_CLOSED,
        REPLAY_PRE_NOTICE,
        LOAD_ONLINE_NUM_FAIL
    }

    private Style currentStyle;

    public UserRemindLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public UserRemindLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public UserRemindLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(@NonNull Context ctx) {
        mInflater = LayoutInflater.from(ctx);
    }

    /**
     * Inflates res with no parent, so the layout root's own layout params are dropped and the view
     * is added filling this container. A res of zero or below instead removes every child and
     * returns null, which is why callers pass -1 for an empty container.
     */
    private View createAndAddView(@LayoutRes int res) {
        View view = null;
        if (res > 0) {
            coreView = mInflater.inflate(res, null);
            addView(coreView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view = coreView;
        } else {
            removeAllViews();
        }
        return view;
    }

    /**
     * Switches first, so old children are gone before the preview is added. For LIVE_PRE the inner
     * switch reaches default and adds nothing, leaving the LivePreView as the only child. A bid
     * that fails to parse, such as null or "abc", falls back to 0 and is still passed to init.
     */
    public void switchRemind (Style style, String msg, String bid) {
        switchRemind(style);
        if(style == UserRemindLayout.Style.LIVE_PRE) {
            LivePreView mView = new LivePreView(getContext());
            int intBid = 0;
            try {
                intBid = Integer.parseInt(bid);
            } catch (Exception ignored) {
            }
            mView.init(msg, intBid);
            coreView =  mView;
            addView(coreView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Every call starts by removing all children, so styles without a case, such as LIVE_PRE and
     * LOAD_ONLINE_NUM_FAIL, end with an empty container.
     */
    private void switchRemind(Style style) {
        currentStyle = style;
        removeAllViews();
        switch (style) {
            case PLAY:
                createAndAddView(-1);
                break;
            case LOAD_FAIL:
                createAndAddView(R.layout.live_layout_smart_reminds_live_load_fail);
                break;
            case PLAY_FAIL:
                createAndAddView(R.layout.live_layout_smart_reminds_live_play_fail);
                break;
            case LIVE_CLOSED:
                createAndAddView(R.layout.live_layout_smart_live_reminds_live_closed);
                break;
            case LIVE_LOADING:
                createAndAddView(R.layout.live_layout_smart_reminds_static_loading);
                break;
            case NET_IS_MOBILE:
                createAndAddView(R.layout.live_layout_smart_reminds_live_net_is_mobile);
                break;
            case SWITCH_LINE:
                createAndAddView(R.layout.live_layout_smart_reminds_live_switch_line);
                break;
            case REPLAY_PRE_NOTICE:
                createAndAddView(R.layout.live_layout_smart_reminds_live_pre_notice);
                break;
            case REPLAY_PAUSE:
                createAndAddView(R.layout.live_layout_smart_reminds_replay_pause);
                break;
            case REPLAY_CLOSED:
                createAndAddView(R.layout.live_layout_smart_reminds_replay_pause);
                break;
            case LIVE_PAUSE:
                createAndAddView(R.layout.live_layout_smart_reminds_live_pause);
                break;
            case NONE:
                createAndAddView(-1);
                break;
            default:
                break;
        }
    }

    /**
     * Returns null until switchRemind has run at least once.
     */
    public Style getCurrentPlayState () {
        return currentStyle;
    }
}
