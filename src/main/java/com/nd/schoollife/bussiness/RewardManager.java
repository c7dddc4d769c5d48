package com.nd.schoollife.bussiness;

import android.content.Context;
import android.content.Intent;

import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.AccountHelper;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Rewards of posts, which the component's forum_reward_enable turns on; the rewards the forum knows are those the
 * user made here (no reward service is configured to list others).
 */
public enum RewardManager {
    INSTANCE;

    public boolean isRewardSupported() {
        return ForumComponent.PROPERTY_REWARD_ENBLE;
    }

    public String getRewardText(Context context, PostInfoBean post) {
        PostInfoBean.RewardInfo info = post == null ? null : post.getRewardInfo();
        return context.getString(R.string.forum_reward_times, info == null ? 0 : info.getTimes());
    }

    /** the user rewarded the post: one more reward, by the user */
    public void addCurUserToRewardList(PostInfoBean post) {
        PostInfoBean.RewardInfo info = post.getRewardInfo();
        if (info == null) {
            info = new PostInfoBean.RewardInfo();
            info.setObjectId(post.getPostId());
            post.setRewardInfo(info);
        }
        List<String> ids = info.getPersonIds() == null ? new ArrayList<String>() : info.getPersonIds();
        ids.add(String.valueOf(AccountHelper.getCurrentUid()));
        info.setPersonIds(ids);
        info.setTimes(info.getTimes() + 1);
        info.setAwarded(true);
    }

    public void gotoPostDetailActivity(Context context, PostInfoBean post) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra("INT_POST_ID", post.getPostId());
        context.startActivity(intent);
    }

    /** a reward goes through the reward center's payment, which this program has no part of: nothing is done */
    public void doReward(Context context, ForumPostInfo post) {
    }

    /** the reward information of the posts whose ids are given: none that the forum is told of */
    public void getRewardPersonAsync(JSONArray postIds, SingleSubscriber<List<PostInfoBean.RewardInfo>> subscriber) {
        Single.just((List<PostInfoBean.RewardInfo>) new ArrayList<PostInfoBean.RewardInfo>())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
