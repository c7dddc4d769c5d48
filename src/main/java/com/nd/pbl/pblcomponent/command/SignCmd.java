package com.nd.pbl.pblcomponent.command;

import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.pblcomponent.sign.domain.SignCheckInfo;
import com.nd.pbl.pblcomponent.sign.domain.SignFJTInfo;
import com.nd.pbl.pblcomponent.sign.domain.SignMonth99uInfo;
import com.nd.pbl.pblcomponent.sign.domain.SignStarInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * The sign server's calls (signHost): today's sign, the sign calendar's months, the star and wish
 * pages, signing today or a past day (sign2), and the daily sign-out (signOutHost).
 */
public class SignCmd extends BaseCmd {

    /** Whether today is signed. */
    public static void checkSignStatus(final StarCallBack<SignCheckInfo> callback) {
        doHttpCommand(new BaseRequest<SignCheckInfo>() {
            @Override
            public SignCheckInfo execute() throws Exception {
                return getDao().doGet("${_signUrl}/v0.1/signs/today", URLParam.getGlobalParam(), SignCheckInfo.class);
            }
        }, callback);
    }

    /** The month of today, with the page's notes. */
    public static void getSignData(final StarCallBack<SignMonth99uInfo> callback) {
        doHttpCommand(new BaseRequest<SignMonth99uInfo>() {
            @Override
            public SignMonth99uInfo execute() throws Exception {
                return getDao().doGet("${_signUrl}/v0.1/signs/month", URLParam.getGlobalParam(), SignMonth99uInfo.class);
            }
        }, callback);
    }

    public static void getSignMonthData(final StarCallBack<SignMonth99uInfo> callback, final int year, final int month) {
        doHttpCommand(new BaseRequest<SignMonth99uInfo>() {
            @Override
            public SignMonth99uInfo execute() throws Exception {
                Map<String, Object> params = URLParam.getGlobalParam();
                params.put("year", year);
                params.put("month", month);
                return getDao().doGet("${_signUrl}/v0.1/signs/month?year=${year}&month=${month}", params, SignMonth99uInfo.class);
            }
        }, callback);
    }

    public static void getSignStarData(final StarCallBack<SignStarInfo> callback) {
        doHttpCommand(new BaseRequest<SignStarInfo>() {
            @Override
            public SignStarInfo execute() throws Exception {
                return getDao().doGet("${_signUrl}/v0.1/signs/star", URLParam.getGlobalParam(), SignStarInfo.class);
            }
        }, callback);
    }

    /** Takes the reward of a day of the star page. */
    public static void receiveSignStarReward(final StarCallBack<HashMap> callback, final String name, final String date) {
        doHttpCommand(new BaseRequest<HashMap>() {
            @Override
            public HashMap execute() throws Exception {
                Map<String, Object> body = new HashMap<>();
                body.put("name", name);
                body.put("date", date);
                return getDao().doPost("${_signUrl}/v0.1/signs/star/actions/receive", body, URLParam.getGlobalParam(), HashMap.class);
            }
        }, callback);
    }

    public static void getSignFjtData(final StarCallBack<SignFJTInfo> callback) {
        doHttpCommand(new BaseRequest<SignFJTInfo>() {
            @Override
            public SignFJTInfo execute() throws Exception {
                return getDao().doGet("${_signUrl}/v0.1/signs/fjt", URLParam.getGlobalParam(), SignFJTInfo.class);
            }
        }, callback);
    }

    /** Signs today (year 0) or a past day. */
    public static void doSignV2(final StarCallBack<HashMap> callback, final int year, final int month, final int day) {
        doHttpCommand(new BaseRequest<HashMap>() {
            @Override
            public HashMap execute() throws Exception {
                Map<String, Object> body = new HashMap<>();
                if (year > 0) {
                    body.put("date", year * 10000 + month * 100 + day);
                }
                return getDao().doPost("${_signUrl}/v0.2/signs", body, URLParam.getGlobalParam(), HashMap.class);
            }
        }, callback);
    }

    /** Whether today's sign-out is done (run on the caller's thread). */
    public static BaseRequest<Boolean> isSignOutDone() {
        return new BaseRequest<Boolean>() {
            @Override
            public Boolean execute() throws Exception {
                HashMap result = getDao().doGet("${_signOutUrl}/v0.1/signouts/today", URLParam.getGlobalParam(), HashMap.class);
                return result != null && Boolean.TRUE.equals(result.get("done"));
            }
        };
    }
}
