/*
 * Looks up IP locations through QueryLocationDao, sends a force-offline control message, and
 * publishes the current user's login-session list. getLoginDetailObservable only starts a query
 * and returns the shared subject. Lists reach subscribers when onQuerySelfLoginInfoResult is
 * called, which also keeps a copy in mCurrentLoginInfo. removeLoginInfo edits that copy and
 * re-emits it through the same method. clear completes the subject and swaps in a new one, so
 * observables obtained before clear receive no later lists.
 */
package com.nd.android.coresdk.business.ip;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.nd.android.coresdk.business.IBusiness;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.enumConst.Platform;
import com.nd.android.coresdk.common.singleInstanceInterface.Clearable;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_ForceOffline;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

@Keep
public class MultiLoginImpl implements IBusiness, MultiLogin, Clearable
{
    /**
     * Hot subject with no replay: a list emitted before a caller subscribes is not delivered to
     * that caller.
     */
    private PublishSubject<List<LoginDetailInfo>> mSelfLoginDetailPublishSubject = PublishSubject.create();
    /**
     * Last known session list. It is null until the first result and after a null result;
     * otherwise setCurrentLoginInfo reuses and refills it in place.
     */
    private List<LoginDetailInfo> mCurrentLoginInfo;

    public MultiLoginImpl()
    {
        if(Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<ArrayList<IpLocationInfo>> queryLocationByIp(final ArrayList<String> ipList)
    {
        // Seeds the stream with an empty list, so a null or empty ipList still yields one
        // emission. For a non-empty ipList the merged stream emits two lists: this empty one, then
        // the server result.
        Observable<ArrayList<IpLocationInfo>> resultWhile = Observable.just(new ArrayList<IpLocationInfo>());
        if(!ArrayUtils.isEmpty(ipList))
        {
            // The blocking DAO request runs only on subscription, on the subscriber's thread,
            // since no scheduler is applied here.
            Observable<ArrayList<IpLocationInfo>> result = Observable.create(new Observable.OnSubscribe<ArrayList<IpLocationInfo>>()
            {
                {
                    if(Boolean.FALSE)
                    {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super ArrayList<IpLocationInfo>> subscriber)
                {
                    try
                    {
                        QueryLocationDao dao = new QueryLocationDao(ipList);
                        // QueryLocationDao sends only the first 50 addresses; any beyond that are
                        // dropped, not paged.
                        QueryLocationResult info = dao.get();
                        if(info != null)
                        {
                            subscriber.onNext(info.getLocationInfoList());
                        }
                        else
                        {
                            // A null response is reported as no locations rather than as an error.
                            subscriber.onNext(new ArrayList<IpLocationInfo>());
                        }
                        subscriber.onCompleted();
                    }
                    catch(DaoException e)
                    {
                        e.printStackTrace();
                        // merge forwards this DaoException and terminates the combined stream.
                        subscriber.onError(e);
                    }
                }
            });
            resultWhile = Observable.merge(resultWhile, result);
        }
        return resultWhile;
    }

    @Override
    public void forceOffline(final Platform platform, final long pointId)
    {
        // Returns without sending, since platform.getDesc() supplies the required header value.
        if(platform == null)
        {
            return;
        }

        // The work runs on the io scheduler; this method returns nothing, so the caller gets no
        // completion or error signal.
        RxJavaUtils.safeSubscribe(Observable.create(new Observable.OnSubscribe<Void>()
        {
            {
                if(Boolean.FALSE)
                {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Void> subscriber)
            {
                String platformId = platform.getDesc();
                ControlBody_ForceOffline controlBody = new ControlBody_ForceOffline();
                controlBody.setPointId(pointId);
                IMMessage controlMessage = new IMMessage(controlBody);

                // 通过当前用户自己的会话发送强制下线控制消息，并在消息头中指定目标平台
                ConversationManager conversationManager = Instance.get(ConversationManager.class);
                String currentUri = IMSDKGlobalVariable.getCurrentUri();
                // If the user's own conversation does not exist it is created. If creation also
                // returns null, the message is not sent but the stream still completes.
                IIMConversation conversation = conversationManager.getConversationByUri(currentUri, 0);
                if(conversation == null)
                {
                    conversation = conversationManager.createConversation(null, currentUri, 0);
                }
                // The target platform goes in this header while pointId in the body picks the
                // connection; together they select the session to drop.
                controlMessage.addHeader("Support-Platform", platformId);
                if(conversation != null)
                {
                    conversation.sendMessage(controlMessage);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()));
    }

    @Override
    public Observable<List<LoginDetailInfo>> getLoginDetailObservable()
    {
        // Each call starts a fresh query and returns the same shared subject; the result is not
        // returned here.
        IMCore.instance.getQueryService().getSelfLoginDetail();
        return mSelfLoginDetailPublishSubject.asObservable();
    }

    /**
     * A null list clears the cache and is still emitted, so subscribers must accept null items.
     */
    public void onQuerySelfLoginInfoResult(List<LoginDetailInfo> loginDetailInfoList)
    {
        if(loginDetailInfoList == null)
        {
            mCurrentLoginInfo = null;
        }
        else
        {
            setCurrentLoginInfo(loginDetailInfoList);
        }
        // Subscribers get the list passed in, not the cached copy, so later edits to the cache do
        // not alter what was already emitted.
        mSelfLoginDetailPublishSubject.onNext(loginDetailInfoList);
    }

    /**
     * Copies the entries rather than keeping the caller's reference.
     */
    private void setCurrentLoginInfo(List<LoginDetailInfo> loginDetailInfoList)
    {
        if(mCurrentLoginInfo == null)
        {
            mCurrentLoginInfo = new ArrayList<>();
        }
        else
        {
            mCurrentLoginInfo.clear();
        }
        mCurrentLoginInfo.addAll(loginDetailInfoList);
    }

    /**
     * 外部踢下去单个设备后，
     * 从当前登陆的登陆设备列表，删除已经被踢下来的设备，
     * 并重新发一个更新后的登陆设备列表给观察者
     */
    public void removeLoginInfo(@Nullable String platformId, long pointId)
    {
        // With no cached sessions nothing is emitted.
        if((mCurrentLoginInfo == null) || (mCurrentLoginInfo.isEmpty()))
        {
            return;
        }
        // Works on a copy and then goes through onQuerySelfLoginInfoResult, which refreshes the
        // cache and notifies observers. A null platformId removes nothing but still re-emits the
        // unchanged list.
        List<LoginDetailInfo> loginDetailInfoList = new ArrayList<>(mCurrentLoginInfo);
        if(platformId != null)
        {
            for(LoginDetailInfo loginDetailInfo : loginDetailInfoList)
            {
                // Only the first entry matching both platform description and pointId is removed.
                // The break right after removal leaves the for-each before it would step over the
                // modified list.
                if(loginDetailInfo.platform.getDesc().equals(platformId)
                        && (loginDetailInfo.pointId == pointId))
                {
                    loginDetailInfoList.remove(loginDetailInfo);
                    break;
                }
            }
        }
        onQuerySelfLoginInfoResult(loginDetailInfoList);
    }

    @Override
    public void clear()
    {
        mSelfLoginDetailPublishSubject.onCompleted(); // 结束当前发射源，并重建一个新的发射源供后续订阅
        // Subscribers must call getLoginDetailObservable again to reach the new subject.
        mSelfLoginDetailPublishSubject = PublishSubject.create();
    }
}
