/*
 * Keeps the current user's subscribed official accounts (PSP) in step between the server and the
 * local database. It also offers subscribe, unsubscribe, collect, search, lookup and observable
 * fetch operations. All work goes through one OfficialAccountOperator created when the enum
 * instance is first loaded. initMyOfficialAccounts reloads the subscribed list in the background:
 * it replaces the local table with the server list, links conversations to the accounts' uris,
 * then notifies observers and PspInitPublisher. Subscription changes write or delete the local
 * record and announce the change through OAObserverManager.
 */
package nd.sdp.android.im.contact.psp;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.Instance;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.PspGroupMsgs;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspSubInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetRecommendPspList;
import nd.sdp.android.im.contact.psp.core.OAComFactory;
import nd.sdp.android.im.contact.psp.core.OfficialAccountOperator;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;
import nd.sdp.android.im.core.im.conversation.impl.conversationSynchronize.PspConversationSynchronize;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 用来管理用户自己的公众号
 */
public enum MyOfficialAccounts {

    INSTANCE;

    public static final int PAGE_SIZE = 100; // 公众号分页获取时每页的条目数
    /**
     * Set only by initMyOfficialAccounts and only for positive ids; starts at 0.
     */
    private long uid = 0;
    private OfficialAccountOperator operator;

    MyOfficialAccounts() {
        // Runs once, when the enum instance is created, so the operator is bound to the context
        // and current uri available at that moment.
        operator = OAComFactory.getPspOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
    }

    /**
     * 初始化
     *
     * @param uid 人员Id
     */
    public void initMyOfficialAccounts(final long uid) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // A non-positive uid does nothing: the field keeps its value, no load happens and
                // the stream never completes.
                if (uid > 0) {
                    MyOfficialAccounts.this.uid = uid;
                    loadSubscribeList(); // 从服务端加载已订阅公众号列表。
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Void aVoid) {
            }
        });
    }

    /**
     * 加载用户的已订阅公众号
     */
    private void loadSubscribeList() {
        List<OfficialAccountDetail> oalist;
        try {
            ResultGetPspSubInfoList resultGetPspSubInfoList = operator.getSubOfficialAccountList();
            if (resultGetPspSubInfoList == null) {// 获取失败
                // Status 10022 is reported both here and when the request throws; 10021 is
                // reported only after the list has been stored.
                OAObserverManager.getInstance().notifyOALoadingStatusChanged(10022);
                return;
            }
            oalist = resultGetPspSubInfoList.getItems();

            // Clearing every local account before saving makes the table match the server list
            // exactly, dropping accounts no longer subscribed.
            operator.dbDeleteAllOfficialAccount();

            int size = oalist.size();
            OfficialAccountDetail detail;
            for (int i = 0; i < size; i++) {
                detail = oalist.get(i);
                // Null items are skipped when saving.
                if (detail != null) {
                    operator.dbSaveOrUpdateOfficialAccountInfo(detail);
                }
            }

            // Conversation sync runs before the success status and the init-complete notice are
            // sent.
            syncConversations(oalist);  // 公众号会话关联
            OAObserverManager.getInstance().notifyOALoadingStatusChanged(10021);
            PspInitPublisher.INTSANCE.notifyInitComplete(oalist);

        } catch (ResourceException e) {
            OAObserverManager.getInstance().notifyOALoadingStatusChanged(10022);
            Logger.e(getClass(), "loadSubscribeList exception");
        }
    }

    /**
     * 订阅公众号
     *
     * @param pspId
     * @throws ResourceException
     */
    public OfficialAccountDetail subscribeOfficialAccount(long pspId) throws ResourceException {
        // The local record is written only when the server returns a detail; a null result passes
        // straight back with nothing stored or announced.
        OfficialAccountDetail detail = operator.subscribeOfficialAccount(pspId);
        if (detail != null) {
            operator.dbSaveOrUpdateOfficialAccountInfo(detail);
            OAObserverManager.getInstance().notifyOfficialAccountSubed(detail);
        }
        return detail;
    }

    /**
     * 取消订阅公众号
     *
     * @param pspId
     * @throws ResourceException
     */
    public OfficialAccountDetail unsubscribeOfficialAccount(long pspId) throws ResourceException {
        // Read before the server call, because a successful unsubscribe deletes the local record,
        // which holds the conversation id needed to reset no-disturb.
        OfficialAccountDetail removedOA = getOfficialAccount(pspId);
        OfficialAccountDetail detail = operator.unsubscribeOfficialAccount(pspId);
        if (detail != null) {
            operator.dbDeleteOfficialAccountInfo(pspId);
            OAObserverManager.getInstance().notifyOfficialAccountUnSubed(detail);
            //取消关注后，重置该会话免扰设置
            if (removedOA != null) {
                NoDisturbManager.INSTANCE.resetNoDisturb(removedOA.getConv_id());
            }
        }
        return detail;
    }

    /**
     * 收藏公众号
     */
    public OfficialAccountDetail collectOfficialAccount(long pspId) throws ResourceException {
        // Collecting stores the detail and notifies observers the same way a subscription does.
        OfficialAccountDetail detail = operator.collectOfficialAccount(pspId);
        if (detail != null) {
            operator.dbSaveOrUpdateOfficialAccountInfo(detail);
            OAObserverManager.getInstance().notifyOfficialAccountSubed(detail);
        }
        return detail;
    }

    /**
     * 取消收藏公众号
     */
    public OfficialAccountDetail cancelCollectOfficialAccount(long pspId) throws ResourceException {
        // Unlike unsubscribe, this leaves the local record in place and only notifies observers.
        OfficialAccountDetail detail = operator.cancelCollectOfficialAccount(pspId);
        if (detail != null) {
            OAObserverManager.getInstance().notifyOfficialAccountUnSubed(detail);
        }
        return detail;
    }

    /**
     * 分页读取公众号列表，全部从本地读取
     *
     * @param type     公众号类型
     * @param offset   分页读取列表偏移量
     * @param pageSize 每页读取的公众号个数
     * @return result
     */
    public List<OfficialAccountDetail> getSubscribeListByPage(OfficialAccountType type, int offset, int pageSize) {
        List<OfficialAccountDetail> result = operator.dbGetMyOfficialAccount(type, offset, pageSize);
        // Never returns null: a null database result becomes an empty list.
        if (result == null) {
            return new ArrayList<>();
        }
        return result;
    }

    /**
     * 通过接口搜索公众号
     *
     * @param searchKey 搜索关键词
     * @param offset    分页偏移量
     * @param pageSize  每页条目数
     * @return 搜索结果
     */
    public ResultGetPspInfoList searchPublicSrvByKeyword(String searchKey, int offset, int pageSize) throws ResourceException {
        return operator.searchOfficialAccount(searchKey, offset, pageSize);
    }

    /**
     * 获取公众号下的推荐公众号列表
     *
     * @return 推荐公众号列表
     * @throws ResourceException
     */
    public ResultGetRecommendPspList getRecommendPspList(int offset, int pageSize) throws ResourceException {
        ResultGetRecommendPspList recommendPspList = operator.getRecommendPspList(offset, pageSize);

        // Each recommended account's followed flag is set from the local database. An account
        // missing locally is not followed. A local account whose type is "ENT" in any letter case
        // counts as followed only when its is_visible is 1. Any other local account counts as
        // followed. For example, a local "ent" account with is_visible 0 is marked UN_FOLLOWED.
        if (recommendPspList != null && recommendPspList.getItems() != null && recommendPspList.getItems().size() > 0) {
            List<OfficialAccountDetail> itemList = recommendPspList.getItems();
            for (OfficialAccountDetail recommendPsp : itemList) {
                OfficialAccountDetail localPsp = getOfficialAccount(recommendPsp.getPsp_id());
                //本地没有时设置为未关注
                if (localPsp == null) {
                    recommendPsp.setIsFollowed(OfficialAccountDetail.IS_FOLLOWED.UN_FOLLOWED);
                } else {
                    if ("ENT".equalsIgnoreCase(localPsp.getType())) {
                        if (localPsp.getIs_visible() == 1) {
                            recommendPsp.setIsFollowed(OfficialAccountDetail.IS_FOLLOWED.FOLLOWED);
                        } else {
                            recommendPsp.setIsFollowed(OfficialAccountDetail.IS_FOLLOWED.UN_FOLLOWED);
                        }
                    } else {
                        recommendPsp.setIsFollowed(OfficialAccountDetail.IS_FOLLOWED.FOLLOWED);
                    }
                }
            }
        }

        return recommendPspList;
    }

    /**
     * 搜索本地已订阅的公众号
     *
     * @param searchKey 搜索关键词
     * @return 搜索结果
     */
    public List<OfficialAccountDetail> searchLocalOfficialAccount(String searchKey, int offset, int pageSize) {
        return operator.dbSearchOfficialAccount(searchKey, offset, pageSize);
    }

    /**
     * 根据公众号ID获取公众号详情
     *
     * @param pspId
     * @return result
     */
    public OfficialAccountDetail getOfficialAccount(Long pspId) {
        // Local database lookup only; no network request is made.
        return operator.dbGetOfficialAccountInfo(pspId);
    }

    private void syncConversations(List<OfficialAccountDetail> officialAccountDetails) {
        List<OfficialAccountDetail> psps;
        // A null list falls back to all locally stored accounts, read from offset 0 with page size
        // -1.
        psps = officialAccountDetails == null
                ? getSubscribeListByPage(OfficialAccountType.OfficialAccountAll, 0, -1)
                : officialAccountDetails;

        List<String> uris = new ArrayList<>();
        for (OfficialAccountDetail psp : psps) {
            // Concatenating with an empty string turns each uri into its text form for the
            // synchronizer.
            uris.add(psp.getUri() + "");
        }
        Instance.get(PspConversationSynchronize.class).syncConversation(uris);
    }

    /**
     * 根据会话ID从本地获取公众号
     */
    public OfficialAccountDetail dbGetOfficialAccountByConvID(String conv_id) {
        return operator.dbGetOfficialAccountByConvID(conv_id);
    }

    /**
     * 根据uri获取pspinfo
     *
     * @param uri
     * @return
     */
    public OfficialAccountDetail getPspInfoByUri(String uri) {
        return operator.dbGetOfficialAccountByUri(uri);
    }

    /**
     * 获取Psp纳管组
     *
     * @param pspId
     */
    public Observable<PspGroupMsgs> getPspGroupMsgsObservable(final long pspId, final String cursor, final long count) {
        return Observable.create(new Observable.OnSubscribe<PspGroupMsgs>() {
            @Override
            public void call(final Subscriber<? super PspGroupMsgs> subscriber) {
                try {
                    // The call runs on whichever thread subscribes, since no scheduler is set
                    // here; any exception is printed and then passed to onError.
                    subscriber.onNext(operator.getGroupMsgs(pspId, cursor, count));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 获取全部内容门户号（未处理）
     *
     * @return List<OfficialAccountDetail>列表
     */
    public Observable<List<OfficialAccountDetail>> getAllPspObservable() {
        return Observable.create(new Observable.OnSubscribe<List<OfficialAccountDetail>>() {
            @Override
            public void call(final Subscriber<? super List<OfficialAccountDetail>> subscriber) {
                // Emits the operator's list once and then completes, on the subscribing thread.
                subscriber.onNext(operator.getAllPsp());
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 修改公众号信息（仅停留在本地，未与网络交互）
     */
    public void update(OfficialAccountDetail pspInfo) {
        // Writes the given detail to the local database only; nothing is sent to the server and no
        // observer is notified.
        operator.dbModOfficialAccountInfo(pspInfo);
    }

    /**
     * 获取客服号
     */
    public OfficialAccountDetail getAssistant() {
        OfficialAccountDetail detail = operator.getAssistant();
        if (detail != null) {
            // A fetched assistant account is cached locally before being returned; a null result
            // is returned as is.
            operator.dbSaveOrUpdateOfficialAccountInfo(detail);
        }
        return detail;
    }
}
