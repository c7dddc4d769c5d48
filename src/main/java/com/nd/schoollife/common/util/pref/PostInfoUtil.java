/*
 * Helpers for post data: checking whether an app component is enabled, shortening text, attaching
 * reward records to posts by id, building JSON arrays of post ids for queries, and creating a
 * subscriber that ignores its outcome.
 */
package com.nd.schoollife.common.util.pref;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import rx.SingleSubscriber;

/**
 * 帖子信息相关工具类
 *
 */
public class PostInfoUtil {

    /**
     * 判断动态组件是否可用，在当前启用的模块中
     * @param moduleName
     * @return
     */
    public static boolean isComponentAvailable(String moduleName){
        // A null or empty name returns false without asking AppFactory.
        return !TextUtils.isEmpty(moduleName) && AppFactory.instance().getComponent(moduleName) != null;
    }

    /**
     * 截断字符串，清除后面多余字符
     * @param str 要截断字符串
     * @param maxLength 最大长度
     * @return 处理后的字符串
     */
    public static String truncate(String str, int maxLength) {
        String result = "";
        String ellipsis = "...";

        // Null or empty input, or a maxLength of zero or less, yields an empty string. Longer text
        // keeps its first maxLength characters plus the ellipsis, so "abcdefgh" with 5 gives
        // "abcde...", eight characters long.
        if (!TextUtils.isEmpty(str) && maxLength > 0) {
            result = str;
            if (str.length() > maxLength) {
                result = str.substring(0, maxLength);
                result = result + ellipsis;
            }
        }

        return result;
    }

    /**
     * 填充奖励信息
     * {@link #fillRewardInfos(List, List)}
     * @param desPostInfo
     * @param rewardInfos
     */
    public static void fillRewardInfo(PostInfoBean desPostInfo, List<PostInfoBean.RewardInfo> rewardInfos){
        //填充奖励信息
        if (rewardInfos != null && !rewardInfos.isEmpty() && desPostInfo != null){
            // Wraps the single post in a list so the matching logic lives only in fillRewardInfos.
            List<PostInfoBean>  postInfoBeanList = new ArrayList<>();
            postInfoBeanList.add(desPostInfo);
            fillRewardInfos(postInfoBeanList, rewardInfos);
        }
    }

    /**
     * 填充奖励信息
     * @param desPostInfoList 被填充的目标对象
     * @param rewardInfos 填充内容
     */
    public static void fillRewardInfos(List<PostInfoBean>  desPostInfoList, List<PostInfoBean.RewardInfo> rewardInfos){
        //填充奖励信息
        if (rewardInfos != null && !rewardInfos.isEmpty() && desPostInfoList != null && !desPostInfoList.isEmpty()){
            // Each post takes the first reward whose objectId equals its postId; later duplicates
            // are ignored, and posts without a match keep whatever reward info they already had.
            // The work grows with posts times rewards.
            for (PostInfoBean postInfoBean : desPostInfoList ) {
                for (PostInfoBean.RewardInfo rewardInfo : rewardInfos) {
                    if (postInfoBean.getPostId().equals(rewardInfo.getObjectId())){
                        postInfoBean.setRewardInfo(rewardInfo);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 为帖子构造查询数组帖子id数组
     *
     * @param postInfoBean
     * @return
     */
    public static org.json.JSONArray buildPostIdArray(@NonNull PostInfoBean postInfoBean) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(postInfoBean.getPostId());
        return jsonArray;
    }

    /**
     * 为帖子构造查询帖子id数组
     * @param postInfoBeans
     * @return
     */
    public static org.json.JSONArray buildPostIdArray(@NonNull List<PostInfoBean> postInfoBeans) {
        JSONArray jsonArray = new JSONArray();
        for (PostInfoBean postInfoBean : postInfoBeans) {
            // Ids go in list order; an empty list gives an empty array.
            jsonArray.put(postInfoBean.getPostId());
        }
        return jsonArray;
    }

    /**
     * 创建一个空的观察者
     * @return
     */
    public static SingleSubscriber<Boolean> createEmptySubscriber(){
        return new SingleSubscriber<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(Boolean value) {
                // Success is routed to onValue, which does nothing, and onError swallows errors,
                // so the returned subscriber suits calls whose outcome is not needed.
                onValue(value);
            }

            public void onValue(Boolean value) {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        };
    }
}
