/*
 * Reads paging, time and isolation settings from a query-style parameter string, resolves the
 * current user's organization id, and asks the RankingData service for the provided ranking rows.
 * The returned list of maps is turned into one JSON string with Gson on an IO thread and handed to
 * the StarCallBack on the Android main thread. The method returns at once, and every outcome,
 * including a missing user, reaches the caller only through the callback.
 */
package com.nd.sdp.android.ranking.command.v2;

import android.net.Uri;

import com.google.gson.Gson;
import com.nd.sdp.android.ranking.dao2.RankingData;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 获取pass提供排行榜数据
 */
public class RankingProvidedRankDataCmd {
    public RankingProvidedRankDataCmd() {
    }

    /**
     * 获取排行榜提供的数据
     * @param cmpRankDataUI pass排行榜组级别UI提供的跳转参数
     * @param callBack 回调
     */
    public void getProvidedRankData(String cmpRankDataUI, final StarCallBack<String> callBack) {
        // Fails through the callback when the user, user info or organization is null, or when the
        // lookup throws, so no request is sent without an org id.
        final long orgId;
        try {
            CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
            if (currentUser != null && currentUser.getUserInfo() != null
                    && currentUser.getUserInfo().getOrganization() != null) {
                orgId = currentUser.getUserInfo().getOrganization().getOrgId();
            } else {
                callBack.onFail(new Exception("No User Info"));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFail(e);
            return;
        }
        // placeholder base so the parameter string can be parsed as a query
        String host = "http://ranking.example?nd=god&";
        // cmpRankDataUI is expected as bare key=value pairs joined by '&', for example
        // "code=a&limit=20&offset=0", so that once appended to the base each pair can be read back
        // with getQueryParameter.
        Uri cmpRankUri = Uri.parse(host + cmpRankDataUI);
        int limit;
        int offset;
        int timeOffset = 0;
        // Both values share one try, and parseInt on an absent (null) or non-numeric value throws,
        // so limit=20 with offset=x resets both to limit 10 and offset 0.
        try {
            limit = Integer.parseInt(cmpRankUri.getQueryParameter("limit"));
            offset = Integer.parseInt(cmpRankUri.getQueryParameter("offset"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            limit = 10;
            offset = 0;
        }
        try {
            timeOffset = Integer.parseInt(cmpRankUri.getQueryParameter("time_offset"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Only zero or negative offsets are kept: time_offset=2 becomes 0, -1 stays -1, and an
        // absent or bad value leaves the default 0.
        if (timeOffset > 0) {
            timeOffset = 0;
        }
        // An absent isolation field stays null and is passed to the request as null.
        String isoField1 = cmpRankUri.getQueryParameter("isolation_field1");
        String isoField2 = cmpRankUri.getQueryParameter("isolation_field2");
        String isoField3 = cmpRankUri.getQueryParameter("isolation_field3");
        RankingData rankingData = RankingDataCmd.retrofit(RankingData.class,
                RankingDataCmd.getRankTypeInterceptor(cmpRankUri.getQueryParameter("rank_type")),
                RankingDataCmd.getLogginInterceptor());
        rankingData.get(cmpRankUri.getQueryParameter("code"),
                        cmpRankUri.getQueryParameter("cycle"),
                        String.valueOf(orgId), String.valueOf(timeOffset), limit, offset,
                        isoField1, isoField2, isoField3)
                .map(new Func1<List<HashMap<String, Object>>, String>() {
                    @Override
                    public String call(List<HashMap<String, Object>> hashMaps) {
                        return new Gson().toJson(hashMaps);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String hashMaps) {
                                   callBack.onSuccess(hashMaps);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Every failure reaches the caller as an IllegalArgumentException
                                // that wraps the original throwable.
                                callBack.onFail(new IllegalArgumentException(throwable));
                            }
                        });
    }

}
