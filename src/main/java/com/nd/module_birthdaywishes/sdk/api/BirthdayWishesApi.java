/*
 * Static wrappers over the birthday-wishes REST service. Each method builds a URL from the base
 * URL in BirthdayWishesConfig plus a path and query, then makes one synchronous GET or POST
 * through RestClientFactory and deserialises the reply into the requested model class. Client
 * failures surface as ResourceException. Optional query parameters are added only when they are
 * non-empty or positive. The class holds no state, but each call blocks until the reply arrives,
 * so callers such as BlessService run these methods off the main thread.
 */
package com.nd.module_birthdaywishes.sdk.api;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.module_birthdaywishes.model.BirthdayWishesBless;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessInfo;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessLogs;
import com.nd.module_birthdaywishes.model.BirthdayWishesUsers;
import com.nd.module_birthdaywishes.model.results.ResultGetSurpriseSenders;
import com.nd.module_birthdaywishes.model.results.ResultGetSurpriseStats;
import com.nd.module_birthdaywishes.model.results.ResultPostSurpriseEffect;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprise;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurpriseType;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprises;
import com.nd.module_birthdaywishes.model.surprise.effect.BirthdayWishesSurpriseEffect;
import com.nd.module_birthdaywishes.model.surprise.task.BirthdayWishesSurpriseTask;
import com.nd.module_birthdaywishes.sdk.rest.RestClientFactory;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * Describe:
 * 生日祝福API 集合类
 */

public final class BirthdayWishesApi {

    /**
     * 送祝福
     */
    public static  BirthdayWishesBless postBless(String userId) throws ResourceException {
        // The userId is inserted into the path as given, so "42" yields base +
        // "/birthday_users/42/actions/bless". The POST sends no body.
        StringBuffer url = new StringBuffer(BirthdayWishesConfig.getInstance().getUrl());
        url.append(String.format("/birthday_users/%1$s/actions/bless", userId));
        return RestClientFactory.createResource(url).post(BirthdayWishesBless.class);
    }


    /**
     * 获取祝福列表
     */
    public static BirthdayWishesBlessLogs getBlessLogs(String userId,int blessYear,
                                                       int offset, int limit)
            throws ResourceException {

        StringBuffer stringBuffer = new StringBuffer(BirthdayWishesConfig
                .getInstance().getUrl());


        // The paging parameters are always sent; offset 0 and limit 20 give
        // "?$offset=0&$limit=20".
        stringBuffer
                .append(String.format("/birthday_users/%1$s/bless_logs", userId))
                .append("?")
                .append("$offset").append("=").append(offset)
                .append("&").append("$limit").append("=").append(limit);

        // A blessYear of zero or below leaves out the year filter.
        if (blessYear > 0) {
            stringBuffer.append("&").append("bless_year").append("=").append(blessYear);
        }

        return RestClientFactory.createResource(stringBuffer).get(BirthdayWishesBlessLogs.class);

    }


    public static BirthdayWishesUsers getBirthdayUsers()
            throws ResourceException {
        StringBuffer stringBuffer = new StringBuffer(BirthdayWishesConfig
                .getInstance().getUrl());
        stringBuffer.append("/birthday_users");
        return RestClientFactory.createResource(stringBuffer).get(BirthdayWishesUsers.class);
    }

    public static ResultGetSurpriseSenders getSurpriseSenders(BirthdayWishesSurpriseType type, int offset, int limit, String year) throws ResourceException {
        // The "?" is added first. When type is null the query starts with "&", as in
        // "/surprises/senders?&offset=0&limit=10".
        StringBuffer url = new StringBuffer(BirthdayWishesConfig.getInstance().getUrl() + "/surprises/senders?");
        // The type is added in its string form. This endpoint uses plain offset and limit names,
        // without the "$" prefix used elsewhere.
        if(type != null)
            url.append("type=" + type);
        url.append("&offset=" + offset);
        url.append("&limit=" + limit);
        if(!TextUtils.isEmpty(year)) {
            url.append("&year=" + year);
        }
        return RestClientFactory.createResource(url).get(ResultGetSurpriseSenders.class);
    }

    //创建惊喜
    public static BirthdayWishesSurprise createSurprise(BirthdayWishesSurprise surprise) throws ResourceException {
        // POSTs the surprise as the request body and returns the server's copy.
        return RestClientFactory.createResource(new StringBuffer(BirthdayWishesConfig.getInstance().getUrl() + "/surprises")).post(surprise,  BirthdayWishesSurprise.class);
    }

    /**
     * 获取收到的惊喜
     */
    public static BirthdayWishesSurprises getReceivedSurprises(String type, String receiveYear, String receiveUid, String sendUid, String offset, String limit)throws ResourceException {
        StringBuffer stringBuffer = new StringBuffer(BirthdayWishesConfig.getInstance().getUrl());
        // Each filter is added only when it is non-empty. Only type has no leading "&", so a query
        // that skips type starts with "&".
        stringBuffer.append("/surprises/received?");
        if(!TextUtils.isEmpty(type)) {
            stringBuffer.append("type=").append(type);
        }
        if(!TextUtils.isEmpty(receiveYear)) {
            stringBuffer.append("&year=").append(receiveYear);
        }
        if(!TextUtils.isEmpty(receiveUid)) {
            stringBuffer.append("&receive_uid=").append(receiveUid);
        }
        if(!TextUtils.isEmpty(sendUid)) {
            stringBuffer.append("&send_uid=").append(sendUid);
        }
        if(!TextUtils.isEmpty(offset)) {
            stringBuffer.append("&$offset=").append(offset);
        }
        if(!TextUtils.isEmpty(limit)) {
            stringBuffer.append("&$limit=").append(limit);
        }
        String urlStr = stringBuffer.toString();
        // When no filter was added the URL ends in "?", which is then removed; with every argument
        // empty the request goes to base + "/surprises/received".
        return RestClientFactory.createResource(urlStr.endsWith("?") ? urlStr.replace("?","") : urlStr ).get(BirthdayWishesSurprises.class);
    }

    /**
     * Builds the query the same way as getReceivedSurprises, with bless_year and receive_year in
     * place of year and send_uid.
     */
    public static  BirthdayWishesSurprises getSentSurprises(String type, String blessYear, String receiveYear, String receiveUid, String offset, String limit) throws ResourceException {
        StringBuffer stringBuffer = new StringBuffer(BirthdayWishesConfig.getInstance().getUrl());
        stringBuffer.append("/surprises/sent?");
        if (!TextUtils.isEmpty(type))
            stringBuffer.append("type=").append(type);
        if (!TextUtils.isEmpty(blessYear))
            stringBuffer.append("&bless_year=").append(blessYear);
        if (!TextUtils.isEmpty(receiveYear))
            stringBuffer.append("&receive_year=").append(receiveYear);
        if (!TextUtils.isEmpty(receiveUid))
            stringBuffer.append("&receive_uid=").append(receiveUid);
        if (!TextUtils.isEmpty(offset))
            stringBuffer.append("&$offset=").append(offset);
        if (!TextUtils.isEmpty(limit))
            stringBuffer.append("&$limit=").append(limit);
        String urlStr = stringBuffer.toString();
        return RestClientFactory.createResource(urlStr.endsWith("?") ? urlStr.replace("?","") : urlStr ).get(BirthdayWishesSurprises.class);
    }

    /**
     * Year is the only parameter, so it carries the "?" itself; a null or empty year requests
     * all-time stats.
     */
    public static ResultGetSurpriseStats getSurpriseStats(@Nullable String year) throws ResourceException {
        StringBuffer url = new StringBuffer(BirthdayWishesConfig.getInstance().getUrl() + "/surprises/stats");
        if(!TextUtils.isEmpty(year)) {
            url.append("?year=" + year);
        }
        return RestClientFactory.createResource(url).get(ResultGetSurpriseStats.class);
    }

    public static ResultPostSurpriseEffect postSurpriseEffect(BirthdayWishesSurpriseEffect wishesSurpriseEffect) throws ResourceException {

        String url = BirthdayWishesConfig.getInstance().getUrl() + "/surprises/effect";

        return RestClientFactory.createResource(url).post(wishesSurpriseEffect,  ResultPostSurpriseEffect.class);
    }

    /**
     * 查询指定日期生日用户，日期为空时返回 null
     */
    public static BirthdayWishesUsers getUsersByDate(String month) throws ResourceException {
        // A null or empty value returns null without making a request, so callers must handle a
        // null result. The value is sent as the date parameter.
        if(TextUtils.isEmpty(month)) {
            return null;
        }
        return RestClientFactory.createResource(new StringBuffer(BirthdayWishesConfig.getInstance().getUrl())
                .append("/birthday_users").append("?date=" + month)).get(BirthdayWishesUsers.class);
    }


    /**
     * 查询生日任务
     */
    public static  BirthdayWishesSurpriseTask getSurpriseTask(String userId, int year, String birthday) throws ResourceException {
        // The userId replaces the placeholder in the path through String.replaceAll, and the "?"
        // is always present after it.
        StringBuffer url = new StringBuffer(BirthdayWishesConfig.getInstance().getUrl() + ("/birthday_users/_birthday_user_id_/surprise_task?").replaceAll("_birthday_user_id_", userId));
        // Year is added without "&" and birthday with it. With year 0 and a birthday given, the
        // query starts "?&birthday=", and with neither the URL ends in a bare "?".
        if(year > 0) {
            url.append("year=" + year);
        }
        if(!TextUtils.isEmpty(birthday)) {
            url.append("&birthday=" + birthday);
        }
        return RestClientFactory.createResource(url).get(BirthdayWishesSurpriseTask.class);
    }

    /**
     * 获取用户的祝福信息
     */
    public static BirthdayWishesBlessInfo getBlessInfo(String userId) throws ResourceException {
        StringBuffer url = new StringBuffer(BirthdayWishesConfig.getInstance().getUrl());
        // GETs the bless summary for one user, with the id inserted into the path as given.
        url.append(String.format("/birthday_users/%1$s/bless_info", userId));
        return RestClientFactory.createResource(url).get(BirthdayWishesBlessInfo.class);
    }
}
