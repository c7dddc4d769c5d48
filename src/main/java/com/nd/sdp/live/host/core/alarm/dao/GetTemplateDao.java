/*
 * Loads the alarm language templates for one type and caches them in SharedPreferences for up to
 * one day. doNet first checks the stored timestamp. If it is under 24 hours old and the cached
 * JSON list is not empty, that list is returned. Otherwise the base class get() performs the
 * network request and save stores the result. The JSON list is stored under the type alone, while
 * the timestamp key adds the current user id and a fixed suffix.
 */
package com.nd.sdp.live.host.core.alarm.dao;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.torsavio.smartbaseutils.utils.SPUtils;
import com.nd.sdp.live.host.core.alarm.bean.AlarmLanguageTemplate;
import com.nd.sdp.live.host.core.alarm.dao.resp.GetTemplateResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class GetTemplateDao extends MarsBaseDao<GetTemplateResp, MarsNetEntity> {

    private Context context;
    /**
     * Used both as the type query parameter in the request URI and as the cache key for the
     * template JSON.
     */
    private String type = "";
    // 缓存类型对应的上一次请求成功的时间毫秒的key值的后缀
    private String ALARM_LAST_UPDATE_MILLIS = "ALARM_LAST_UPDATE_MILLIS";

    public GetTemplateDao(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Caches only when both the response and its items are present. It stores the items as a JSON
     * array plus the current time, and that timestamp starts the one-day validity window.
     */
    public void save(GetTemplateResp resp){
        if(resp != null && resp.getItems() != null){
            Gson gson = new Gson();
            String json = gson.toJson(resp.getItems());
            SPUtils.put(context, type, json);
            SPUtils.put(context, getMillisKey(type), System.currentTimeMillis());
        }
    }

    @Override
    protected String getResourceUri() {
        return String.format(SmartLiveEnvironment.getLiveServerHost() + "/api/msg/templates?type=%s", type);
    }

    @Override
    protected GetTemplateResp doNet(MarsNetEntity request) throws DaoException {
        // Defaults to 1 ms when no timestamp is stored, so the age check fails and a network fetch
        // is forced.
        long lastUpdateMillis = (long) SPUtils.get(context, getMillisKey(type), new Long(1l));
        GetTemplateResp resp = null;

        //1天内使用缓存的模板数据，超过1天重新拉取
        if ((System.currentTimeMillis() - lastUpdateMillis) < 24 * 60 * 60 * 1000l) {
            // Reached only when the age is below 86,400,000 ms. For example, data saved 23 hours
            // ago is reused, but data saved 25 hours ago is refetched.
            String json = (String) SPUtils.get(context, type, new String());
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                List<AlarmLanguageTemplate> tempList = gson.fromJson(json, new TypeToken<List<AlarmLanguageTemplate>>() {
                }.getType());
                // A missing, unparsable-to-null or empty cached list falls through to the network
                // path below.
                if (tempList != null && tempList.size() > 0) {
                    resp = new GetTemplateResp();
                    resp.setItems(tempList);
                    return resp;
                }
            }
        }
        //缓存无效或已过期，请求网络并保存
        resp = get();
        save(resp);
        return resp;
    }


    private String getMillisKey(String type) {
        // For example, type "live" and user id "123" give "live123ALARM_LAST_UPDATE_MILLIS".
        return type + UCManager.getInstance().getCurrentUser().getUserId() + ALARM_LAST_UPDATE_MILLIS;
    }
}
