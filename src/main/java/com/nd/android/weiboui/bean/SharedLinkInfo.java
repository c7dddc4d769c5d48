/*
 * Holds a shared link (web address, text, source app, icon id, component address and the user's
 * own text) that is both a row of the weibo_shared_link_info table and a JSON object under the key
 * "share" inside a microblog's addition string. Instances are filled from that JSON with
 * getValueByJson and turned back into it with toJSONObject. The static helpers work on a
 * MicroblogInfoExt's addition directly: isShareLink does a quick text check, getShareJsonObject
 * parses out the share object, and getInputContent reads the user's text, writing a default into
 * the addition when it is empty.
 */
package com.nd.android.weiboui.bean;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.android.weibo.bean.base.MicroblogBaseType;
import com.nd.android.weiboui.utils.weibo.MicroblogContentUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "weibo_shared_link_info")
public class SharedLinkInfo extends MicroblogBaseType{

    /**
     * Key of the nested object inside a microblog's addition JSON; the field keys below double as
     * database column names.
     */
    public static final String PARAM_SHARE = "share";

    public static final String PARAM_WEB_URL = "url";
    /**分享的文字内容*/
    public static final String PARAM_CONTENT = "content";
    public static final String PARAM_FROM = "from";
    public static final String PARAM_ICON = "icon";
    public static final String PARAM_CMP_URL = "cmp_url";
    public static final String PARAM_INPUT_CONTENT = "input_content";

    // 用户输入的内容
    @JsonProperty(PARAM_INPUT_CONTENT)
    @DatabaseField(columnName = PARAM_INPUT_CONTENT)
    public String inputContent;

    // APP组件地址
    @JsonProperty(PARAM_CMP_URL)
    @DatabaseField(columnName = PARAM_CMP_URL)
    public String componentUrl;

    // 分享的图标DentryId
    @JsonProperty(PARAM_ICON)
    @DatabaseField(columnName = PARAM_ICON)
    public String imageDentryId;

    // 分享来自于哪个应用
    @JsonProperty(PARAM_FROM)
    @DatabaseField(columnName = PARAM_FROM)
    public String shareFrom;

    // 分享内容的web地址
    @JsonProperty(PARAM_WEB_URL)
    @DatabaseField(columnName = PARAM_WEB_URL)
    public String webUrl;

    // 分享的内容
    @JsonProperty(PARAM_CONTENT)
    @DatabaseField(columnName = PARAM_CONTENT)
    public String sharedContent;

    // 原分享的内容
    public String originSharedContent;

    public SharedLinkInfo(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * Builds the share JSON from the fields, but the input text comes from the parameter rather
     * than the inputContent field, so a caller can attach fresh text without changing the bean. A
     * null field makes put remove that key, so it is simply left out; the result is null only if a
     * put throws JSONException.
     */
    public JSONObject toJSONObject(String inputContent) {
        JSONObject object = null;

        try {
            object = new JSONObject();
            object.put(PARAM_WEB_URL, webUrl);
            object.put(PARAM_CONTENT, sharedContent);
            object.put(PARAM_FROM, shareFrom);
            object.put(PARAM_ICON, imageDentryId);
            object.put(PARAM_CMP_URL, componentUrl);
            object.put(PARAM_INPUT_CONTENT, inputContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return object;
    }

    /**
     * Overwrites the share fields from an object shaped like toJSONObject's output, and a null
     * argument leaves them as they were. optString turns a missing key into an empty string, so
     * after a call no field is null.
     */
    public void getValueByJson(JSONObject json){

        if (null != json){
            sharedContent = json.optString(PARAM_CONTENT);
            webUrl = json.optString(PARAM_WEB_URL);
            shareFrom = json.optString(PARAM_FROM);
            imageDentryId = json.optString(PARAM_ICON);
            inputContent = json.optString(PARAM_INPUT_CONTENT);
            componentUrl = json.optString(PARAM_CMP_URL);
        }
    }

    /**
     * The addition should hold a "share" object. If it doesn't, an empty string is returned.
     */
    public static String getInputContent(MicroblogInfoExt microblogInfo) {
        String addition = microblogInfo.getAddition();
        JSONObject json = null;

        try {
            JSONObject root = new JSONObject(addition);
            json = root.optJSONObject(PARAM_SHARE);
            if (json == null) {
                return "";
            }

            // When the input content is empty, a default text with "~" appended is stored. The
            // microblog's addition is then replaced by the full outer JSON holding the updated
            // share object.
            if (TextUtils.isEmpty(json.optString(PARAM_INPUT_CONTENT))) {
                json.put(PARAM_INPUT_CONTENT,
                        AppFactory.instance().getApplicationContext().getString(R.string.weibo_just_share_link) + "~");
                // Writing the whole root back keeps every other key of the addition, and because
                // the default now stays on the microblog, later calls find the text non-empty.
                microblogInfo.setAddition(root.toString());

            }

            return json.optString(PARAM_INPUT_CONTENT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when parsing the addition or putting the default throws JSONException.
        return "";
    }


    /**
     * True for any non-null info; none of its fields are checked.
     */
    public static boolean isShareLink(SharedLinkInfo info){
        if (info != null){

            return true;
        }
        return false;
    }


    /**
     * Only microblogs that MicroblogContentUtils reports as in normal state qualify. The test is a
     * plain search for the quoted text "share" anywhere in the raw addition, with no JSON parsing.
     */
    public static boolean isShareLink(MicroblogInfoExt microblog){

        if(MicroblogContentUtils.isNormalState(microblog)){

            if (TextUtils.isEmpty(microblog.getAddition())) {
                return false;
            }else if (microblog.getAddition().contains("\"share\"")) {
                return true;
            }
        }

        return false;
    }



    /**
     * Parses the whole addition and returns its share object, or null when that key is missing or
     * not an object; a malformed addition throws JSONException to the caller.
     */
    public static JSONObject getShareJsonObject(MicroblogInfoExt microblogInfo) throws JSONException {
        String addtion = microblogInfo.getAddition();
        JSONObject json = new JSONObject(addtion);
        JSONObject shareJson = json.optJSONObject(PARAM_SHARE);

        return shareJson;
    }
}
