/*
 * Supplies post rows for a paginated forum list, each drawn by a SubscribePostListItemView that is
 * created once per row and refilled with the post at its position. Display flags for forum info,
 * top/recommend marks and public mode, plus the scope id, are fixed at construction and handed to
 * each new row view. The base class uses isSamePost to drop posts whose main-post ids match.
 * rewardPostFromIntent updates one post after the current user rewards it, then redraws the list.
 */
package com.nd.schoollife.ui.post.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.nd.schoollife.bussiness.RewardManager;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.common.util.ui.LogUtil2;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.common.view.widget.pagination.ActivePageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.ActivePageInfo;
import com.nd.schoollife.ui.post.view.SubscribePostListItemView;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 帖子列表公共Adapter
 */
public class SubscribePostListAdapter extends ActivePageCtrlAdapter {
    private boolean hideForumInfo = false;    //是否隐藏item上的论坛信息，true-隐藏
    private boolean showTopAndRecommend = false;    // 各论坛帖子列表是否包含置顶和“优秀帖子标志”，true-显示
    /**
     * Passed to every row on each fill; stays null unless a constructor supplies a value.
     */
    private String cmpId = null;
    /**
     * Stays null when the seven-argument constructor is used.
     */
    private String scopeId = null;
    private boolean isPublic = true;

    @Override
    protected boolean isDuplicate(Object a0, Object a1) {
        return isSamePost((PostInfoBean)a0, (PostInfoBean)a1);
    }

    public SubscribePostListAdapter(Activity activity, ActivePageInfo list, InputContentViewManager imType,
            boolean isNeedHideItemForumInfo, boolean isNeedTopAndRecommend, String cmpId, boolean publicJudge) {
        super(activity, list);
        hideForumInfo = isNeedHideItemForumInfo;
        showTopAndRecommend = isNeedTopAndRecommend;
        this.cmpId = cmpId;
        isPublic = publicJudge;
        // Never runs because Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public SubscribePostListAdapter(Activity activity, ActivePageInfo list, InputContentViewManager imType,
            boolean isNeedHideItemForumInfo, boolean isNeedTopAndRecommend, String cmpId, boolean publicJudge, String scopeid) {
        super(activity, list);
        hideForumInfo = isNeedHideItemForumInfo;
        showTopAndRecommend = isNeedTopAndRecommend;
        this.cmpId = cmpId;
        isPublic = publicJudge;
        this.scopeId = scopeid;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return (getList() == null)? 0 :getList().size();
    }

    @Override
    public Object getItem(int position) {
        return getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Flags and the scope id reach a row view only when it is created. These adapter fields
        // never change after construction, so reused rows still match.
        if(convertView == null){
            convertView = new SubscribePostListItemView(mActivity, hideForumInfo, showTopAndRecommend, isPublic, scopeId);
        }
        ((SubscribePostListItemView)convertView).fillValue(position, (PostInfoBean)getList().get(position), cmpId, scopeId);
        return convertView;
    }

    /**
     * Two posts count as the same only when both are non-null and their main posts share an id; a
     * null on either side gives false. For example, main-post ids "a1" and "a1" give true, while
     * "a1" and "b2" give false.
     */
    protected boolean isSamePost(PostInfoBean post1, PostInfoBean post2) {
        boolean sameZero = false;
        if ((null != post1) && (null != post2)) {
            String postId1 = post1.getMainPost().getId();
            String postId2 = post2.getMainPost().getId();
            if (postId1.equals(postId2)) {
                LogUtil2.verbose(TAG, "isDuplicate postId=" + postId1);
                sameZero = true;
            }
        }

        return sameZero;
    }

    // 打赏了帖子，更新列表中对应帖子的打赏用户信息
    public void rewardPostFromIntent(Intent data) {
        // Matching uses getPostId() on each item and stops at the first hit. If no item matches,
        // nothing is changed and no redraw happens.
        String rewardPostId = data.getStringExtra("post_id");
        PostInfoBean rewardPostItem = null;
        int size = getList().size();
        // 找到被打赏的帖子
        for (int i = 0; i < size; ++i) {
            PostInfoBean item = (PostInfoBean) getList().get(i);
            if ((null != item) && item.getPostId().equals(rewardPostId)) {
                rewardPostItem = item;
                break;
            }
        }
        // 更新打赏用户信息
        if (null != rewardPostItem) {
            // Adds the current user to this post's reward list; notifyDataSetChanged then makes
            // the visible rows refill so the change shows.
            RewardManager.INSTANCE.addCurUserToRewardList(rewardPostItem);
            notifyDataSetChanged();
        }
    }

}
