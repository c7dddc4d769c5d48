package com.nd.android.weiboui.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.android.weiboui.bean.MicroblogInfoExt;

import java.util.Collections;
import java.util.List;

import rx.SingleSubscriber;

/**
 * 打赏: rewarding a microblog's author (flowers, e-money) goes through the reward center's payment,
 * a billing service this program has no part of; so rewarding is not offered here: no reward type is
 * supported, a reward does nothing, and lists carry no rewarders.
 */
public enum RewardManager {
    INSTANCE;

    public boolean isRewardSupported() {
        return false;
    }

    public List<String> getSupportedType() {
        return Collections.emptyList();
    }

    public void doReward(Activity activity, MicroblogInfoExt microblog, String rewardType, int requestCode) {
    }

    /** A reward of no given type. */
    public void doReward(Activity activity, MicroblogInfoExt microblog, int requestCode) {
        doReward(activity, microblog, null, requestCode);
    }

    /** The microblog a reward page's result is about. */
    public static String getMicIdFromRewardResult(Intent data) {
        return data == null ? null : data.getStringExtra("tweet_id");
    }

    /** Hands the list back as it is: no rewarders to add. */
    public static void getRewardPersonAsync(List<MicroblogInfoExt> microblogs, SingleSubscriber subscriber) {
        subscriber.onSuccess(microblogs);
    }

    public static String getRewardText(Context context, MicroblogInfoExt microblog) {
        return "";
    }

    public static void addCurUserToRewardList(MicroblogInfoExt microblog) {
    }
}
