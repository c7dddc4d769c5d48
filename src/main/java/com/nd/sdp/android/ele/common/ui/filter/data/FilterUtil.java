/*
 * Helpers for the round trip of filter pages. They open the panel filter activity, an external
 * Intent or a component string, each carrying the button and node ids, and let those pages
 * broadcast the choice back with the same ids. The action strings and extra keys used on both ends
 * are defined here. Every launch adds FLAG_ACTIVITY_NEW_TASK, which Android requires when starting
 * an activity from a context that is not an Activity.
 */
package com.nd.sdp.android.ele.common.ui.filter.data;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.sdp.android.ele.common.ui.filter.view.panel.PanelFilterActivity;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 筛选辅助工具类
 */

public class FilterUtil {

    private static final String ACTION_PANEL_FILTER_OK_PREFIX = "com.nd.sdp.android.sort.filter.OK_BTN_ID_";
    /**
     *  二级页面确定的结果返回的Action
     */
    public static final String ACTION_NODE_SELECTED_IN_SECOND_PAGE = "com.nd.sdp.android.sort.filter.NODE_SELECTED_IN_2_PAGE";
    public static final String ACTION_BLOCK_CALENDAR_PREFIX = "com.nd.sdp.android.sort.filter.BLOCK_CALENDAR_";
    /**
     *  第三方页面确定的结果返回的Action
     */
    public static final String ACTION_NODE_SELECTED_IN_THIRD_PARTY_PAGE = "com.nd.sdp.android.sort.filter.NODE_SELECTED_IN_3_PAGE";


    public static String generatePanelFilterAction(int btnId) {
        // Each button gets its own action, e.g. btnId 5 gives the prefix followed by "5".
        return ACTION_PANEL_FILTER_OK_PREFIX + btnId;
    }

    public static void openFilterPage(Context context, int btnId, int nodeId, String title) {
        openFilterPageWithOkResetText(context, btnId, nodeId, title, null, null);
    }

    public static void openFilterPageWithOkResetText(Context context, int btnId, int nodeId, String title, String okText, String resetText) {
        // A null context returns quietly without starting anything.
        if (context == null) return;
        Intent intent = new Intent(context, PanelFilterActivity.class);
        intent.putExtra(BTN_ID, btnId);
        intent.putExtra(NODE_ID, nodeId);
        intent.putExtra(TITLE, title);
        // Null texts passed from openFilterPage are still put as extras.
        intent.putExtra(OK_BTN_TEXT, okText);
        intent.putExtra(RESET_BTN_TEXT, resetText);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 第三方的Intent跳转方式,需携带回 btn_id, node_id 信息;
     */
    public static void open3rdPartyIntent(Context context, Intent intent, int btnId, int nodeId) {

        if (context == null || intent == null) return;

        // Failures from startActivity, such as no activity matching the Intent, are caught and
        // printed.
        try {
            intent.putExtra(BTN_ID, btnId);
            intent.putExtra(NODE_ID, nodeId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 第三方的cmp方式，需要带回btn_id, node_id;
     */
    public static void open3rdPartyCmp (Context context, String cmp, int btnId, int nodeId) {
        if (context != null && !TextUtils.isEmpty(cmp)) {
            // The ids are appended as query parameters: "page" becomes "page?btn_id=3&node_id=7"
            // and "page?a=1" becomes "page?a=1&btn_id=3&node_id=7". A string already ending in "?"
            // or "&" gets no extra separator.
            if (!cmp.contains("?")) {
                cmp += "?";
            }else if (!cmp.endsWith("&") && !cmp.endsWith("?")) {
                cmp += "&";
            }
            cmp += BTN_ID + "=" + btnId;
            cmp += "&" + NODE_ID + "=" + nodeId;

            // The finished string is handed to AppFactory's page navigation.
            AppFactory.instance().getIApfPage().goPage(context, cmp);
        }
    }

    public static void sendBroadcastFrom3rdPartyPage(Context context, int btnId, int nodeId, String text, String value) {

        // Carries the text and value chosen on the external page along with the ids that identify
        // the node.
        Intent broadcastIntent = new Intent(FilterUtil.ACTION_NODE_SELECTED_IN_THIRD_PARTY_PAGE);
        broadcastIntent.putExtra(BTN_ID, btnId);
        broadcastIntent.putExtra(NODE_ID, nodeId);
        broadcastIntent.putExtra(TEXT, text);
        broadcastIntent.putExtra(VALUE, value);
        context.sendBroadcast(broadcastIntent);
    }

    public static void sendBroadcastFromSecondPage(Context context, int btnId, int nodeId) {

        // Only the ids travel in this broadcast; the receiver gets no text or value.
        Intent broadcastIntent = new Intent(ACTION_NODE_SELECTED_IN_SECOND_PAGE);
        broadcastIntent.putExtra(BTN_ID, btnId);
        broadcastIntent.putExtra(NODE_ID, nodeId);
        context.sendBroadcast(broadcastIntent);
    }

    public static final String TEXT = "text";

    public static final String VALUE = "value";

    public static final String TITLE = "title";

    /**
     * The node and button id keys name both Intent extras and the query parameters appended in
     * open3rdPartyCmp.
     */
    public static final String NODE_ID = "node_id";

    public static final String BTN_ID = "btn_id";

    public static final String OK_BTN_TEXT = "ok_btn_text";

    public static final String RESET_BTN_TEXT = "reset_btn_text";
}
