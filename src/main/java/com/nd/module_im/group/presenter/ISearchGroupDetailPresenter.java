/*
 * Contract for a group detail screen opened from search. The presenter fetches details for a gid
 * and pushes each field into the view. It then lets the user join directly or apply with a reason,
 * and reports results and errors through the view. release frees its resources.
 */
package com.nd.module_im.group.presenter;

import android.content.Context;
import android.util.Pair;

import java.util.Map;

import nd.sdp.android.im.sdk.group.enumConst.GroupJoinResultType;

public interface ISearchGroupDetailPresenter {
    //=========== View 层接口 ====================
    interface ISearchGroupDetailView {
        void setAvatar(long gid);
        void setGroupName(String name);
        void setMemberCount(int num);
        void setRequestJoinPolicy(long gid, boolean policy, int resId);
        void setIntro(String intro);
        void gotoChatActivity(long gid);
        void finishSelf();
        void showPending();
        void dismissPending();
        void onGetGroupDetailError(Throwable t);
        void onJoinDirectError(Throwable t);
        /**
         * A direct join reports the gid with the result so the view can act on that group, while
         * an apply result carries only the result type.
         */
        void onJoinDirectResult(long gid, GroupJoinResultType res);
        void onApplyJoinError(Throwable t);
        void onApplyJoinResult(GroupJoinResultType res);
        /**
         * Lets the presenter reach a Context through the view.
         */
        Context getContext();
    }


    //=========== Presenter 层接口 ====================
    /**
     * Presenter的初始化工作，获取群详细信息
     * @param gid
     */
    void getGroupDetail(long gid);


    /**
     * 设置详细信息的view
     * @param dst
     */
    void setDetailToView(Pair<Boolean, Map<String, Object>> dst);


    /**
     * 申请直接加入群
     * @param gid
     */
    void joinGroupDirect(long gid);


    /**
     * 申请加入群
     * @param reason
     */
    void applyJoinGroup(long gid, String reason);


    /**
     * 释放资源
     */
    void release();
}
