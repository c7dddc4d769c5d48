/*
 * Wraps the interaction service from CmtIrtServiceFactory.INSTANCE so microblog posts and their
 * comments can be praised, trodden on, un-praised and un-trodden, and so praise data can be
 * queried. Each method builds a request with business type "MICROBLOG" and object type "OBJECT"
 * for a post or "COMMENT" for a comment. It reads orgId and vOrgId from WeiboConfig on every call
 * and passes them to the service. Post-level results, and the two cancel-on-comment results, go
 * through the static toInterActionExt, which adds a user and a timestamp. The helper keeps no
 * state of its own, so calls need no particular order.
 */
package com.nd.android.weiboui;

import android.text.TextUtils;

import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterCurUserObject;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterCurUserObjectList;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.android.cmtirt.dao.interaction.bean.Reward;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.bean.CmtIrtInterCurUserObjectExt;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.WeiboConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 微博互动（赞/踩）帮助
 */
public class MicroblogInterActionHelper {

    /**
     * Boolean.FALSE unboxes to false, so the print never runs and construction does no work at
     * runtime.
     */
    public MicroblogInterActionHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 分页查询微博的赞列表
     * 
     * @param microblogId 微博Id
     * @param maxId 分页起点
     * @param size 每页大小
     * @return 赞列表
     * @throws DaoException 由SDK定义的异常
     */
    public CmtIrtInterActionList getPraiseList(String microblogId, long maxId, int size) throws DaoException {
        // Both org values are fetched on each call rather than stored in the helper, so the next
        // request sees whatever WeiboConfig returns at that moment.
        long orgId = WeiboConfig.getOrgId();
        long vOrgId = WeiboConfig.getVOrgId();
        // The business and object types are fixed, so only post praise lists come back. maxId and
        // size are handed through unchanged for paging.
        return CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().getObjectPraiseList("MICROBLOG",
                "OBJECT", microblogId, maxId, size, true, orgId, vOrgId);
    }

    /**
     * 获取自己互动过的微博ID或评论ID列表
     *
     * @param bizType
     *            未使用，业务类型固定为MICROBLOG
     * @param irtType
     *            互动类型，为空时为PRAISE
     * @param types
     *            对象类型列表，为空时为OBJECT和COMMENT
     * @param updateTime
     *            更新时间
     * @param offset
     *            偏移
     * 
     * @return 用户的某种类型的互动表
     */
    public List<CmtIrtInterCurUserObjectExt> getCurUserObjectList(String bizType, String irtType, List<String> types, long updateTime, int offset) throws DaoException {
        // A null or empty list is replaced by a new list holding both post and comment types. The
        // caller's own list object is never filled in here.
        if (types == null || types.size() == 0) {
            types = new ArrayList<>();
            types.add("OBJECT");// 微博id
            types.add("COMMENT");//评论id
        }
        // A null or empty interaction type falls back to "PRAISE". The bizType argument is never
        // read, and "MICROBLOG" is always sent instead.
        if (TextUtils.isEmpty(irtType)) {
            irtType = "PRAISE";
        }
        long orgId = WeiboConfig.getOrgId();
        long vOrgId = WeiboConfig.getVOrgId();
        CmtIrtInterCurUserObjectList images = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().getCmtIrtInterCurUserObjectList(
                "MICROBLOG", irtType, types, updateTime, offset, orgId, vOrgId);
        // The conversion below can return null, so this method returns null rather than an empty
        // list when the user has no matching interactions.
        return toCurUserObjectExts(images);
    }

    /**
     * Copies each service item into a new CmtIrtInterCurUserObjectExt via copyContent and keeps
     * the service order. It returns null, not an empty list, when the argument is null, its items
     * are null, or there are no items, so callers must null-check.
     */
    public List<CmtIrtInterCurUserObjectExt> toCurUserObjectExts(CmtIrtInterCurUserObjectList curUserObjectList){
        List<CmtIrtInterCurUserObjectExt> exts = null;
        if (curUserObjectList != null && curUserObjectList.getItems() != null && !curUserObjectList.getItems().isEmpty()) {
            exts = new ArrayList<>();
            for (CmtIrtInterCurUserObject cmtIrtInterCurUserObject : curUserObjectList.getItems()) {
                CmtIrtInterCurUserObjectExt ext = new CmtIrtInterCurUserObjectExt();
                ext.copyContent(cmtIrtInterCurUserObject);
                exts.add(ext);
            }
        }
        return exts;
    }

    /**
     * scope is dereferenced for scopeType and scopeId, so it must not be null. irtNum is always 1
     * here, unlike the reward variant, which sends a credit value.
     */
    public MicroblogInterActionExt praiseMicroblog(MicroblogScope scope, long publisherId, String microblogId) throws DaoException {
        CmtIrtPostInterAction cmtIrtPostInterAction = new CmtIrtPostInterAction();
        cmtIrtPostInterAction.setObjectId(microblogId);
        cmtIrtPostInterAction.setObjectUid(publisherId);
        cmtIrtPostInterAction.setScopeType(scope.scopeType);
        cmtIrtPostInterAction.setScopeId(scope.scopeId);
        cmtIrtPostInterAction.setBizType("MICROBLOG");
        cmtIrtPostInterAction.setObjectType("OBJECT");
        cmtIrtPostInterAction.setIrtNum(1);
        long orgId = WeiboConfig.getOrgId();
        long vOrgId = WeiboConfig.getVOrgId();
        CmtIrtInterAction action = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().praiseObject(
                cmtIrtPostInterAction, orgId, vOrgId);
        return toInterActionExt(action, MicroblogExtOption.createEmptyOption());
    }

    /**
     * 赞评论
     * @param weekCommentExt 可为null
     */
    public CmtIrtInterAction praiseComment(long commentUid,String commentId,MicroblogCommentExt weekCommentExt) throws DaoException {
        // Unlike the post version, no scope is set and the service result is returned raw, without
        // the user or timestamp that toInterActionExt would add.
        CmtIrtPostInterAction cmtIrtPostInterAction = new CmtIrtPostInterAction();
        cmtIrtPostInterAction.setObjectId(commentId);
        cmtIrtPostInterAction.setObjectUid(commentUid);
        cmtIrtPostInterAction.setBizType("MICROBLOG");
        cmtIrtPostInterAction.setObjectType("COMMENT");
        cmtIrtPostInterAction.setIrtNum(1);
        // Parent fields are filled in only when both the comment wrapper and its microblog info
        // exist. Otherwise the request carries the comment alone, with no parent post.
        if (weekCommentExt != null && weekCommentExt.getMicroblogInfoExt() != null) {
            MicroblogInfoExt info = weekCommentExt.getMicroblogInfoExt();
            cmtIrtPostInterAction.setParentObjectId(info.getId());
            cmtIrtPostInterAction.setParentObjectUid(info.getUid());
            cmtIrtPostInterAction.setParentObjectType("OBJECT");
        }
        long orgId = WeiboConfig.getOrgId();
        long vOrgId = WeiboConfig.getVOrgId();
        CmtIrtInterAction action = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().praiseObject(
                cmtIrtPostInterAction, orgId, vOrgId);
        return action;
    }

    /**
     * Built the same way as praiseMicroblog, field for field, but sent to treadObject. The same
     * non-null scope rule applies.
     */
    public MicroblogInterActionExt treadMicroblog(MicroblogScope scope, long publisherId, String microblogId) throws DaoException {
        CmtIrtPostInterAction cmtIrtPostInterAction = new CmtIrtPostInterAction();
        cmtIrtPostInterAction.setObjectId(microblogId);
        cmtIrtPostInterAction.setObjectUid(publisherId);
        cmtIrtPostInterAction.setScopeType(scope.scopeType);
        cmtIrtPostInterAction.setScopeId(scope.scopeId);
        cmtIrtPostInterAction.setBizType("MICROBLOG");
        cmtIrtPostInterAction.setObjectType("OBJECT");
        cmtIrtPostInterAction.setIrtNum(1);
        long orgId = WeiboConfig.getOrgId();
        long vOrgId = WeiboConfig.getVOrgId();
        CmtIrtInterAction action = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().treadObject(
                cmtIrtPostInterAction, orgId, vOrgId);
        return toInterActionExt(action, MicroblogExtOption.createEmptyOption());
    }

    /**
     * 踩评论
     * @param weekCommentExt 可为null
     */
    public CmtIrtInterAction treadComment(long commentUid, String commentId, MicroblogCommentExt weekCommentExt) throws DaoException {
        // Mirrors praiseComment, including the optional parent post and the raw, unconverted
        // return, but calls treadObject.
        CmtIrtPostInterAction cmtIrtPostInterAction = new CmtIrtPostInterAction();
        cmtIrtPostInterAction.setObjectId(commentId);
        cmtIrtPostInterAction.setObjectUid(commentUid);
        cmtIrtPostInterAction.setBizType("MICROBLOG");
        cmtIrtPostInterAction.setObjectType("COMMENT");
        cmtIrtPostInterAction.setIrtNum(1);
        if (weekCommentExt != null && weekCommentExt.getMicroblogInfoExt() != null) {
            MicroblogInfoExt info = weekCommentExt.getMicroblogInfoExt();
            cmtIrtPostInterAction.setParentObjectId(info.getId());
            cmtIrtPostInterAction.setParentObjectUid(info.getUid());
            cmtIrtPostInterAction.setParentObjectType("OBJECT");
        }
        long orgId = WeiboConfig.getOrgId();
        long vOrgId = WeiboConfig.getVOrgId();
        CmtIrtInterAction action = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().treadObject(
                cmtIrtPostInterAction, orgId, vOrgId);
        return action;
    }

    /**
     * 取消微博踩
     */
    public MicroblogInterActionExt cancelTreadMicroblog(String microblogId) throws DaoException{
        // Delegates to the general cancel method with the fixed post object type and business
        // type.
        return cancelTreadObject2(microblogId,"OBJECT","MICROBLOG");
    }

    /**
     * 取消踩
     */
    public MicroblogInterActionExt cancelTreadObject2(String microblogId,String objectType,String bizType) throws DaoException {
        // Despite its name, microblogId is any object id here. Note that the service takes bizType
        // first, then objectType and id, which is a different order from this method's parameters.
        long orgId = WeiboConfig.getOrgId();
        long vOrgId = WeiboConfig.getVOrgId();
        CmtIrtInterAction action = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().cancelTreadObject(
                bizType, objectType, microblogId, orgId, vOrgId);
        return toInterActionExt(action, MicroblogExtOption.createEmptyOption());
    }

    /**
     * Differs from praiseMicroblog in two ways: irtNum carries creditValue instead of 1, and the
     * request goes to privilegePraiseObject.
     */
    public MicroblogInterActionExt praiseMicroblogWithReward(MicroblogScope scope, int creditValue, long publisherId,
                                                      String microblogId, String rewardFuncId, String rewared_user)
            throws DaoException {
        CmtIrtPostInterAction cmtIrtPostInterAction = new CmtIrtPostInterAction();
        cmtIrtPostInterAction.setObjectId(microblogId);
        cmtIrtPostInterAction.setObjectUid(publisherId);
        cmtIrtPostInterAction.setScopeType(scope.scopeType);
        cmtIrtPostInterAction.setScopeId(scope.scopeId);
        cmtIrtPostInterAction.setBizType("MICROBLOG");
        cmtIrtPostInterAction.setObjectType("OBJECT");
        cmtIrtPostInterAction.setIrtNum(creditValue);

        // A Reward is attached only when both ids are non-empty. If either is null or empty, the
        // request goes out as a privilege praise with no reward.
        if (!TextUtils.isEmpty(rewardFuncId) && !TextUtils.isEmpty(rewared_user)) {
            Reward reward = new Reward();
            reward.setFunctionId(rewardFuncId);
            reward.setUserFunctionId(rewared_user);
            cmtIrtPostInterAction.setReward(reward);
        }
        long orgId = WeiboConfig.getOrgId();
        long vOrgId = WeiboConfig.getVOrgId();
        CmtIrtInterAction action = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().privilegePraiseObject(
                cmtIrtPostInterAction, orgId, vOrgId);
        return toInterActionExt(action, MicroblogExtOption.createEmptyOption());
    }

    // 取消点赞
    public MicroblogInterActionExt cancelPraiseMicroblog(String microblogId) throws DaoException {
        // Cancels the current user's praise on a post and converts the result with an option from
        // createEmptyOption.
        long orgId = WeiboConfig.getOrgId();
        long vOrgId = WeiboConfig.getVOrgId();
        CmtIrtInterAction action = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().cancelPraiseObject(
                "MICROBLOG", "OBJECT", microblogId, orgId, vOrgId);
        return toInterActionExt(action, MicroblogExtOption.createEmptyOption());
    }

    /**
     * Unlike praiseComment and treadComment, this cancel on a comment does return the converted
     * MicroblogInterActionExt.
     */
    public MicroblogInterActionExt cancelPraiseComment(String commentId) throws DaoException {
        long orgId = WeiboConfig.getOrgId();
        long vOrgId = WeiboConfig.getVOrgId();
        CmtIrtInterAction action = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().cancelPraiseObject(
                "MICROBLOG", "COMMENT", commentId, orgId, vOrgId);
        return toInterActionExt(action, MicroblogExtOption.createEmptyOption());
    }

    /**
     * Converts one service interaction into the UI type. It returns null for a null input, and the
     * option is checked before that null test.
     */
    public static MicroblogInterActionExt toInterActionExt(CmtIrtInterAction cmtIrtInterAction, MicroblogExtOption option){
        MicroblogExtProxy.checkOption(option);
        MicroblogInterActionExt microblogInterActionExt = null;
        if (cmtIrtInterAction != null) {
            microblogInterActionExt = new MicroblogInterActionExt();
            // The superclass fields must be copied first, because the uid and display name used
            // for the user lookup are read back from the copy.
            microblogInterActionExt.copyFromSuper(cmtIrtInterAction);
            microblogInterActionExt.setUser(MicroblogUserHelper.getMicroblogUserWithOption(microblogInterActionExt.getUid(), microblogInterActionExt.getDisplayName(), option));

            // A missing opTime is replaced by the current time, so LTimestamp is always set. For
            // example, a record with no opTime gets the conversion moment in milliseconds.
            Date opTime = microblogInterActionExt.getOpTime();
            if (opTime==null){
                opTime = new Date();
            }
            microblogInterActionExt.setLTimestamp(opTime.getTime());

            // Extra post data is attached only when markUcUsers is set. When forceNetwork is also
            // set, the post detail is fetched synchronously; otherwise the post id is only
            // recorded in option.fieldsToInclude.
            if (option.markUcUsers) {
                String objectType = microblogInterActionExt.getObjectType();
                String objectId = microblogInterActionExt.getObjectId();
                if (option.forceNetwork){
                    if (objectType.equals("OBJECT")) {
                        // A failed detail fetch is printed and swallowed. The conversion still
                        // returns the interaction, with no microblog info set.
                        try {
                            microblogInterActionExt.setMicroblogInfoExt(MicroblogManager.INSTANCE.getMicroBlogService().getMicroblogDetail(objectId, option, WeiboConfig.getOrgId(), WeiboConfig.getVOrgId()));
                        } catch (DaoException e) {
                            e.printStackTrace();
                        }
                    }else if (objectType.equals("COMMENT")) {
                    }
                }else {
                    if (objectType.equals("OBJECT")) {
                        // Here the id is only added to the option's fieldsToInclude. This method
                        // does not read that set again, so the same option object gathers ids
                        // across repeated conversions.
                        option.fieldsToInclude.add(objectId);
                    }else if (objectType.equals("COMMENT")) {
                    }
                }
            }
        }

        return microblogInterActionExt;
    }

    /**
     * A null or empty business type falls back to "MICROBLOG" and a null or empty interaction type
     * to "PRAISE". All other arguments, including objectIds, paging and the count flags, go to the
     * service unchanged.
     */
    public Map<String, Object> getPraiseInfoMap(String bizType, String irtType, List<String> objectIds, boolean isNeedPraiseCount, String sequence, boolean isNeedCount, int limit, int page) throws DaoException {
        if (TextUtils.isEmpty(bizType)) {
            bizType = "MICROBLOG";
        }
        if (TextUtils.isEmpty(irtType)) {
            irtType = "PRAISE";
        }
        long orgId = WeiboConfig.getOrgId();
        long vOrgId = WeiboConfig.getVOrgId();
        Map<String, Object> praiseMap = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().
                getCmtIrtPraiseInfoList(bizType,
                        irtType, objectIds,isNeedPraiseCount,sequence,isNeedCount,limit,page, orgId,
                        vOrgId);
        // The service's map is returned as it is, with no conversion or null handling added here.
        return praiseMap;
    }
}
