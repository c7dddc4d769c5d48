/*
 * Implements the wrong-question book's tag and status operations for the data layer by forwarding
 * each call unchanged to the API object from getWqApi(), which is inherited from BaseManager.
 * Every method hands back that API's Observable as is, adding no threading, caching or error
 * handling of its own. No state is kept here and the calls need no particular order.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.model.wq.TagCount;
import com.nd.ele.android.exp.data.model.wq.UserTag;
import com.nd.ele.android.exp.data.model.wq.UserTagForCreate;
import com.nd.ele.android.exp.data.model.wq.UserTagForUpdate;
import com.nd.ele.android.exp.data.model.wq.WrongQuestion;
import com.nd.ele.android.exp.data.model.wq.WrongQuestionStatParam;
import com.nd.ele.android.exp.data.service.DataLayer;

import java.util.List;

import rx.Observable;

/**
 * 错题本管理类
 */
public class WqManager extends BaseManager implements DataLayer.WqService {
    /**
     * Returns tag counts for one user tag type, filtered by the stat parameter object; the type
     * string is passed through without checks.
     */
    @Override
    public Observable<List<TagCount>> getWqUserTags(String userTagType, WrongQuestionStatParam wrongQuestionStatParam) {
        return getWqApi().getWqUserTags(userTagType, wrongQuestionStatParam);
    }

    @Override
    public Observable<List<UserTag>> getUserTags(long userId, String tagType) {
        return getWqApi().getUserTags(userId, tagType);
    }

    @Override
    public Observable<UserTag> updateUserTag(String userTagId, UserTagForUpdate userTagForUpdate) {
        return getWqApi().updateUserTag(userTagId, userTagForUpdate);
    }

    @Override
    public Observable<Void> deleteUserTag(String userTagId) {
        return getWqApi().deleteUserTag(userTagId);
    }

    /**
     * Sends the wrong question id, a tag type and the list of user tag ids to the API in one call;
     * how an empty or null list is treated is left to the API.
     */
    @Override
    public Observable<Void> updateWrongQuestionTag(String wrongQuestionId, String tagType, List<String> userTagIds) {
        return getWqApi().updateWrongQuestionTag(wrongQuestionId, tagType, userTagIds);
    }

    @Override
    public Observable<UserTag> addUserTag(UserTagForCreate userTagForCreate) {
        return getWqApi().addUserTag(userTagForCreate);
    }

    /**
     * Emits the WrongQuestion the API returns after the mastered flag is sent, so callers can
     * refresh from that result.
     */
    @Override
    public Observable<WrongQuestion> updateIsMastered(String wrongQuestionId, boolean isMastered) {
        return getWqApi().updateIsMastered(wrongQuestionId, isMastered);
    }

    @Override
    public Observable<WrongQuestion> updateIsMarkKey(String wrongQuestionId, boolean isMarkKey) {
        return getWqApi().updateIsMarkKey(wrongQuestionId, isMarkKey);
    }

    /**
     * 删除错题
     *
     * @param wrongQuestionId 错题Id
     */
    @Override
    public Observable<Void> deleteWrongQuestion(String wrongQuestionId) {
        return getWqApi().deleteWrongQuestion(wrongQuestionId);
    }
}
