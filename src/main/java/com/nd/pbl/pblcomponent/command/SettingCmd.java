/*
 * Static helpers that each wrap one settings or task call in an anonymous BaseRequest, built on
 * URLParam.getGlobalParam and getDao, and pass it with the caller's StarCallBack to doHttpCommand.
 * Card data is read from a v0.8 cardInfo path keyed by the _userId global entry, edits post a
 * SettingPostInfo to a v0.8 event path, and task progress is posted under the _taskUrl base. The
 * pblDoEvent overloads chain from a context-aware callback, through default parameters for known
 * events, to either SignCmd.doSignV2 or the trigger request from createPblDoEventRequest.
 * pblChangeEvent runs that request directly.
 */
package com.nd.pbl.pblcomponent.command;

import android.app.Activity;
import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.setting.domain.SettingInfo;
import com.nd.pbl.pblcomponent.setting.domain.SettingPostInfo;
import com.nd.pbl.pblcomponent.setting.domain.SettingSelectInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SettingCmd extends BaseCmd {

    /**
     * Boolean.FALSE unboxes to false, so this block and its copies in the anonymous classes below
     * never run; they only keep a reference to Hack.
     */
    public SettingCmd() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The uid in the path comes from the _userId global entry, so the current user's card is read
     * without any argument.
     */
    public static void loadSettingData(final StarCallBack<SettingInfo> callback) {
        doHttpCommand(new BaseRequest<SettingInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public SettingInfo execute() throws Exception {
                Map<String, Object> params = URLParam.getGlobalParam();

                return getDao().doGet("${_url}/v0.8/0/data/cardInfo?uid=${_userId}", params, SettingInfo.class);
            }
        }, callback);
    }

    /**
     * 修改设置项的值
     */
    public static void editSettingData(final StarCallBack<HashMap> callback, final SettingPostInfo info, final String nickName) {
        doHttpCommand(new BaseRequest<HashMap>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public HashMap execute() throws Exception {
                Map<String, Object> params = URLParam.getGlobalParam();
                params.put("_field", info.getEvent_target());

                // The caller's SettingPostInfo is changed in place: nickName overwrites its change
                // property value before the object is posted as the body.
                info.setChange_property_val(nickName);

                return getDao().doPost("${_url}/v0.8/0/event/${_field}", info, params, HashMap.class);
            }
        }, callback);
    }

    /**
     * 任务中心上报任务实例状态
     */
    public static void reportTaskSchedule(final Map<String, Object> info, final StarCallBack<HashMap> callback) {
        doHttpCommand(new BaseRequest<HashMap>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public HashMap execute() throws Exception {
                // info is posted unchanged as the body, under the _taskUrl base instead of _url.
                Map<String, Object> params = URLParam.getGlobalParam();
                return getDao().doPost("${_taskUrl}/v0.1/usertasks/actions/schedule", info, params, HashMap.class);
            }
        }, callback);
    }
    //pbl配置型接口返回成就信息
    public static void pblDoEvent(final Context context, final String event) {
        // Routes through the two-argument overload so doSign and addDailyCompletion keep their
        // default parameters.
        SettingCmd.pblDoEvent(new StarCallBack<HashMap>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(HashMap t) {
                // Reloads the host BaseActivity when the context resolves to one, then toasts
                // result.reward_desc only if the response has a map under result holding that key.
                Activity activity = DisplayUtil.getActivity(context);
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).loadData();
                }
                if (t != null) {
                    Object obj = t.get("result");
                    if (obj != null && obj instanceof Map) {
                        Object rewardDesc = ((Map) obj).get("reward_desc");
                        if (rewardDesc != null) {
                            ToastUtil.show(rewardDesc.toString());
                        }
                    }
                }
            }

        }, event);
    }
    // 通用成就接口
    public static void pblDoEvent(final StarCallBack<HashMap> callback, final String event) {

        Map<String, Object> params = new HashMap<>();
        // Switching on a null event throws NullPointerException. doSign adds a desc text,
        // addDailyCompletion adds dailyCompletion = 1, and other events continue with an empty
        // map.
        switch (event) {
            case "doSign":
                params.put("desc", "每日签到");
                break;
            case "addDailyCompletion":
                params.put("dailyCompletion", 1);
                break;
            default:
                break;
        }
        pblDoEvent(callback, event, params);
    }

    /**
     * @param callback 回调对象
     * @param event    配置型活动事件
     * @param params   请求参数
     */
    public static void pblDoEvent(final StarCallBack<HashMap> callback, final String event, final Map<String, Object> params) {
        // The use_sign2 property, false when unset, decides whether doSign and doSignFill go to
        // SignCmd.doSignV2; all other events always use the trigger request.
        if(LifeComponent.instance().getPropertyBool("use_sign2", false)) {

            if ("doSign".equals(event)) {
                SignCmd.doSignV2(callback, 0, 0, 0);
                return;
            } else if ("doSignFill".equals(event)) {
                // signFillDate must be present and parse as a yyyymmdd integer; for 12345678 the
                // arithmetic yields year 1234, month 56, day 78.
                int date = Integer.valueOf(params.get("signFillDate").toString());
                int year = date / 10000;
                int month = date / 100 % 100;
                int day = date % 100;
                SignCmd.doSignV2(callback, year, month, day);
                return;
            }
        }
        doHttpCommand(createPblDoEventRequest(event, params), callback);
    }

    /**
     * @param event  配置型活动事件
     * @param params 请求参数
     */
    public static void pblChangeEvent(final String event, final Map<String, Object> params) throws Exception {
        // Calls execute directly, with no callback and no use_sign2 routing; the response is
        // discarded and exceptions propagate to the caller.
        BaseRequest<HashMap> request = createPblDoEventRequest(event, params);
        request.execute();
    }

    /**
     * @param event  配置型活动事件
     * @param params 请求参数
     */
    private static BaseRequest<HashMap> createPblDoEventRequest(final String event, final Map<String, Object> params) {
        return new BaseRequest<HashMap>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public HashMap execute() throws Exception {
                // The event fills the path placeholder through the URL map and is also carried in
                // the URLEventParam body along with the caller's params.
                Map<String, Object> urlParams = URLParam.getGlobalParam();
                urlParams.put("event", event);

                URLEventParam body = new URLEventParam(event);
                body.setParams(params);
                return getDao().doPost("${_url}/v0.9/app/0/c/trigger/event/${event}", body, urlParams, HashMap.class);
            }
        };
    }
    //获取性别的选择Item
    public static void getSelectList(final StarCallBack<SettingSelectInfo> callback, final String fields) {
        doHttpCommand(new BaseRequest<SettingSelectInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public SettingSelectInfo execute() throws Exception {
                // Answered locally from a string-array resource; item values are the indexes as
                // strings, so the first entry gets value 0.
                String[] sexChoice = AppContextUtils.getContext().getResources().getStringArray(R.array.starapp_life_setting_sex_select_list);
                int length = sexChoice.length;
                SettingSelectInfo.Item[] items = new SettingSelectInfo.Item[length];
                for (int i = 0; i < length; i++) {
                    items[i] = new SettingSelectInfo.Item();
                    items[i].setText(sexChoice[i]);
                    items[i].setValue(i + "");
                }

                SettingSelectInfo info = new SettingSelectInfo();
                info.setItems(items);
                return info;
            }
        }, callback);
    }

    //获取用户的某些数据
    public static void getUserData(final StarCallBack<HashMap> callback, final Map paramMap) {
        doHttpCommand(new BaseRequest<HashMap>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public HashMap execute() throws Exception {
                Map<String, Object> params = URLParam.getGlobalParam();
                // uid defaults to the global _userId entry, but paramMap is copied after it, so
                // its entries, a uid key included, win; keys pass through String.valueOf.
                params.put("uid", params.get("_userId"));
                if (null != paramMap) {
                    Iterator iter = paramMap.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        params.put(String.valueOf(entry.getKey()), entry.getValue());
                    }
                }
                return getDao().doGet("${_url}/v0.9/0/data?uid=${uid}&field=${fields}", params, HashMap.class);
            }
        }, callback);
    }
}
