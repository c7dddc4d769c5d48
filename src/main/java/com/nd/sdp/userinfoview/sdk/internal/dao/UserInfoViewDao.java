/*
 * Fetches display info for a list of user ids from a remote query endpoint, and can also build
 * sample responses locally. The constructor stores the uids and extra parameters and fills the URI
 * parameter map. getUsersInfos then posts them with a cache timestamp and two version headers, and
 * parses the reply as SMUserInfos. getUsersInfosFake instead waits up to a second and parses a
 * JSON string that getUidsJsonString builds per uid.
 */
package com.nd.sdp.userinfoview.sdk.internal.dao;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.ent.EntLog;
import com.nd.ent.ILog;
import com.nd.sdp.userinfoview.sdk.BuildConfig;
import com.nd.sdp.userinfoview.sdk.internal.di.Dagger;
import com.nd.sdp.userinfoview.sdk.internal.entity.SMUids;
import com.nd.sdp.userinfoview.sdk.internal.entity.SMUserInfos;
import com.nd.sdp.userinfoview.sdk.internal.util.HostUtil;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoViewDao extends RestDao<Object> {
    private static final String TAG = "UserInfoViewDao";
    private final List<Long> mUids;
    private final Map<String, String> mExtraParams;
    /**
     * Values for the ${component} and ${platform} placeholders in the resource URI template, set
     * once in the constructor.
     */
    private final Map<String, String> mUriParams = new HashMap<>();
    @Inject
    ILog mILog;

    public UserInfoViewDao(String component, List<Long> uids, Map<String, String> extraParams) {
        // Injection runs first so that mILog is set before any method can log. The uid list and
        // extra parameters are kept by reference as given.
        Dagger.instance.getSDKCmp().inject(this);
        mUids = uids;
        mExtraParams = extraParams;
        mUriParams.put("component", component);
        mUriParams.put("platform", "Android");
    }

    @Override
    protected String getResourceUri() {
        String host = HostUtil.instance().getHost("com.nd.sdp.component.userinfo-view-single-app");
        // The host is looked up by a fixed component name, and the template's two placeholders
        // match the two keys put into mUriParams, which bindParam receives.
        return UIVSUtil.bindParam(host + "/users/${component}/infos/actions/query?platform=${platform}", mUriParams);
    }

    public SMUserInfos getUsersInfos(long cacheTimestamp) throws DaoException {
        SMUids smUids = new SMUids(mUids, mExtraParams, cacheTimestamp);
        // The request body carries the uids, the extra parameters and the caller's cache
        // timestamp. The reply is read as SMUserInfos, and the custom headers travel in the
        // options map.
        return post(getResourceUri(), smUids, null, SMUserInfos.class, getCustomHeaders());
    }

    @NonNull
    private HashMap<String, Object> getCustomHeaders() {
        JSONObject customHeads = new JSONObject();
        HashMap<String, Object> options = new HashMap<>();
        try {
            customHeads.put("uivs-pom-version", BuildConfig.mPomVersion);
            customHeads.put("uivs-git-revision", BuildConfig.mGitRevision);
            // Both version values go into one JSON object under the _maf_header option. If
            // building it throws, the stack trace is printed and the map is returned without that
            // entry.
            options.put("_maf_header", customHeads);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return options;
    }

    // returns locally generated sample data after a random delay
    public SMUserInfos getUsersInfosFake() throws DaoException {
        ObjectMapper mapper = new ObjectMapper();
        String data = getUidsJsonString(mUids);
        try {
            // The result is delayed by 0 to 999 ms, drawn here, before the sample JSON is parsed.
            SecureRandom secureRandom = new SecureRandom();
            secureRandom.setSeed(System.currentTimeMillis());
            int sleepMillis = secureRandom.nextInt(1000);
            mILog.d(TAG, "sleep time=[" + sleepMillis + "]");
            Thread.sleep(sleepMillis);
            // Jackson maps the generated string onto SMUserInfos. A parse failure here or an
            // interrupted sleep ends in a null result.
            return mapper.readValue(data, SMUserInfos.class);
        } catch (IOException e) {
            mILog.w(TAG, EntLog.getMessage(e), e);
        } catch (InterruptedException e) {
            // Restoring the interrupt flag lets callers further up still see that the thread was
            // interrupted.
            Thread.currentThread().interrupt();
            mILog.w(TAG, EntLog.getMessage(e), e);
        }
        return null;
    }

    /**
     * Builds one items array with a section per uid, in list order. An empty list yields an empty
     * array, and a null list throws at iterator().
     */
    @NonNull
    private static String getUidsJsonString(List<Long> uids) {
        // One timestamp is shared by every generated entry, so all sections report the same
        // cache_timestamp.
        long timeStamp = System.currentTimeMillis();
        String data = "{\n" +
                "  \"items\": [\n" +
                "    ";
        // Each section holds six infos entries with TEXT, LABEL and ICON filters under a fixed id
        // prefix. Its three format slots are the first id's suffix, that entry's text and the
        // user_id.
        String uidsData = "{\n" +
                "  \"infos\": [\n" +
                "    {\n" +
                "      \"id\": \"587e0c0345ce503140922a41-%s\",\n" +
                "      \"error_code\": 0,\n" +
                "      \"cache_timestamp\":" + timeStamp + ",\n" +
                "      \"filter\": {\n" +
                "        \"type\": \"TEXT\",\n" +
                "        \"text\": \"%d\",\n" +
                "        \"font_size\": \"6\",\n" +
                "        \"fg_color\": \"#666666\",\n" +
                "        \"bg_color\": \"#EEEEEE\",\n" +
                "        \"mono\": false,\n" +
                "        \"auto\": false\n" +
                "      }\n" +
                "    }\n" +
                "    ,{\n" +
                "      \"id\": \"587e0c0345ce503140922a41-D\",\n" +
                "      \"error_code\": 0,\n" +
                "      \"cache_timestamp\":" + timeStamp + ",\n" +
                "      \"filter\": {\n" +
                "        \"type\": \"LABEL\",\n" +
                "        \"text\": \"LABEL\",\n" +
                "        \"font_size\": \"6\",\n" +
                "        \"fg_color\": \"#666666\",\n" +
                "        \"bg_color\": \"#EEEEEE\",\n" +
                "        \"mono\": false,\n" +
                "        \"auto\": false\n" +
                "      }\n" +
                "    }\n" +
                "    ,{\n" +
                "      \"id\": \"587e0c0345ce503140922a41-f\",\n" +
                "      \"error_code\": 0,\n" +
                "      \"cache_timestamp\":" + timeStamp + ",\n" +
                "      \"filter\": {\n" +
                "        \"type\": \"TEXT\",\n" +
                "        \"text\": \"TEXT\",\n" +
                "        \"font_size\": \"6\",\n" +
                "        \"fg_color\": \"#666666\",\n" +
                "        \"bg_color\": \"#EEEEEE\",\n" +
                "        \"mono\": false,\n" +
                "        \"auto\": false\n" +
                "      }\n" +
                "    }\n" +
                "    ,{\n" +
                "      \"id\": \"587e0c0345ce503140922a41-3E\",\n" +
                "      \"error_code\": 0,\n" +
                "      \"cache_timestamp\":" + timeStamp + ",\n" +
                "      \"filter\": {\n" +
                "        \"dentry_id\": \"3434\",\n" +
                "        \"icon_size\": \"32\",\n" +
                "        \"type\": \"ICON\",\n" +
                "        \"text\": \"ICON\",\n" +
                "        \"font_size\": \"6\",\n" +
                "        \"fg_color\": \"#666666\",\n" +
                "        \"bg_color\": \"#EEEEEE\",\n" +
                "        \"mono\": false,\n" +
                "        \"auto\": false\n" +
                "      }\n" +
                "    }\n" +
                "    ,{\n" +
                "      \"id\": \"587e0c0345ce503140922a41-uE\",\n" +
                "      \"error_code\": 0,\n" +
                "      \"cache_timestamp\":" + timeStamp + ",\n" +
                "      \"filter\": {\n" +
                "        \"type\": \"LABEL\",\n" +
                "        \"text\": \"LABEL\",\n" +
                "        \"font_size\": \"6\",\n" +
                "        \"fg_color\": \"#666666\",\n" +
                "        \"bg_color\": \"#EEEEEE\",\n" +
                "        \"mono\": false,\n" +
                "        \"auto\": false\n" +
                "      }\n" +
                "    }\n" +
                "    ,{\n" +
                "      \"id\": \"587e0c0345ce503140922a41-EE\",\n" +
                "      \"error_code\": 0,\n" +
                "      \"cache_timestamp\":" + timeStamp + ",\n" +
                "      \"filter\": {\n" +
                "        \"type\": \"TEXT\",\n" +
                "        \"text\": \"TEXT\",\n" +
                "        \"font_size\": \"6\",\n" +
                "        \"fg_color\": \"#666666\",\n" +
                "        \"bg_color\": \"#EEEEEE\",\n" +
                "        \"mono\": false,\n" +
                "        \"auto\": false\n" +
                "      }\n" +
                "    }\n" +
                "  ],\n" +
                "  \"user_id\": %d\n" +
                "}";
        String section;
        Iterator<Long> iterator = uids.iterator();
        while (iterator.hasNext()) {
            Long uid = iterator.next();
            // The same uid fills all three slots. For uid 42 the first id ends in -42, its text is
            // "42" and user_id is 42. Locale.ROOT keeps the digits ASCII whatever the device
            // locale.
            section = String.format(Locale.ROOT, uidsData, uid, uid, uid);
            data += section;
            // A comma goes only between sections, so the array has no trailing comma and stays
            // valid JSON.
            if (iterator.hasNext()) {
                data += ",\n";
            }
        }
        // Closes the items array and the outer object opened at the start of data.
        data += "\n" +
                "  ]\n" +
                "}";
        return data;
    }
}
