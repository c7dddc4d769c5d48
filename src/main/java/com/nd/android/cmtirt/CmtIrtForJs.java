/*
 * Bridges JavaScript calls into the comment and counter services. Each @JsMethod entry point
 * checks that the JSON parameter object is non-null, reads its fields with the lenient opt*
 * getters, calls the matching service from CmtIrtServiceFactory, and converts the returned beans
 * back into JSON. Outcomes go back through the INativeContext callbacks. On success the callback
 * receives an object whose "result" key holds the converted data. On failure it receives either a
 * protocol error for a null parameter or a "message" built from the DaoException. The constructor
 * stores the configuration in the shared CmtIrtConfigManager singleton rather than in this object.
 */
package com.nd.android.cmtirt;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounterList;
import com.nd.android.cmtirt.bean.geo.CmtIrtGeography;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmtIrtForJs {

    private static final String TAG = "CmtIrtForJs";

    /**
     * Keys shared by the incoming parameter JSON and the outgoing comment JSON, so a comment
     * produced by getCommentJson uses the same names that createComment reads.
     */
    private static final String PARAM_BIZ_TYPE = "biz_type";
    private static final String PARAM_OBJECT_TYPE = "object_type";
    private static final String PARAM_ID = "id";
    private static final String PARAM_OBJECT_ID = "object_id";
    private static final String PARAM_OBJECT_UID = "object_uid";
    private static final String PARAM_PARENT_OBJECT_TYPE = "parent_object_type";
    private static final String PARAM_PARENT_OBJECT_ID = "parent_object_id";
    private static final String PARAM_PARENT_OBJECT_UID = "parent_object_uid";
    private static final String PARAM_FORUM_CATEGORY = "forum_category";
    private static final String PARAM_FORUM_ID = "forum_id";
    private static final String PARAM_CONTENT = "content";
    private static final String PARAM_CLIENT_TYPE = "client_type";
    private static final String PARAM_GEO = "geo";
    private static final String PARAM_LONGTITUDE = "longtitude";
    private static final String PARAM_LATITUDE = "latitude";
    private static final String PARAM_CITY = "city";
    private static final String PARAM_ADDRESS = "address";
    private static final String PARAM_ADDITION = "addition";
    private static final String PARAM_SCOPE_TYPE = "scope_type";
    private static final String PARAM_SCOPE_ID = "scope_id";
    private static final String PARAM_ORG_ID = "orgId";
    private static final String PARAM_V_ORG_ID = "vOrgId";

    /**
     * Top-level keys of every reply: success payloads go under result, and failure text goes under
     * message.
     */
    private static final String PARAM_RESULT = "result";
    private static final String PARAM_MESSAGE = "message";

    /**
     * 评论、论坛、事件型等 ICMT 接口传入 icmt 初始化参数
     *
     * @param configIntra 接口实现类
     */
    public CmtIrtForJs(ICmtIrtConfigInterface configIntra) {
        // A null config is rejected before anything is stored, so this constructor never hands
        // null to the singleton.
        if (configIntra == null)
            throw new IllegalArgumentException("ICmtIrtConfigInterface 不能为空");
        CmtIrtConfigManager.INSTANCE.setCmtIrtConfig(configIntra);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsMethod(sync = false)
    public void createComment(final INativeContext context, final JSONObject param) {
        // When param is null, checkIsValidParam has already reported the failure to the context,
        // so nothing further runs.
        if (checkIsValidParam(context, param)) {
            new Thread(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    Log.e(TAG, "createComment param = " + param.toString());
                    CmtIrtPostComment postComment = new CmtIrtPostComment();
                    // For absent keys, optString yields an empty string and optLong yields 0, so
                    // missing fields are sent as empty or zero instead of raising an error.
                    postComment.setBizType(param.optString(PARAM_BIZ_TYPE));
                    postComment.setObjectType(param.optString(PARAM_OBJECT_TYPE));
                    postComment.setObjectId(param.optString(PARAM_OBJECT_ID));
                    postComment.setObjectUid(param.optLong(PARAM_OBJECT_UID));
                    //判断 parent_object_type 是否有传入，没有则不设
                    if (param.has(PARAM_PARENT_OBJECT_TYPE)) {
                        postComment.setParentObjectType(param.optString(PARAM_PARENT_OBJECT_TYPE));
                    }
                    postComment.setParentObjectId(param.optString(PARAM_PARENT_OBJECT_ID));
                    postComment.setParentObjectUid(param.optLong(PARAM_PARENT_OBJECT_UID));
                    postComment.setForumId(param.optString(PARAM_FORUM_ID));
                    postComment.setForumCategory(param.optString(PARAM_FORUM_CATEGORY));
                    postComment.setContent(param.optString(PARAM_CONTENT));
                    postComment.setClientType(param.optString(PARAM_CLIENT_TYPE));
                    // optJSONObject returns null when geo is absent or is not a JSON object, and
                    // in that case no geography is attached.
                    JSONObject geoJson = param.optJSONObject(PARAM_GEO);
                    if (geoJson != null) {
                        CmtIrtGeography geo = new CmtIrtGeography();
                        geo.setLongtitude(geoJson.optString(PARAM_LONGTITUDE));
                        geo.setLatitude(geoJson.optString(PARAM_LATITUDE));
                        geo.setCity(geoJson.optString(PARAM_CITY));
                        geo.setAddress(geoJson.optString(PARAM_ADDRESS));
                        postComment.setGeo(geo);
                    }
                    postComment.setAddition(param.optString(PARAM_ADDITION));
                    postComment.setScopeId(param.optString(PARAM_SCOPE_ID));
                    postComment.setScopeType(param.optString(PARAM_SCOPE_TYPE));
                    //orgId 和 vOrgId 不合法时传入 -1
                    long orgId = param.optLong(PARAM_ORG_ID, -1);
                    long vOrgId = param.optLong(PARAM_V_ORG_ID, -1);
                    JSONObject args = new JSONObject();
                    try {
                        // Only DaoException from the service is caught, and it is routed to
                        // handleFail with the same args object.
                        CmtIrtComment mCmtIrtComment = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().createComment(postComment, orgId, vOrgId);
                        // result is null when the service returns no comment; putting a null value
                        // removes the key, so args then serializes as {}.
                        JSONObject result = getCommentJson(mCmtIrtComment);
                        try {
                            args.put(PARAM_RESULT, result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        context.success(args.toString());
                    } catch (DaoException e) {
                        e.printStackTrace();
                        handleFail(context,e,args);
                    }
                }
            }).run();
        }
    }

    @JsMethod(sync = false)
    public void deleteComment(final INativeContext context, final JSONObject param) {
        if (checkIsValidParam(context, param)) {
            new Thread(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    Log.e(TAG, "deleteComment param = " + param.toString());
                    JSONObject args = new JSONObject();
                    try {
                        // Only comment_id is read, and any other keys in param are ignored; a
                        // missing id is passed on as an empty string.
                        CmtIrtComment mCmtIrtComment = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().deleteComment(param.optString("comment_id"));
                        JSONObject result = getCommentJson(mCmtIrtComment);
                        try {
                            args.put(PARAM_RESULT, result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        context.success(args.toString());
                    } catch (DaoException e) {
                        e.printStackTrace();
                        handleFail(context,e,args);
                    }
                }
            }).run();
        }
    }

    /**
     * Flattens a comment bean into JSON using the keys createComment accepts plus id, cmt_id, uid,
     * op_time and status, and returns null for a null comment. A JSONException stops filling at
     * the failing key, and the partly filled object is still returned.
     */
    private static JSONObject getCommentJson(CmtIrtComment comment) {
        if (comment == null) {
            return null;
        } else {
            JSONObject result = new JSONObject();
            try {
                result.put(PARAM_ID, comment.getId());
                result.put("cmt_id", comment.getCmtId());
                result.put("uid", comment.getUid());
                result.put("op_time", comment.getOpTime());
                result.put(PARAM_CONTENT, comment.getContent());
                result.put(PARAM_BIZ_TYPE, comment.getBizType());
                result.put(PARAM_OBJECT_TYPE, comment.getObjectType());
                result.put(PARAM_OBJECT_ID, comment.getObjectId());
                result.put(PARAM_OBJECT_UID, comment.getObjectUid());
                result.put(PARAM_PARENT_OBJECT_TYPE, comment.getParentObjectType());
                result.put(PARAM_PARENT_OBJECT_ID, comment.getParentObjectId());
                result.put(PARAM_PARENT_OBJECT_UID, comment.getParentObjectUid());
                result.put(PARAM_FORUM_CATEGORY, comment.getForumCategory());
                result.put(PARAM_FORUM_ID, comment.getForumId());
                result.put(PARAM_CLIENT_TYPE, comment.getClientType());
                // geo is written only when present, so a comment without geography has no geo key
                // at all.
                if (comment.getGeo() != null) {
                    CmtIrtGeography geo = comment.getGeo();
                    JSONObject geoJson = new JSONObject();
                    geoJson.put(PARAM_LONGTITUDE, geo.getLongtitude());
                    geoJson.put(PARAM_LATITUDE, geo.getLatitude());
                    geoJson.put(PARAM_CITY, geo.getCity());
                    geoJson.put(PARAM_ADDRESS, geo.getAddress());
                    result.put(PARAM_GEO, geoJson);
                }
                result.put("status", comment.getStatus());
                result.put(PARAM_SCOPE_TYPE, comment.getScopeType());
                result.put(PARAM_SCOPE_ID, comment.getScopeId());
                result.put(PARAM_ADDITION, comment.getAddition());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Returns true for any non-null param. For null it also sends a protocol error to
     * context.fail, so callers only need to skip their work on false.
     */
    private static boolean checkIsValidParam(final INativeContext context, final JSONObject param) {
        boolean isValid = false;
        if (param == null) {
            Log.w(TAG, "param is null");
            context.fail(ProtocolUtils.getErrorMessage(false, "param is null"));
        } else {
            isValid = true;
        }
        return isValid;
    }

    @JsMethod(sync = false)
    public void getCommentList(final INativeContext context, final JSONObject param) {
        if (checkIsValidParam(context, param)) {
            new Thread(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    Log.e(TAG, "getCommentList param = " + param.toString());
                    String bizType = param.optString(PARAM_BIZ_TYPE);
                    String id = param.optString(PARAM_OBJECT_ID);
                    long maxId;
                    //判断 max_cmt_id 是否有传入，没有则置为 Long.MAX_VALUE
                    if (param.has("max_cmt_id")) {
                        maxId = param.optLong("max_cmt_id");
                    } else {
                        maxId = Long.MAX_VALUE;
                    }
                    // A missing size gives 0 and a missing $count gives false, and both are passed
                    // to the service unchanged.
                    int size = param.optInt("size");
                    boolean isNeedCount = param.optBoolean("$count");
                    //orgId 和 vOrgId 不合法时传入 -1
                    long orgId = param.optLong(PARAM_ORG_ID, -1);
                    long vOrgId = param.optLong(PARAM_V_ORG_ID, -1);
                    JSONObject args = new JSONObject();
                    try {
                        CmtIrtCommentList mCommentList = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().getCommentList(bizType, id, maxId, size, isNeedCount, null, orgId, vOrgId);
                        JSONObject mJsonResult = new JSONObject();
                        try {
                            // Reply shape is {"result":{"count":n,"items":[...]}}, with items kept
                            // in service order and an empty array when the service has no item
                            // list.
                            mJsonResult.put("count", mCommentList.getCount());
                            JSONArray itemArray = new JSONArray();
                            List<CmtIrtComment> items = mCommentList.getItems();
                            if (items != null) {
                                for (CmtIrtComment item : items) {
                                    JSONObject result = getCommentJson(item);
                                    itemArray.put(result);
                                }
                            }
                            mJsonResult.put("items", itemArray);
                            args.put(PARAM_RESULT, mJsonResult);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        context.success(args.toString());
                    } catch (DaoException e) {
                        e.printStackTrace();
                        handleFail(context,e,args);
                    }
                }
            }).run();
        }
    }

    @JsMethod(sync = false)
    public void getObjectCounterList(final INativeContext context, final JSONObject param) {
        if (checkIsValidParam(context, param)) {
            new Thread(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    Log.e(TAG, "getObjectCounterList param = " + param.toString());
                    String bizType = param.optString(PARAM_BIZ_TYPE);
                    String objectType = param.optString(PARAM_OBJECT_TYPE);
                    // object_ids must be a JSON array; any other type, or absence, leaves ids null
                    // for the service. Elements are converted with optString, so [12, "a"] becomes
                    // ["12", "a"].
                    JSONArray idsArray = param.optJSONArray("object_ids");
                    List<String> ids = null;
                    if (idsArray != null) {
                        int size = idsArray.length();
                        ids = new ArrayList<>(size);
                        for (int i = 0; i < size; i++) {
                            ids.add(idsArray.optString(i));
                        }
                    }
                    String select = param.optString("$select");
                    //如果传入select不合法，则置为null
                    List<String> typeList = null;
                    // select is split on commas without trimming, so "praise, favor" yields
                    // "praise" and " favor".
                    if (!TextUtils.isEmpty(select)) {
                        String[] types = select.split(",");
                        typeList = new ArrayList<>(types.length);
                        for (String type : types) {
                            typeList.add(type);
                        }
                    }
                    //orgId 和 vOrgId 不合法时传入 -1
                    long orgId = param.optLong(PARAM_ORG_ID, -1);
                    long vOrgId = param.optLong(PARAM_V_ORG_ID, -1);
                    JSONObject args = new JSONObject();
                    try {
                        CmtIrtObjectCounterList objectCounterList = CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService().getObjectCounterList(bizType, objectType, ids, typeList, orgId, vOrgId);
                        JSONObject mJsonResult = new JSONObject();
                        try {
                            // Each counter becomes an object with id, comment, praise, favor,
                            // is_praised and is_favored; if one put fails, the partial object is
                            // still appended.
                            mJsonResult.put("count", objectCounterList.getCount());
                            JSONArray resultArray = new JSONArray();
                            List<CmtIrtObjectCounter> items = objectCounterList.getItems();
                            if (items != null) {
                                for (CmtIrtObjectCounter item : items) {
                                    JSONObject result = new JSONObject();
                                    try {
                                        result.put(PARAM_ID, item.getId());
                                        result.put("comment", item.getComment());
                                        result.put("praise", item.getPraise());
                                        result.put("favor", item.getFavor());
                                        result.put("is_praised", item.isPraised());
                                        result.put("is_favored", item.isFavored());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    resultArray.put(result);
                                }
                            }
                            mJsonResult.put("items", resultArray);
                            args.put(PARAM_RESULT, mJsonResult);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        context.success(args.toString());
                    } catch (DaoException e) {
                        e.printStackTrace();
                        handleFail(context,e,args);
                    }
                }
            }).run();
        }
    }

    /**
     * Common failure path: adds "DaoException " plus the exception text as message to the args
     * built so far, then sends the serialized object to context.fail, e.g.
     * {"message":"DaoException timeout"}.
     */
    private void handleFail(INativeContext context,DaoException e,JSONObject args){
        try {
            args.put(PARAM_MESSAGE ,"DaoException "+ e.getMessage());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        context.fail(args.toString());
    }

}
