package com.nd.ele.android.exp.data.service.api;

import com.nd.ele.android.exp.data.model.wq.TagCount;
import com.nd.ele.android.exp.data.model.wq.UserTag;
import com.nd.ele.android.exp.data.model.wq.UserTagForCreate;
import com.nd.ele.android.exp.data.model.wq.UserTagForUpdate;
import com.nd.ele.android.exp.data.model.wq.WrongQuestion;
import com.nd.ele.android.exp.data.model.wq.WrongQuestionStatParam;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * wrong question api
 */
public interface WqApi {

    /**
     * 查询指定类型的自定义标签
     *
     * @param userId  用户 id
     * @param tagType 自定义标签的类型（ 知识点（"knowledge"）， 章节（"chapter"）,标签（"tag"））
     * @return List<UserTag>
     */
    @POST("/v1/user_tags/search")
    Observable<List<UserTag>> getUserTags(@Query("user_id") long userId,
                                          @Query("tag_type") String tagType);


    /**
     * 创建用户自定义标签
     *
     * @param param UserTagForCreate
     * @return UserTag
     */
    @POST("/v1/user_tags")
    Observable<UserTag> addUserTag(@Body UserTagForCreate param);

    /**
     * 更新用户自定义标签
     *
     * @param userTagId     用户自定义标签 id
     * @param userTagUpdate UserTagForUpdate
     * @return UserTag
     */
    @PUT("/v1/user_tags/{user_tag_id}")
    Observable<UserTag> updateUserTag(@Path("user_tag_id") String userTagId,
                                      @Body UserTagForUpdate userTagUpdate);

    /**
     * 删除用户自定义标签
     *
     * @param userTagId 用户自定义标签 id
     * @return 无返回值
     */
    @DELETE("/v1/user_tags/{user_tag_id}")
    Observable<Void> deleteUserTag(@Path("user_tag_id") String userTagId);

    /**
     * 删除指定错题
     *
     * @param wqId 错题 id
     * @return 无返回值
     */
    @DELETE("/v1/wrong_questions/{wrong_question_id}")
    Observable<Void> deleteWrongQuestion(@Path("wrong_question_id") String wqId);

    /**
     * 将指定错题标记/取消标记为本质错题
     *
     * @param wqId      错题 id
     * @param isMarkKey 是否标记为本质错题
     * @return WrongQuestion
     */
    @PUT("/v1/wrong_questions/{wrong_question_id}/mark_key/{is_mark_key}")
    Observable<WrongQuestion> updateIsMarkKey(@Path("wrong_question_id") String wqId,
                                              @Path("is_mark_key") boolean isMarkKey);

    /**
     * 将指定错题标记/取消标记为已掌握
     *
     * @param wqId       错题 id
     * @param isMastered 是否标记为已掌握
     * @return WrongQuestion
     */
    @PUT("/v1/wrong_questions/{wrong_question_id}/mastered/{is_mastered}")
    Observable<WrongQuestion> updateIsMastered(@Path("wrong_question_id") String wqId,
                                               @Path("is_mastered") boolean isMastered);

    /**
     * 更新指定错题的标签
     *
     * @param wqId         错题 id
     * @param userTagType  用户自定义标签的类型（知识点:"knowledge",章节:"chapter",标签:"tag"）
     * @param userTagIdIds 用户自定义标签 id 数组（全量更新，为空数组时，则清空用户自定义标签列表）
     * @return 无返回值
     */
    @PUT("/v1/wrong_questions/{wrong_question_id}/user_tags")
    Observable<Void> updateWrongQuestionTag(@Path("wrong_question_id") String wqId,
                                            @Query("tag_type") String userTagType,
                                            @Body List<String> userTagIdIds);


    /**
     * 获取错题题目标签的统计结果
     *
     * @param userTagType          用户自定义标签的类型（知识点:"knowledge",章节:"chapter",标签:"tag",""：含有指定类 型标签的题目）
     * @param wrongQuestionStatIds 错题实体 Id 数组
     * @return 标签统计结果数组
     */
    @POST("/v1/wrong_questions/stat/user_tags")
    Observable<List<TagCount>> getWqUserTags(@Query("user_tag_type") String userTagType,
                                             @Body WrongQuestionStatParam wrongQuestionStatIds);
}
