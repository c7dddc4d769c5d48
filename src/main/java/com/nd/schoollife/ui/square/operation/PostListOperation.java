package com.nd.schoollife.ui.square.operation;

import com.nd.schoollife.AccountHelper;
import com.nd.schoollife.bussiness.bean.PostInfoBeanList;
import com.nd.schoollife.bussiness.service.PostListService;
import com.nd.schoollife.common.util.pref.PostInfoUtil;
import com.nd.schoollife.ui.common.base.RxSubscriptionBase;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 客户端对帖子列表做的一些处理
 */
public class PostListOperation extends RxSubscriptionBase {


    /**
     * 在后台按列表类型处理帖子列表，只处理类型 1、2、6
     *
     * @param postListBean 帖子列表
     * @param type 列表类型
     */
    public void processPostList(final PostInfoBeanList postListBean, final int type) {

        // All other list types are ignored, and no background work is started for them.
        if (type == 1 || type == 2
                || type == 6) {
            // The Single never emits a value; the processing is run for its side effects only, and
            // the result goes to an empty subscriber.
            Subscription subscription = Single.create(new Single.OnSubscribe() {
                @Override
                public void call(Object o) {
                    SingleSubscriber<? super Boolean> singleSubscriber = (SingleSubscriber<? super Boolean>) o;
                    runOperation(singleSubscriber);
                }

                void runOperation(SingleSubscriber<? super Boolean> singleSubscriber) {
                    PostListService postListService = new PostListService();
                    if (type == 2) {
                        // The access token is read on the io thread each time the operation runs,
                        // not when it is scheduled.
                        postListService.cacheSubscribedPosts(postListBean, AccountHelper.getCurrentUid());
                    } else if (type == 1) {
                        postListService.cacheHotPosts(postListBean, AccountHelper.getCurrentUid());
                    } else if (type == 6) {
                        postListService.cacheAllPosts(postListBean, AccountHelper.getCurrentUid());
                    }
                }
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe(PostInfoUtil.createEmptySubscriber());
            // Kept so that RxSubscriptionBase can cancel the work that is still running.
            subscriptions.add(subscription);
        }
    }
}
