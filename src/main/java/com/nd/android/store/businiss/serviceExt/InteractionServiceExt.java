/*
 * Wraps the comment and interaction service for shop goods under business type "SHOP". It posts an
 * order review as a like or dislike interaction whose comment carries goods details as addition
 * JSON. It fetches like and dislike counts, and it fetches paged comment lists that it converts to
 * StoreCommentExt with the goods attribute pulled out of each comment's addition. Level 5 stands
 * for like and level 1 for dislike, and the counter and comment filter key for each level ends in
 * that number.
 */
package com.nd.android.store.businiss.serviceExt;

import android.text.TextUtils;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectLevelCounter;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectLevelCounterList;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectLevelCounterMap;
import com.nd.android.cmtirt.bean.interaction.CmtIrtCommentedInfo;
import com.nd.android.cmtirt.bean.interaction.CmtIrtCommentedInfoList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.store.businiss.bean.ObjectLevelCounter;
import com.nd.android.store.businiss.bean.StoreCommentExt;
import com.nd.android.storesdk.bean.order.OrderPriceInfo;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InteractionServiceExt {
    private static final String KEY_LIKE = "OWL1_5";
    private static final String KEY_DISLIKE = "OWL1_1";

    private static final String KEY_ATTRS = "goods_attribute";
    private static final String KEY_GOODS_NAME = "goods_name";
    private static final String KEY_GOODS_THUMBNAIL = "thumbnail";
    private static final String KEY_GOODS_PRICE = "price";

    public static final int LEVEL_LIKE = 5;
    public static final int LEVEL_DISLIKE = 1;

    public InteractionServiceExt() {
    }

    /**
     * Posts the interaction through likeObject at level 5 when isLike and 1 otherwise, with the
     * anonymous flag stored as 1 or 0.
     */
    public CmtIrtInterAction commentOrder(String objectId, String objRefId, String goodsName, String goodsThumbnail, String goodsAttribute, List<OrderPriceInfo> orderPriceInfo, boolean isLike, String content, boolean isAnonymous) throws DaoException {
        CmtIrtPostInterAction interAction = new CmtIrtPostInterAction();
        interAction.setObjectId(objectId);
        interAction.setBizType("SHOP");
        interAction.setObjectType("OBJECT");
        interAction.setObjRefId(objRefId);
        interAction.setLevel(isLike ? 5 : 1);
        CmtIrtComment comment = new CmtIrtComment();
        comment.setAnonym(isAnonymous ? 1 : 0);
        comment.setContent(content);
        // Only non-empty inputs go in; for goodsName "Pen" and every other input empty, the
        // addition becomes {"goods_name":"Pen"}.
        HashMap<String, Object> addition = new HashMap();
        if (!TextUtils.isEmpty(goodsName)) {
            addition.put(KEY_GOODS_NAME, goodsName);
        }

        if (!TextUtils.isEmpty(goodsThumbnail)) {
            addition.put(KEY_GOODS_THUMBNAIL, goodsThumbnail);
        }

        if (!TextUtils.isEmpty(goodsAttribute)) {
            addition.put(KEY_ATTRS, goodsAttribute);
        }

        if (orderPriceInfo != null && !orderPriceInfo.isEmpty()) {
            addition.put(KEY_GOODS_PRICE, orderPriceInfo);
        }

        // With no goods details the addition stays unset instead of holding an empty JSON object.
        if (addition.size() > 0) {
            try {
                comment.setAddition(JsonUtils.map2jsonStr(addition));
            } catch (IOException e) {
                // A serialisation failure is only logged, and the comment is still posted without
                // its addition.
                Logger.e(InteractionServiceExt.class, e.getMessage());
            }
        }

        interAction.setComment(comment);
        return CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().likeObject(interAction);
    }

    /**
     * Requests the two level counters for this single object, then merges them into one
     * ObjectLevelCounter.
     */
    public ObjectLevelCounter getObjectLevelCounter(String objectId) throws DaoException {
        List<String> objectIds = new ArrayList();
        objectIds.add(objectId);
        List<String> levels = new ArrayList();
        levels.add("OWL1_5");
        levels.add("OWL1_1");
        return this.formatObjectLevelCounter(
                CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService().getObjectLevelCounterList("SHOP", "OBJECT", objectIds, levels, false));
    }

    /**
     * Fetches a page of 20 comments filtered to the like level, starting at offset.
     */
    public List<StoreCommentExt> getLikeCommentList(String objectId, int offset) throws DaoException {
        CmtIrtCommentList commentList = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().getCommentList("SHOP", objectId, 2147483647L, offset, 20, false, "OWL1_5");
        return this.extendCommentList(commentList);
    }

    /**
     * Fetches a page of 20 comments filtered to the dislike level, starting at offset.
     */
    public List<StoreCommentExt> getDislikeCommentList(String objectId, int offset) throws DaoException {
        CmtIrtCommentList commentList = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().getCommentList("SHOP", objectId, 2147483647L, offset, 20, false, "OWL1_1");
        return this.extendCommentList(commentList);
    }

    /**
     * Uses a default page size of 20.
     */
    public List<StoreCommentExt> getAllCommentList(String objectId, int offset) throws DaoException {
        return this.getAllCommentList(objectId, offset, 20);
    }

    /**
     * An empty level filter is passed here instead of a like or dislike key.
     */
    public List<StoreCommentExt> getAllCommentList(String objectId, int offset, int pageSize) throws DaoException {
        CmtIrtCommentList commentList = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().getCommentList("SHOP", objectId, 2147483647L, offset, pageSize, false, "");
        return this.extendCommentList(commentList);
    }

    /**
     * Returns null, not an empty list, when the service returns nothing or no object infos.
     */
    public List<CmtIrtCommentedInfo> getCommentedInfoList(List<CmtIrtCommentedInfo> infos) throws DaoException {
        CmtIrtCommentedInfoList list = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().getCommentedInfoList("SHOP", infos);
        return list != null && list.getObjectInfos() != null && !list.getObjectInfos().isEmpty() ? list.getObjectInfos() : null;
    }

    /**
     * Returns null for a missing or empty page; otherwise returns one StoreCommentExt per comment,
     * in order.
     */
    private List<StoreCommentExt> extendCommentList(CmtIrtCommentList commentList) {
        List<StoreCommentExt> resultList = null;
        if (commentList != null && commentList.getItems() != null && !commentList.getItems().isEmpty()) {
            resultList = new ArrayList();
            Iterator iterator = commentList.getItems().iterator();

            while (iterator.hasNext()) {
                CmtIrtComment comment = (CmtIrtComment) iterator.next();
                StoreCommentExt ext = new StoreCommentExt();
                ext.copyFromSuper(comment);
                String addition = comment.getAddition();
                if (!TextUtils.isEmpty(addition)) {
                    try {
                        // A parse failure is logged and that comment's attrs stays null, but the
                        // comment is still added.
                        Map<String, ?> data = JsonUtils.json2map(addition);
                        ext.setAttrs((String) data.get("goods_attribute"));
                    } catch (IOException e) {
                        Logger.e(InteractionServiceExt.class, e.getMessage());
                    }
                }

                ((List) resultList).add(ext);
            }

            return (List) resultList;
        } else {
            return null;
        }
    }

    /**
     * Each counter entry's type is compared case-insensitively with the two level keys, so a later
     * entry of the same type overwrites an earlier one.
     */
    private ObjectLevelCounter formatObjectLevelCounter(CmtIrtObjectLevelCounterList counterList) {
        ObjectLevelCounter counter = new ObjectLevelCounter();
        if (counterList != null && counterList.getItems() != null && !counterList.getItems().isEmpty()) {
            Iterator itemIterator = counterList.getItems().iterator();

            while (itemIterator.hasNext()) {
                CmtIrtObjectLevelCounter bean = (CmtIrtObjectLevelCounter) itemIterator.next();
                if (bean.getValues() != null && !bean.getValues().isEmpty()) {
                    Iterator valueIterator = bean.getValues().iterator();

                    while (valueIterator.hasNext()) {
                        CmtIrtObjectLevelCounterMap counterMap = (CmtIrtObjectLevelCounterMap) valueIterator.next();
                        if ("OWL1_5".equalsIgnoreCase(counterMap.getType())) {
                            counter.setLikeNum(counterMap.getValue());
                        }

                        if ("OWL1_1".equalsIgnoreCase(counterMap.getType())) {
                            counter.setDislikeNUm(counterMap.getValue());
                        }
                    }
                }
            }
        }

        // The total is like plus dislike, for example 3 likes and 1 dislike give 4; an empty
        // result leaves all three at whatever ObjectLevelCounter starts with.
        counter.setAllNum(counter.getLikeNum() + counter.getDislikeNUm());
        return counter;
    }
}
