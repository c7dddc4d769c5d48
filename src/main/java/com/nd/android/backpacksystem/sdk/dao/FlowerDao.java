/*
 * Issues the flower-gift REST calls of the backpack server: sending flowers, reading received and
 * sendable counts, saving and reading the ask and thank messages, and loading recommended
 * recipients. Each method builds a URL from BackpackSdkConfig.serverUrl. Where the URL holds
 * ${...} placeholders, a map with matching keys fills them, and request bodies are either JSON
 * text or a request object. DaoException from the transport propagates, while JSON errors are
 * logged and turned into fallback values.
 */
package com.nd.android.backpacksystem.sdk.dao;

import android.text.TextUtils;

import com.nd.android.backpacksystem.sdk.bean.FlowerValidCountInfo;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.flower.FlowerSendRequest;
import com.nd.android.backpacksystem.sdk.bean.flower.FlowerSendResult;
import com.nd.android.backpacksystem.sdk.bean.flower.SendTargetUsers;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowerDao extends LoggableRestDao<Item>
{
    private static final String LOG_TAG = "FlowerDao";
    @Override
    protected String getResourceUri()
    {
        return BackpackSdkConfig.serverUrl + "/c/flower";
    }

    /**
     * 送礼物（旧接口）
     * 返回结果中的 type 字段，解析失败时返回 -1
     *
     * @param itemTypeId
     * @param dest_uid
     * @param amount
     * @return
     */
    @Deprecated
    public int send(int itemTypeId, long dest_uid, int amount ) throws DaoException
    {
        String uri = getResourceUri() + "/send";
        int ret = -1;
        JSONObject jo = new JSONObject();
        try
        {
            jo.put("dest_uid", dest_uid);
            jo.put("item_type_id", itemTypeId);
            jo.put("amount", amount);

            // Here the body is the JSON text and no placeholder map is needed, because the URL has
            // no placeholders.
            String retJson = post( uri, jo.toString() , null, String.class );
            JSONObject jres = new JSONObject(retJson);
            // If the reply is not JSON or has no "type" field, the JSONException is logged and -1
            // is returned.
            ret = jres.getInt("type");

        } catch (JSONException e)
        {
            Logger.e(LOG_TAG, e.getMessage());
        }
        return ret;
    }

    public String send2( int itemTypeId, long dest_uid, int amount ) throws DaoException
    {
        // Every value travels in the path: for item 3, user 1001 and amount 5, the URL ends in
        // /send/3/to/1001/5, and the body is null.
        String uri = getResourceUri() + "/send" + "/${item_type_id}" + "/to" + "/${dest_uid}/${amount}";

        Map<String, Object> data = new HashMap<>();
        data.put( "dest_uid" , dest_uid );
        data.put( "item_type_id" , itemTypeId );
        data.put( "amount" , amount );

        return super.post( uri ,null, data, String.class );
    }

    public FlowerSendResult send2NoGami(int itemTypeId, long dest_uid, int amount, String addition, String award) throws DaoException {
        // Same path shape as send2 under /send/nogami, but with a JSON body carrying the language,
        // the platform and the optional extras, and with a typed result.
        String uri = getResourceUri() + "/send" + "/nogami/${item_type_id}" + "/to" + "/${dest_uid}/${amount}";

        Map<String, Object> data = new HashMap<>();
        data.put( "dest_uid" , dest_uid );
        data.put( "item_type_id" , itemTypeId );
        data.put( "amount" , amount );

        JSONObject postData = new JSONObject();

        try
        {
            String language = AppFactory.instance().getAppLanguageType();
            // An empty setting or the value "default" falls back to the device locale's language
            // code, such as "en".
            if((TextUtils.isEmpty(language))||language.equals("default")){
                language = AppFactory.instance().getApplicationContext().getResources().getConfiguration().locale.getLanguage();
            }
            postData.put("accept_language",language);
            postData.put("platform","android");
            // When addition and award have no text, they are left out of the body rather than sent
            // empty.
            if(!TextUtils.isEmpty(addition)) postData.put("addition", addition);
            if(!TextUtils.isEmpty(award)) postData.put("award", award);
        }
        catch (JSONException e)
        {
            // A failed put is only logged, so the request still goes out with whatever fields were
            // added before the failure.
            Logger.e(LOG_TAG, e.getMessage());
        }

        return post(uri, postData.toString(), data ,FlowerSendResult.class);
    }

    public FlowerSendResult send2NoGami(FlowerSendRequest request) throws DaoException {
        if (request == null)
            throw new NullPointerException("request can't null");

        String uri = getResourceUri() + "/send" + "/nogami/${item_type_id}" + "/to" + "/${dest_uid}/${amount}";

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("dest_uid", request.getUid());
        data.put("item_type_id", request.getItemTypeId());
        data.put("amount", request.getAmount());

        // Sets the language on the caller's own request object, so the caller sees that value
        // after the call.
        if (TextUtils.isEmpty(request.getLanguage()))
            request.setLanguage(ClientResourceUtils.getAppMafAcceptLanguage());

        // The request object itself is passed as the body, in place of hand-built JSON.
        return post(uri, request, data, FlowerSendResult.class);
    }

    /**
     * 获取收到的礼物数量
     * @param itemTypeId
     * @param uid
     * @return
     * @throws DaoException
     */
    public int getAmount(int itemTypeId, long uid ) throws DaoException
    {
        // The uid reaches the target_uid query parameter through the ${uid} placeholder, so the
        // map keys must match the placeholder names.
        String uri = BackpackSdkConfig.serverUrl + "/c/flower/${item_type_id}/receivedCount?target_uid=${uid}";
        Map<String,Object> data = new HashMap<String,Object>(4);
        data.put("uid",uid);
        data.put("item_type_id", itemTypeId );

        // Stays -1 when the reply cannot be parsed or has no "amount" field, so a failed read
        // differs from any real count.
        int count = -1;
        String retJson = super.get(uri,data,String.class);
        try
        {
            JSONObject jo = new JSONObject(retJson);
            count = jo.getInt("amount");

        } catch (JSONException e)
        {
            Logger.e(LOG_TAG, e.getMessage());
        }

        return count;
    }



    /**
     * 当前用户获取鲜花数量（只有可以用来发送的鲜花）
     * @param itemTypeId
     * @param uid
     * @return
     * @throws DaoException
     */
    public FlowerValidCountInfo getFlowerValidCount(int itemTypeId, long uid) throws DaoException {
        String uri = BackpackSdkConfig.serverUrl + "/c/flower/${item_type_id}/validCount?target_uid=${target_uid}";
        // ConcurrentHashMap rejects null values; both entries are boxed primitives, so none of
        // them is null here.
        Map<String, Object> data = new ConcurrentHashMap<>();
        data.put("item_type_id", itemTypeId);
        data.put("target_uid", uid);

        return super.get( uri, data, FlowerValidCountInfo.class );
    }

    /**
     * 设置提问消息
     * @param itemTypeId
     * @param message
     * @param voiceMessage
     * @return
     */
    public String setAskMessage(int itemTypeId, String message, String voiceMessage) throws DaoException
    {
        String result;
        String uri = BackpackSdkConfig.serverUrl + "/c/user_setting/receive_message";
        try{
            JSONObject jo = new JSONObject();
            jo.put("item_type_id", itemTypeId);
            jo.put("message", message );
            jo.put("voice_message",voiceMessage);

            // Sends the JSON as a PUT body with no placeholder map, and returns the server's reply
            // text.
            result = this.put(uri,jo.toString(),null,String.class);

        }catch (JSONException e){
            Logger.e(LOG_TAG, e.getMessage());
            // On a JSON error, the exception message takes the place of the server reply.
            result = e.getMessage();
        }
        return result;
    }

    /**
     * 查询提问消息
     * @param itemTypeId
     * @param uid
     * @return
     */
    public String getAskMessage(int itemTypeId, long uid) throws DaoException
    {
        // Both ids are joined into the query string directly, so no parameter map is passed.
        String uri = BackpackSdkConfig.serverUrl + "/c/user_setting/receive_message?item_type_id=" + itemTypeId + "&uid=" + uid;
        return this.get(uri, null, String.class);
    }

    /**
     * 设置回谢消息
     * @param itemTypeId
     * @param message
     * @param voiceMessage
     * @return
     */
    public String setThanksMessage(int itemTypeId, String message, String voiceMessage) throws DaoException
    {
        String result;
        String uri = BackpackSdkConfig.serverUrl + "/c/user_setting/thank_message";
        try{
            JSONObject jo = new JSONObject();
            jo.put("item_type_id", itemTypeId);
            jo.put("message", message);
            jo.put("voice_message",voiceMessage);

            // Same PUT shape as setAskMessage, sent to the thank_message setting.
            result = this.put(uri,jo.toString(),null,String.class);
        }catch (JSONException e){
            Logger.e(LOG_TAG, e.getMessage());
            // As in setAskMessage, a JSON error returns its message instead of a reply.
            result = e.getMessage();
        }
        return result;
    }

    /**
     * 查询回谢消息
     * @param itemTypeId
     * @return
     */
    public String getThanksMessage(int itemTypeId) throws DaoException
    {
        // Only the item type selects the setting; no user id is sent.
        String uri = BackpackSdkConfig.serverUrl + "/c/user_setting/thank_message?item_type_id=" + itemTypeId;
        return this.get(uri, null, String.class);
    }

    /**
     * 获取推荐列表
     * @param itemTypeId
     * @param limit
     * @return
     */
    public SendTargetUsers getRecommendationList(int itemTypeId, int limit) throws DaoException {
        // The item type goes into the path and limit goes into the literal "$limit" query
        // parameter, for example /c/flower/recommendation/3?$limit=20.
        String uri = getResourceUri() + "/recommendation/" + itemTypeId + "?$limit=" + limit;
        return super.get( uri, null, SendTargetUsers.class );
    }
}
