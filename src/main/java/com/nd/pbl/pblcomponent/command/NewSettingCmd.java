/*
 * Static helpers that each wrap one server call for the profile and settings screens in an
 * anonymous BaseRequest. Its execute builds a parameter map from URLParam.getGlobalParam and calls
 * a getDao GET, POST or DELETE, and the request is handed with the caller's StarCallBack to
 * doHttpCommand. The pblDoEvent overloads form a chain. The context form supplies a callback that
 * reloads the host activity and shows a reward message. The two-argument form fills default
 * parameters for known events. The three-argument form either routes sign-in events to
 * SignCmd.doSignV2 or posts the trigger request from createPblDoEventRequest, which pblChangeEvent
 * also runs but by itself.
 */
package com.nd.pbl.pblcomponent.command;

import android.app.Activity;
import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.setting.domain.LanguageInfo;
import com.nd.pbl.pblcomponent.setting.domain.NameTempInfo;
import com.nd.pbl.pblcomponent.setting.domain.NewSettingInfo;
import com.nd.pbl.pblcomponent.setting.domain.SettingPostInfo;
import com.nd.pbl.pblcomponent.setting.domain.SettingSelectInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.social3.org.Org;
import com.nd.social3.org.UserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 带分区多个名字的设置数据命令类
 * 
 */
public class NewSettingCmd extends BaseCmd {

    /**
     * The guarded block never runs, since Boolean.FALSE unboxes to false; only the class reference
     * to Hack stays in the code. The same guard recurs in each anonymous class below.
     */
    public NewSettingCmd() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Fetches the current user's multi-name card data; the request carries only the global
     * parameters, so no per-call value is added.
     */
    public static void loadSettingData(final StarCallBack<NewSettingInfo> callback) {
        doHttpCommand(new BaseRequest<NewSettingInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public NewSettingInfo execute() throws Exception {
                Map<String, Object> params = URLParam.getGlobalParam();

                return getDao().doGet("${_url}/v0.9/c/data/cardInfoMutilName", params, NewSettingInfo.class);
            }
        }, callback);
    }

    /**
     * Same card request as loadSettingData but for another user: uid is put into the map under the
     * same name as the path placeholder.
     */
    public static void loadOthersSettingData(final StarCallBack<NewSettingInfo> callback, final long uid) {
        doHttpCommand(new BaseRequest<NewSettingInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public NewSettingInfo execute() throws Exception {
                Map<String, Object> params = URLParam.getGlobalParam();
                params.put("uid", uid);

                return getDao().doGet("${_url}/v0.9/c/data/otherCardInfo?uid=${uid}", params, NewSettingInfo.class);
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
                // The event target chooses the path segment through the _field entry.
                params.put("_field", info.getEvent_target());
                // Writes nickName into the caller's SettingPostInfo before it is posted as the
                // body, so the caller's object keeps this value afterwards, whatever the field
                // held before.
                info.setChange_property_val(nickName);
                return getDao().doPost("${_url}/v0.8/0/event/${_field}", info, params, HashMap.class);
            }
        }, callback);
    }

      /** 配置型活动接口*/
    public static void pblDoEvent(final Context context, final String event) {
        // Delegates to the two-argument overload so known events still get their default
        // parameters.
        pblDoEvent(new StarCallBack<HashMap>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(HashMap t) {
                // On success, a context that resolves to a BaseActivity is asked to reload first.
                // Then a reward toast is shown only when the response has a map under result
                // holding reward_desc; any missing level just skips the toast.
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

    /**
     * A null event throws NullPointerException at the switch, because switching on a String calls
     * its hashCode.
     */
    public static void pblDoEvent(final StarCallBack<HashMap> callback, final String event) {
        Map<String, Object> params = new HashMap<>();
        // Only two events get defaults: doSign adds a desc text and addDailyCompletion adds
        // dailyCompletion = 1; any other event goes on with an empty map.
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
        // With the use_sign2 property true (false when unset), the two sign events leave the
        // generic trigger endpoint for SignCmd.doSignV2. Every other event, and every event when
        // the flag is off, falls through to the trigger request.
        if(LifeComponent.instance().getPropertyBool("use_sign2", false)) {

            if ("doSign".equals(event)) {
                // A plain sign-in passes zero for year, month and day.
                SignCmd.doSignV2(callback, 0, 0, 0);
                return;
            } else if ("doSignFill".equals(event)) {
                // doSignFill needs params to hold signFillDate as a yyyymmdd integer; a missing
                // entry throws NullPointerException and a non-numeric one NumberFormatException.
                // The digits are split by arithmetic: 12345678 gives year 1234, month 56 and day
                // 78.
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
        // Builds the same trigger request as pblDoEvent but calls execute directly instead of
        // doHttpCommand. So there is no callback, the response is dropped, the use_sign2 routing
        // is skipped and any exception reaches the caller.
        BaseRequest<HashMap> request = createPblDoEventRequest(event, params);
        request.execute();
    }

    /**
     * @param event  配置型活动事件
     * @param params 请求参数
     */
    private static BaseRequest<HashMap> createPblDoEventRequest(final String event, final Map<String, Object> params) {
        // The event name goes both into the URL map, to fill the path placeholder, and into the
        // URLEventParam body, which also carries the caller's params map.
        return new BaseRequest<HashMap>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public HashMap execute() throws Exception {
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
                // The list is built locally from a string-array resource rather than a dao call.
                // Each item shows the resource text and takes its index as value, so a three-entry
                // array gives values 0, 1 and 2.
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
                // uid starts as the _userId entry of the global map. paramMap entries are copied
                // afterwards, so a uid key there replaces it, and String.valueOf turns each key
                // into a string (a null key becomes "null"). The fields placeholder in the path
                // has a matching entry only if paramMap supplies a fields key.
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

    /**
     * 获取用户名字数据
     *
     * @param callback     回调函数
     * @param languageCode 语言编码
     * @param nameType     名字类型
     */
    public static void getNameData(final StarCallBack<NameTempInfo> callback, final String languageCode, final int nameType) {
        doHttpCommand(new BaseRequest<NameTempInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public NameTempInfo execute() throws Exception {
                Map<String, Object> params = URLParam.getGlobalParam();
                // The name type and language code fill the two path segments; deleteUserName uses
                // the same pair on the same path.
                params.put("name_type", nameType);
                params.put("language_code", languageCode);
                return getDao().doGet("${_url}/v0.9/c/name/${name_type}/${language_code}", params, NameTempInfo.class);
            }
        }, callback);
    }

    /**
     * 获取多语言模板
     *
     * @param callback 回调函数
     * @param nameType 名字类型
     */
    public static void getLanguageData(final StarCallBack<LanguageInfo> callback, final int nameType, final int start, final int pageSize) {
        doHttpCommand(new BaseRequest<LanguageInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public LanguageInfo execute() throws Exception {
                Map<String, Object> params = URLParam.getGlobalParam();
                // start and pageSize feed the offset and limit query values, so start 20 with
                // pageSize 10 asks for entries 20 to 29, the third page of ten.
                params.put("type", nameType);
                params.put("start", start);
                params.put("pageSize", pageSize);
                return getDao().doGet("${_url}/v0.9/c/template?name_type=${type}&offset=${start}&limit=${pageSize}", params,
                        LanguageInfo.class);
            }
        }, callback);
    }

    /**
     * 删除用户的名字
     *
     * @param callBack     回调对象
     * @param nameType     名字类型
     * @param languageCode 语言编码
     */
    public static void deleteUserName(final StarCallBack callBack, final int nameType, final String languageCode) {
        doHttpCommand(new BaseRequest<Void>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Void execute() throws Exception {
                Map<String, Object> params = URLParam.getGlobalParam();
                params.put("name_type", nameType);
                params.put("language_code", languageCode);
                // Neither a body nor a response type is passed; execute returns null because the
                // request is typed Void.
                getDao().doDelete("${_url}/v0.9/c/name/${name_type}/${language_code}", null, params, null);
                return null;
            }
        }, callBack);
    }

    /**
     * 添加用户的名字
     *
     * @param callBack 回调对象
     * @param info     名字模板的model
     */
    public static void addUserName(final StarCallBack callBack, final NameTempInfo info) {
        doHttpCommand(new BaseRequest<HashMap>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public HashMap execute() throws Exception {
                // The NameTempInfo itself is posted as the body, with only the global parameters
                // for the URL.
                return getDao().doPost("${_url}/v0.9/c/name", info, URLParam.getGlobalParam(), HashMap.class);
            }
        }, callBack);
    }

    /**
     * 事件型活动编辑修改用户的昵称
     * event_id : modifyNickName
     */
    public static void editNickName(final StarCallBack<HashMap> callback, final String nickName) {
        doHttpCommand(new BaseRequest<HashMap>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public HashMap execute() throws Exception {
                Map<String, Object> editNickNameEntity = new HashMap<>();
                // Looks up the current user's record with org id 0. If it is null the body stays
                // an empty map, but the POST is still sent.
                UserInfo userInfo = Org.getIOrgManager().getUserInfo(0L, UCManager.getInstance().getCurrentUserId());
                if (userInfo != null) {
                    editNickNameEntity.put("uid", String.valueOf(userInfo.getUid()));

                    String orgName = URLParam.getOrgName(userInfo);
                    editNickNameEntity.put("event_source", orgName);
                    Map<String, Object> params = new HashMap<>();
                    params.put("nickName", nickName);
                    editNickNameEntity.put("params", params);
                    // unique_no is the current time in milliseconds, so two calls in the same
                    // millisecond carry the same value.
                    editNickNameEntity.put("unique_no", System.currentTimeMillis());
                }
                // Unlike the other posts, the body here is the hand-built map, and the global map
                // serves only for the URL.
                return getDao().doPost("${_url}/v0.9/app/0/c/trigger/event/modifyNickName", editNickNameEntity, URLParam.getGlobalParam(), HashMap.class);
            }
        }, callback);
    }

    public static void editRemark(final StarCallBack<HashMap> callback, final String uid, final String remark) {
        doHttpCommand(new BaseRequest<HashMap>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public HashMap execute() throws Exception {
                // The target user and remark travel in the body as dest_uid and remark; the global
                // map is used only for the URL.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("dest_uid", uid);
                params.put("remark", remark);

                return getDao().doPost("${_url}/v0.9/c/remark", params, URLParam.getGlobalParam(), HashMap.class);
            }
        }, callback);
    }

    /**
     * 获取用户的昵称
     */

    public static void getUserNickname(final StarCallBack<HashMap> callback, final  long uid) {
        doHttpCommand(new BaseRequest<HashMap>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public HashMap execute() throws Exception {
                Map<String, Object> param = URLParam.getGlobalParam();
                // A uid of zero or below means the current user, taken from URLParam.getUserId;
                // any positive uid is sent as given.
                if(uid<=0) {
                    param.put("uid", URLParam.getUserId());
                }else{
                    param.put("uid", uid);
                }

                return getDao().doGet("${_url}/v0.9/c/data/userName?uid=${uid}", param, HashMap.class);
            }
        }, callback);
    }

}
