/*
 * Loads a user's portrait photo and the praise avatars shown under it, and separately fetches a
 * task status. getPortraits fetches the portrait through CloudalbumRxRequests and, when the
 * portrait has a photo id, chains into getMutualLove. getMutualLove reads the first praise page
 * and emits one UserInfo per praiser, followed by a trailing placeholder whose uid carries the
 * total praise count. Its onNext passes that count to setLoveCount and removes the placeholder
 * before showing the list. cleanPending is called in whichever callback ends the chain.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.Praise;
import com.nd.module_cloudalbum.sdk.bean.UserInfo;
import com.nd.module_cloudalbum.sdk.http.CloudalbumRxRequests;
import com.nd.module_cloudalbum.sdk.model.ResultGetPraise;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.sdk.photo.PraiseOperator;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumPortraitPresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 我的头像数据获取处理类
 */
public class CloudalbumPortraitPresenterImpl implements CloudalbumPortraitPresenter {
    private static final String TAG = "PortraitPresenter";
    private final View mView;
    private CompositeSubscription mSubscriptions;

    public CloudalbumPortraitPresenterImpl(View view) {
        mView = view;
        // Built once per presenter and shared by all three request methods below.
        mSubscriptions = RxUtil.getNewCompositeSubIfUnsubscribed(mSubscriptions);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void getErpSelfiesStatus() {
        // This Observable is not composed with applySchedulers here, so its scheduling is whatever
        // getErpSelfiesStatus returns.
        Subscription subscription = CloudalbumRxRequests.getErpSelfiesStatus()
                .subscribe(new Subscriber<ResultGetTaskStatus>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // Errors are only logged, so the view gets no callback when the status
                    // request fails.
                    @Override
                    public void onError(Throwable e) {
                        Log.w(TAG, "getErpSelfiesStatus Exception: ", e);
                    }

                    @Override
                    public void onNext(ResultGetTaskStatus resultGetTaskStatus) {
                        // Each emitted status goes straight to the view.
                        mView.getErpSelfiesSuccess(resultGetTaskStatus);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        // Cancels the portrait, praise and status requests still in flight.
        RxUtil.unsubscribeIfNotNull(mSubscriptions);
    }

    @Override
    public void getMutualLove(final String photoId) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<UserInfo>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<UserInfo>> subscriber) {
                try {
                    // Only the first page of praises is fetched, so there can be fewer avatars
                    // than getTotal(). For example, a page holding 20 of 25 praises gives 20
                    // avatars and a count of 25.
                    ResultGetPraise resultGetPraise = PraiseOperator.getFirstPraisePage(photoId, mView.getAlbumOwner());
                    // 显示点赞头像
                    if (resultGetPraise.getTotal() > 0) {
                        List<UserInfo> userInfos = new ArrayList<UserInfo>();

                        for (Praise praise : resultGetPraise.getItems()) {
                            // 获取点赞用户信息,并更新头像
                            UserInfo userInfo = new UserInfo();
                            // Each praise uri is trimmed and parsed as a long user id. A
                            // non-numeric uri throws NumberFormatException, which is not a
                            // ResourceException and so is not caught here.
                            userInfo.setmUid(Long.parseLong(praise.getUri().trim()));
                            userInfos.add(userInfo);
                        }
                        // 占位,低点赞的个数
                        UserInfo userInfo = new UserInfo();
                        // The placeholder's uid holds the total count, not a user id. onNext
                        // depends on it being the last element.
                        userInfo.setmUid(resultGetPraise.getTotal());
                        userInfos.add(userInfo);
                        subscriber.onNext(userInfos);
                    } else {
                        // A total of zero or less emits null. onNext then skips setLoveCount and
                        // passes the null straight to showMutualLove.
                        subscriber.onNext(null);
                    }

                } catch (ResourceException e) {
                    Log.w(TAG, "getMutualLove Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<List<UserInfo>>applySchedulers())
                .subscribe(new Subscriber<List<UserInfo>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Pending is cleared when the stream completes. The error path clears it
                        // in onError.
                        mView.cleanPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_portrait_love_failed);
                        mView.toast(message);
                        mView.cleanPending();
                    }

                    @Override
                    public void onNext(List<UserInfo> userInfos) {
                        // 设置点赞数
                        if (null != userInfos && !userInfos.isEmpty()) {
                            // 获取最后一个userInfo中的mUId 为需要显示的点赞数
                            long loves = userInfos.get(userInfos.size() - 1).getmUid();
                            // 设置用户点赞数
                            int love = Integer.parseInt(loves + "");
                            // The long count becomes an int through its decimal string: 25 becomes
                            // "25" and then 25. A count beyond the int range would throw.
                            mView.setLoveCount(love);
                            // 最后一个用户信息要删除
                            userInfos.remove(userInfos.size() - 1);
                        }
                        // After the placeholder is removed, only praisers remain. For example, [A,
                        // B, placeholder(25)] becomes [A, B], with 25 already sent to
                        // setLoveCount.
                        mView.showMutualLove(userInfos);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void getPortraits() {
        Subscription subscription = CloudalbumRxRequests.getUserPortrait(mView.getAlbumOwner())
                .subscribe(new Subscriber<PhotoExt>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the view first falls back to the default portrait, then shows
                        // the toast and ends pending.
                        mView.loadDefaultPortraitOnError();
                        String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_portrait_failed);
                        mView.toast(message);
                        mView.cleanPending();
                    }

                    @Override
                    public void onNext(PhotoExt photoExt) {
                        // 首次获取到头像,显示头像
                        mView.setPortraitData(photoExt);
                        // A portrait without a photo id ends the chain here with cleanPending.
                        // Otherwise getMutualLove runs, and its own callbacks clear pending.
                        if (photoExt != null && !TextUtils.isEmpty(photoExt.getPhoto().getPhotoId())) {
                            getMutualLove(photoExt.getPhoto().getPhotoId());
                        } else {
                            mView.cleanPending();
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

}
