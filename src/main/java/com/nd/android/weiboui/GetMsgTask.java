/*
 * Fetches message counts for page category items in the background and hands each updated item to
 * a MsgCallback on the UI thread. An item is fetched when its addition JSON holds a msg_url that
 * isValidUrl accepts. resolveMsgUrl first fills that URL's ${...} macros from app events. A GET
 * request then reads the count and tip flag, and the item is updated in place before
 * publishProgress passes it to onItemUpdated.
 */
package com.nd.android.weiboui;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.nd.android.pagesdk.bean.PageCategoryItem;
import com.nd.android.weiboui.bean.MicroblogItemMsgExt;
import com.nd.android.weiboui.utils.weibo.WeiboLog;
import com.nd.commonResource.activity.WebViewActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.network.ClientResource;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMsgTask extends AsyncTask<Void, PageCategoryItem, Void> {
    private Context context;

    private MsgCallback callback;
    /**
     * Items are edited in place on the worker thread, so the caller's objects change as counts
     * arrive.
     */
    private List<PageCategoryItem> items;

    public GetMsgTask(Context context, MsgCallback callback, List<PageCategoryItem> items) {
        this.context = context;
        this.items = items;
        this.callback = callback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        loadMessageCounts();
        return null;
    }

    private void loadMessageCounts() {
        // An item with no addition, no valid msg_url, bad JSON or a failed request is skipped, and
        // the loop goes on with the rest.
        for (PageCategoryItem item : items) {
            String addition = item.getAddition();
            if (TextUtils.isEmpty(addition)) {
                continue;
            }

            try {
                JSONObject jsonObject = new JSONObject(addition);
                String msgUrl = jsonObject.optString("msg_url");
                if (!WebViewActivity.isValidUrl(msgUrl)) {
                    continue;
                }
                msgUrl = resolveMsgUrl(msgUrl);
                ClientResource clientResource = new ClientResource(msgUrl);
                MicroblogItemMsgExt appMsg = clientResource.get(MicroblogItemMsgExt.class);
                if (appMsg != null) {
                    appMsg.setCategoryItemId(item.getItemId());
                    item.setMsgCount(appMsg.getMsgCount());
                    item.setShowTip(appMsg.getHasTip());

                    publishProgress(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ResourceException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onProgressUpdate(PageCategoryItem... values) {
        super.onProgressUpdate(values);

        // Null or empty progress values, or no callback, make the update do nothing.
        if (values == null || values.length == 0 || callback == null) {
            return;
        }

        callback.onItemUpdated(values[0]);
    }

    /**
     * 将地址中的${}参数宏替换成实际数据
     *
     * @param msgUrl
     *            URL
     * @return 替换后的URL
     */
    private String resolveMsgUrl(String msgUrl) {
        // Matches the shortest run of non-space characters between ${ and }, so a macro containing
        // a space stays as literal text.
        Pattern pattern = Pattern.compile("\\$\\{\\S+?\\}");
        Matcher matcher = pattern.matcher(msgUrl);
        final String TAG = "GetMsgTask";
        StringBuilder sb = new StringBuilder();
        int iMatcherEnd;
        int iMatchStart;
        int iLastEnd = 0;
        String matchString;
        String eventName;
        Object data;
        // 遍历url中所有的${}块，如果遇到则替换成宏对应的值
        while (matcher.find()) {
            iMatchStart = matcher.start(); // ${}块在字符串中的开始位置，下标从0开始
            iMatcherEnd = matcher.end(); // ${}块在字符串中的结束位置，下标从0开始

            if (iLastEnd != iMatchStart) {
                sb.append(msgUrl.substring(iLastEnd, iMatchStart));
            }
            iLastEnd = iMatcherEnd;

            matchString = matcher.group();
            eventName = matchString.substring(2, matchString.length() - 1); // 取消头尾部字符串
            // Each macro name is sent as a synchronous app event, and the first result's max_data
            // replaces the macro.
            MapScriptable[] appEvent = AppFactory.instance().triggerEventSync(context, eventName, null);
            data = null;
            // 宏替换成功，直接取第一个结果的max_data的值
            if (appEvent != null && appEvent.length != 0) {
                try {
                    data = appEvent[0].get("max_data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // With no event result, a null value or a failing read, the macro is dropped:
            // "a/${k}/b" gives "a/42/b" when max_data is 42 and "a//b" when there is no value.
            if (data != null) {
                sb.append(data);
            }

            WeiboLog.debug(TAG, "参数宏：" + matcher.group() + "   ,事件名：" + eventName + "  , 值：" + data);
        }

        // Appends the text after the last macro; a URL without macros is copied whole.
        if (iLastEnd != msgUrl.length()) {
            sb.append(msgUrl.substring(iLastEnd, msgUrl.length()));
        }

        WeiboLog.debug(TAG, "msg_url:" + msgUrl + "  ; after replace：" + sb.toString());
        return sb.toString();
    }

    public interface MsgCallback {
        void onItemUpdated(PageCategoryItem item);
    }

}
