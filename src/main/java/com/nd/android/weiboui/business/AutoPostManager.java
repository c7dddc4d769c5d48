/*
 * Finds the current user's locally stored microblogs from the last 24 hours and starts posting
 * them again once a network is available. postPendingWeibos reads them on an io thread, then on
 * the main thread filters them. It drops entries whose local creation time is in the pending set,
 * and, when not on Wi-Fi, entries that carry attachments. Entries that share one timestamp are
 * merged into a single post with several scopes, and each remaining entry goes to
 * PostTweetService. The pending set is a plain HashSet, so its add, remove and lookup methods are
 * all marked for the main thread.
 */
package com.nd.android.weiboui.business;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.nd.android.social.audiorecorder.util.common.NetWorkUtils;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.MicroblogInfoDao;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.weibo.WeiboConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 提供自动发微博功能
 *
 */

public class AutoPostManager {
    /**
     * Eagerly created single instance, so every caller shares one pending set.
     */
    private static AutoPostManager instance = new AutoPostManager();

    /**
     * Local creation times of posts marked as pending. postPendingWeibos skips any entry whose
     * PostParam creation time is in this set, so marking a post before sending it keeps the
     * automatic pass from starting it a second time.
     */
    private Set<Long> localCreatedTimes = new HashSet<>();

    private AutoPostManager(){
    }

    public static AutoPostManager getInstance(){
        return instance;
    }

    @MainThread
    public boolean isLocalPending(long localCreatedTime) {
        return localCreatedTimes.contains(localCreatedTime);
    }

    @MainThread
    public void removeLocalPending(long localCreatedTime) {
        localCreatedTimes.remove(localCreatedTime);
    }

    @MainThread
    public void addLocalPending(long localCreatedTime) {
        localCreatedTimes.add(localCreatedTime);
    }

    @MainThread
    public void postPendingWeibos(final Context context){
        // With no network at all nothing is queried; whether the network is Wi-Fi is checked later
        // for each entry.
        if (!NetWorkUtils.judgeNetWorkStatus(context)) {
            return;
        }

        Single.create(new Single.OnSubscribe<List<MicroblogInfoExt>>() {
            @Override
            public void call(SingleSubscriber<? super List<MicroblogInfoExt>> singleSubscriber) {
                queryRecent(singleSubscriber);
            }

            public void queryRecent(SingleSubscriber<? super List<MicroblogInfoExt>> singleSubscriber) {
                MicroblogInfoDao dao = new MicroblogInfoDao();
                List<MicroblogInfoExt> recentList = dao.queryRecentHours(WeiboConfig.getCurrentUid(),24);  //只查24小时之内的
                singleSubscriber.onSuccess(recentList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<List<MicroblogInfoExt>>() {
                    @Override
                    public void onSuccess(List<MicroblogInfoExt> value) {
                        handleRecentList(value);
                    }

                    @Override
                    public void onError(Throwable error) {

                    }

                    // Works on the query's list in place: entries are removed while iterating, and
                    // the survivors are exactly the posts that get started.
                    public void handleRecentList(List<MicroblogInfoExt> value) {
                        if (value == null || value.isEmpty()) return;
                        try {
                            ArrayMap<Long, List<MicroblogScope>> scopes = new ArrayMap<>();
                            for (int i = 0; i < value.size(); i++) {
                                MicroblogInfoExt info = value.get(i);
                                if (isLocalPending(info.getPostParam().getLocalCreateAt())) {
                                    // Removing at i and then decrementing i keeps the index on the
                                    // element that slid into position i, so no entry is skipped.
                                    value.remove(i);
                                    i--;
                                    continue;
                                }
                                // 非WIFI网络不发带附件的微博
                                if (!NetWorkUtils.isWifi(context) && hasAttachments(info)) {
                                    value.remove(i);
                                    i--;
                                    continue;
                                }
                                // Each surviving or merged entry contributes one scope, built from
                                // its scope id, scope type and request source.
                                MicroblogScope scope = new MicroblogScope();
                                scope.scopeId = info.getScopeId();
                                scope.scopeType = info.getScopeType();
                                scope.branch = info.getRequestFrom();
                                // Entries are grouped by timestamp, and only the first of a group
                                // stays in the list. For example, A(t=5, s1), B(t=5, s2) and
                                // C(t=7, s3) leave A with scopes [s1, s2] and C with [s3], so two
                                // posts are started.
                                List<MicroblogScope> scopeList = scopes.get(info.getLTimestamp());
                                if (scopeList == null) {
                                    scopeList = new ArrayList<>();
                                } else {
                                    value.remove(i);
                                    i--;
                                }
                                scopeList.add(scope);
                                scopes.put(info.getLTimestamp(), scopeList);
                            }
                            // The school-scope lookup runs once for the whole batch; when it finds
                            // a scope, a public scope is appended to every post's scope list.
                            Boolean hasMySchool = MicroblogScopeUtils.findMySchoolScope(SquareMenuManager.INSTANCE.getSquareItemList()) == null ? false : true;
                            for (MicroblogInfoExt microblogInfoExt : value) {
                                List<MicroblogScope> scopeList = scopes.get(microblogInfoExt.getLTimestamp());
                                if (hasMySchool) {
                                    scopeList.add(MicroblogScopeUtils.createPublicScope());
                                }
                                PostTweetService.startPostTweet(context, microblogInfoExt.getPostParam(),  scopeList, microblogInfoExt, false);
                            }
                        } catch (Exception e) {
                            // Any exception is logged here, and posts not yet started in this pass
                            // are left unsent.
                            Logger.e("AutoPostWeiboManager", e.getMessage());
                        }
                    }
                });
    }

    /**
     * Counts as an attachment: a non-empty local image list, an audio or video entry with a
     * non-empty URI, or a vote whose item type is 1. A missing entry or PostParam counts as none.
     */
    private static boolean hasAttachments(@NonNull MicroblogInfoExt info) {
        if (info == null || info.getPostParam() == null) {
            return false;
        } else {
            PostParam p = info.getPostParam();
            return (p.getLocalImgPathList() != null && !p.getLocalImgPathList().isEmpty())
                    || (p.getAudioInfo() != null && !TextUtils.isEmpty(p.getAudioInfo().getUri()))
                    || (p.getVideoInfo() != null && !TextUtils.isEmpty(p.getVideoInfo().getUri()))
                    || (p.getVoteInfo() != null && p.getVoteInfo().getItemType() == 1);
        }
    }
}
