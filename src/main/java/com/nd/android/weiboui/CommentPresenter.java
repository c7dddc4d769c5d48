/*
 * Drives a microblog detail screen. Each load method runs a service call on the io scheduler
 * inside an Rx Observable or Single, then switches to the Android main thread and hands the result
 * or error to the MicroblogDetailView, but only while getView() is non-null. Each Subscription is
 * added to the inherited subscriptions collection. Comment loading shares state with the setters:
 * sortType and sequence choose the fetch mode, and in praise order praiseCommentIds and offset
 * carry the cached id list and paging position from one call to the next. Successful loads queue
 * RequestTokens on a UserLookupHandler built with this presenter, which also implements
 * LoadInfoTask.LoadCallback and forwards finished tasks to the view.
 */
package com.nd.android.weiboui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.nd.android.cmtirt.bean.comment.CmtIrtPraiseComment;
import com.nd.android.cmtirt.bean.comment.CmtIrtPraiseCommentList;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostReportComment;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.cmtirt.service.ICmtIrtCounterService;
import com.nd.android.weiboui.bean.MicroblogCommentExtList;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.business.BottomMenuManager;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.utils.common.NetworkUtils2;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.android.weiboui.utils.weibo.ErrorMessageHelper;
import com.nd.android.weiboui.utils.weibo.MicroblogContentFormatter;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.WeiboConfig;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentPresenter extends BasePresenter2<MicroblogDetailView> implements LoadInfoTask.LoadCallback {
    /**
     * Number of items asked for by each list fetch; in praise order it is also the size of each
     * slice of praiseCommentIds.
     */
    protected int pageSize = 20;

    /**
     * Built in the constructor with this presenter; it receives the RequestTokens queued after
     * successful repost, comment and detail loads.
     */
    private UserLookupHandler tracker;

    /**
     * Object ids of praise-ranked comments, fetched when a praise-order fetch runs at offset 0 and
     * then sliced page by page. It stays null until a non-empty praise list arrives, and a later
     * empty or null refetch leaves the previous list in place.
     */
    private List<String> praiseCommentIds = null;
    /**
     * Position in praiseCommentIds for praise-sorted paging. It advances by the number of ids
     * requested, so callers must reset it to 0 via setOffset to refetch the id list.
     */
    private int offset = 0;

    /**
     * Read by fetchComments when sortType is 1: "desc" and "asc" each pick a service call, and any
     * other value makes the fetch return null, which loadComments reports as a data error.
     */
    private String sequence = "desc";
    // 1: sorted by time, 0: sorted by praise
    private int sortType = 1;

    public CommentPresenter() {
        this.tracker = new UserLookupHandler(this);
    }

    /**
     * Loads one page of reposts of weiboId, starting at reqId with pageSize items, for the
     * configured org and virtual org. The text is formatted with the device font size, a type 0
     * user lookup is queued, and the list goes to onMicroblogListLoaded; isPull is passed
     * unchanged to both view callbacks.
     */
    public void loadWeiboList(final long reqId,final String weiboId,final boolean isPull) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<MicroblogInfoExtList>() {

            @Override
            public void call(Subscriber<? super MicroblogInfoExtList> subscriber) {

                // The network check runs on the io thread before any service call; with no
                // connection the error carries the localized message and no request is made.
                if (!NetworkUtils2.isNetworkAvailable(AppFactory.instance().getApplicationContext())) {
                    subscriber.onError(new Exception(AppFactory.instance().getApplicationContext().getResources().getString(R.string.weibo_square_network_not_available)));
                    return;
                }
                // One option instance is created so the same object is handed to the user lookup
                // queued below.
                MicroblogExtOption option = MicroblogExtOption.createUseCacheMarkedOption();
                try {
                    long orgId = WeiboConfig.getOrgId();
                    long virtualOrgId = WeiboConfig.getVOrgId();
                    MicroblogInfoExtList microblogInfoExtListTemp = MicroblogManager.INSTANCE.getMicroBlogService().getRepostList(weiboId,
                            reqId, pageSize, orgId, virtualOrgId);
                    // A null list from the service is reported as a data error rather than as an
                    // empty page.
                    if (microblogInfoExtListTemp != null) {
                        // 格式化微博正文
                        MicroblogContentFormatter.processMicroblogListContent(microblogInfoExtListTemp.getItems(), true, FontSizeUtils.getFontSize(AppFactory.instance().getApplicationContext()));
                        RequestToken token = new RequestToken();
                        token.type = 0;
                        tracker.queueUserLookup(token, option);
                        subscriber.onNext(microblogInfoExtListTemp);
                        subscriber.onCompleted();
                        return;
                    } else {
                        subscriber.onError(new Exception(AppFactory.instance().getApplicationContext().getResources().getString(R.string.weibo_data_err)));
                    }
                } catch (DaoException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                    return;
                }

            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MicroblogInfoExtList>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view may detach while the request runs on the io thread, so every
                        // callback checks getView() first and drops the result when it is null.
                        if (getView() != null) {
                            getView().onMicroblogListError(e, isPull);
                        }
                    }

                    @Override
                    public void onNext(MicroblogInfoExtList microblogInfoExtList) {
                       deliver(microblogInfoExtList);
                    }

                    private void deliver(MicroblogInfoExtList microblogInfoExtList) {
                        if (getView() != null) {
                            getView().onMicroblogListLoaded(microblogInfoExtList, isPull);
                            return;
                        }
                    }
                });


        // Registered in the inherited subscriptions collection along with every other request of
        // this presenter.
        subscriptions.add(subscription);
    }

    /**
     * Loads one page of praises of weiboId, starting at reqId with pageSize items, and delivers it
     * to onInteractionsLoaded. Unlike the repost and comment loads, it formats no text and queues
     * no lookups.
     */
    public void loadInteractions(final long reqId,final String weiboId,final boolean isPull) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<CmtIrtInterActionList>() {

            @Override
            public void call(Subscriber<? super CmtIrtInterActionList> subscriber) {

                if (!NetworkUtils2.isNetworkAvailable(AppFactory.instance().getApplicationContext())) {
                    subscriber.onError(new Exception(AppFactory.instance().getApplicationContext().getResources().getString(R.string.weibo_square_network_not_available)));
                    return;
                }
                try {
                    CmtIrtInterActionList actionExtList = MicroblogManager.INSTANCE
                            .getMicroblogInteractionService()
                            .getPraiseList(weiboId, reqId, pageSize);
                    // A null result is turned into a data error so the view's error path runs
                    // instead of receiving null.
                    if (actionExtList != null) {
                        subscriber.onNext(actionExtList);
                        subscriber.onCompleted();
                        return;
                    } else {
                        subscriber.onError(new Exception(AppFactory.instance()
                                .getApplicationContext()
                                .getResources().getString(R.string.weibo_data_err)));
                    }
                } catch (DaoException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                    return;
                }

            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CmtIrtInterActionList>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().onInteractionsError(e, isPull);
                        }
                    }

                    @Override
                    public void onNext(CmtIrtInterActionList actionExtList) {
                        deliver(actionExtList);
                    }

                    private void deliver(CmtIrtInterActionList actionExtList) {
                        if (getView() != null) {
                            getView().onInteractionsLoaded(actionExtList, isPull);
                            return;
                        }
                    }
                });


        subscriptions.add(subscription);
    }

    /**
     * 加载评论
     */
    public void loadComments(final String weiboId, final long reqId, final String sequence, final int commentSortByType, final boolean isPull) {
        // Fetches one page through fetchComments using the presenter's sortType and sequence
        // fields, which setSortType and setSequence change. The commentSortByType argument is only
        // handed back to onCommentsLoaded with the page.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<MicroblogCommentExtList>() {
            @Override
            public void call(Subscriber<? super MicroblogCommentExtList> subscriber) {
                if (!NetworkUtils2.isNetworkAvailable(AppFactory.instance().getApplicationContext())) {
                    subscriber.onError(new Exception(AppFactory.instance().getApplicationContext().getResources().getString(R.string.weibo_square_network_not_available)));
                    return;
                }
                MicroblogExtOption option = MicroblogExtOption.createUseCacheMarkedOption();
                try {
                    // In praise order this call reads and advances the shared offset and
                    // praiseCommentIds fields.
                    MicroblogCommentExtList cmtIrtCommentList = fetchComments(weiboId, reqId, sortType, CommentPresenter.this.sequence, pageSize, option);
                    if (cmtIrtCommentList != null) {
                        // Comment text uses the style-based font size, while reposts use
                        // FontSizeUtils.getFontSize.
                        MicroblogContentFormatter.processCommentListContent(cmtIrtCommentList.getItems(), false, FontSizeUtils.getFontSizeFromStyle(AppFactory.instance().getApplicationContext()));

                        // Two lookups are queued per page: a type 1 user lookup that gets the
                        // whole option, then a type 5 lookup with source "COMMENT" that gets only
                        // the option's excluded fields.
                        RequestToken token = new RequestToken();
                        token.type = 1;
                        tracker.queueUserLookup(token, option);
                        token = new RequestToken();
                        token.type = 5;
                        token.sourceId = "COMMENT";
                        tracker.queueMicroblogLookup(token, option.getFieldsToExclude());
                        subscriber.onNext(cmtIrtCommentList);
                        subscriber.onCompleted();
                        return;
                    } else {
                        // Also reached when sortType is neither 0 nor 1, when sequence is neither
                        // "desc" nor "asc", or in praise order when no id list has been cached
                        // yet.
                        subscriber.onError(new Exception(AppFactory.instance().getApplicationContext().getResources().getString(R.string.weibo_data_err)));
                        return;
                    }
                } catch (DaoException e) {
                    subscriber.onError(e);
                    return;
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MicroblogCommentExtList>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().onCommentsError(e, isPull);
                        }

                    }

                    @Override
                    public void onNext(MicroblogCommentExtList extList) {
                        deliver(extList);
                    }

                    private void deliver(MicroblogCommentExtList extList) {
                        if (getView() != null) {
                            getView().onCommentsLoaded(commentSortByType, extList, isPull);
                            return;
                        }
                    }
                });
        subscriptions.add(subscription);


    }

    /**
     * Chooses the service call from commentSortByType and sequence and returns null when no branch
     * matches. In praise order, reqId is not used; the page is instead taken from the offset and
     * praiseCommentIds fields.
     */
    public MicroblogCommentExtList fetchComments(String weiboId, long reqId, int commentSortByType, String sequence, int pageSize, MicroblogExtOption option) throws DaoException {
        MicroblogCommentExtList cmtIrtCommentList = null;
        if (commentSortByType == 1) {
            // Descending time order asks getComments for pageSize comments from reqId.
            if ("desc".equals(sequence)) {
                cmtIrtCommentList = MicroblogManager.INSTANCE.getMicroblogCommentService().getComments(weiboId, reqId, pageSize, sequence, option);
            } else if ("asc".equals(sequence)) {
                // Ascending order asks for a range bounded by Long.MAX_VALUE and reqId, with the
                // same page size and option.
                cmtIrtCommentList = MicroblogManager.INSTANCE.getMicroblogCommentService().getCommentsInRange(weiboId, Long.MAX_VALUE, reqId, pageSize, sequence, option);
            }
        } else if (commentSortByType == 0) {
            // At offset 0 the praise-ranked id list is fetched again; a null or empty result
            // leaves praiseCommentIds as it was, so an earlier list is reused or the field stays
            // null.
            if (offset == 0) {
                CmtIrtPraiseCommentList list = MicroblogManager.INSTANCE.getMicroblogCommentService().getPraiseComments(weiboId, "PRAISE");
                if (list != null && list.getItems().size() > 0) {
                    List<CmtIrtPraiseComment> items = list.getItems();
                    List<String> ids = new ArrayList<String>();
                    for (CmtIrtPraiseComment cmtIrtPraiseComment : items) {
                        ids.add(cmtIrtPraiseComment.getObjectId());
                    }

                    praiseCommentIds = ids;
                }
            }

            if (praiseCommentIds != null) {

                int maxIndex;
                // The slice end is clamped to the list size. For example, 45 ids with pageSize 20
                // give slices [0,20), [20,40) and [40,45); after that the slice is empty and
                // offset stops moving. setOffset must not pass a value above the list size, or
                // subList throws IndexOutOfBoundsException.
                if (offset + pageSize > praiseCommentIds.size()) {
                    maxIndex = praiseCommentIds.size();
                } else {
                    maxIndex = offset + pageSize;
                }
                List<String> idList = praiseCommentIds.subList(offset, maxIndex);
                cmtIrtCommentList = MicroblogManager.INSTANCE
                        .getMicroblogCommentService()
                        .getCommentsByIds(idList, option);
                // offset moves only when the service returned a list with non-null items, so a
                // failed page asks for the same slice again next time.
                if (cmtIrtCommentList != null && cmtIrtCommentList.getItems() != null) {
                    // Advances by idList.size(), not by the number of comments returned, so ids
                    // the service did not return are skipped and no id is requested again.
                    offset += idList.size();
                }
            }
        }
        return cmtIrtCommentList;
    }

    /**
     * 加载单条微博内容
     */
    public void loadWeibo(final String weiboId) {
        // Loads one microblog's detail with a force-network option. It then adds the microblog's
        // id to the option's included fields and queues a type 3 lookup and a type 4 action on
        // that option before delivering to onMicroblogLoaded; errors go to onMicroblogError.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<MicroblogInfoExt>() {
            @Override
            public void call(Subscriber<? super MicroblogInfoExt> subscriber) {
                if (!NetworkUtils2.isNetworkAvailable(AppFactory
                        .instance().getApplicationContext())) {
                    subscriber.onError(new Exception(AppFactory.instance()
                            .getApplicationContext().getResources()
                            .getString(R.string.weibo_square_network_not_available)));
                    return;
                }
                try {
                    MicroblogExtOption option = MicroblogExtOption.createForceNetworkOption();
                    long orgId = WeiboConfig.getOrgId();
                    long virtualOrgId = WeiboConfig.getVOrgId();
                    MicroblogInfoExt microblogInfoExt = MicroblogManager.INSTANCE.getMicroBlogService().getMicroblogDetail(weiboId, option, orgId, virtualOrgId);
                    if (microblogInfoExt != null) {
                        // The id is added before the tokens are queued because both queued calls
                        // receive this same option.
                        option.getFieldsToInclude().add(microblogInfoExt.getId());
                        RequestToken token = new RequestToken();
                        token.type = 3;
                        tracker.queueMicroblogLookup(token, option);
                        token = new RequestToken();
                        token.type = 4;
                        tracker.queueMicroblogAction(token, option);

                        subscriber.onNext(microblogInfoExt);
                        subscriber.onCompleted();
                        return;
                    } else {
                        subscriber.onError(new Exception(AppFactory.instance()
                                .getApplicationContext().getResources()
                                .getString(R.string.weibo_data_err)));
                        return;
                    }
                } catch (DaoException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                    return;
                }

            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MicroblogInfoExt>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().onMicroblogError(e);
                        }
                    }

                    @Override
                    public void onNext(MicroblogInfoExt microblogInfoExt) {
                        deliver(microblogInfoExt);
                    }

                    private void deliver(MicroblogInfoExt microblogInfoExt) {
                        if (getView() != null) {
                            getView().onMicroblogLoaded(microblogInfoExt);
                        }

                    }
                });


        subscriptions.add(subscription);
    }

    @Override
    public void onDataLoaded(LoadInfoTask task) {
        if (getView() != null) {
            getView().onInfoTaskLoaded(task);
        }

    }

    /**
     * Fetches the counters of object Id under business type "MICROBLOG", using the counter types
     * from BottomMenuManager and the configured org ids. A non-null result goes to onCounterLoaded
     * together with isFirstTime.
     */
    public void loadCounter(final String Id,final boolean isFirstTime) {

        Subscription sub = Single.create(new Single.OnSubscribe<CmtIrtObjectCounter>() {
            @Override
            public void call(SingleSubscriber<? super CmtIrtObjectCounter> subscriber) {
                load(subscriber);
            }

            private void load(SingleSubscriber<? super CmtIrtObjectCounter> subscriber) {
                long orgId = WeiboConfig.getOrgId();
                long virtualOrgId = WeiboConfig.getVOrgId();
                try {
                    ICmtIrtCounterService service = CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService();
                    CmtIrtObjectCounter counter = service.getObjectCounter("MICROBLOG",
                            "OBJECT",
                            Id,
                            BottomMenuManager.getAllCountObjectType(),
                            orgId,
                            virtualOrgId);
                    subscriber.onSuccess(counter);
                } catch (DaoException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<CmtIrtObjectCounter>() {
                    @Override
                    public void onSuccess(CmtIrtObjectCounter value) {
                        deliver(value);
                    }

                    @Override
                    public void onError(Throwable error) {

                    }

                    private void deliver(CmtIrtObjectCounter value) {
                        if (getView() != null) {
                            // A null counter from the service is not passed on to the view.
                            if (value != null) {
                                getView().onCounterLoaded(value,isFirstTime);
                            }
                        }
                    }


                });

        subscriptions.add(sub);
    }

    /**
     * Deletes microblog weibId for the configured org and virtual org on the io thread.
     */
    public void deleteWeibo(final String weibId) {
        Subscription sub = Single.create(new Single.OnSubscribe<Object>() {
            @Override
            public void call(SingleSubscriber<? super Object> subscriber) {
                load(subscriber);
            }

            private void load(SingleSubscriber<? super Object> subscriber) {
                try {
                    long orgId = WeiboConfig.getOrgId();
                    long virtualOrgId = WeiboConfig.getVOrgId();
                    MicroblogManager.INSTANCE.getMicroBlogService().deleteMicroblog(weibId, orgId, virtualOrgId);
                    subscriber.onSuccess(true);
                } catch (DaoException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object value) {
                    }

                    @Override
                    public void onError(Throwable error) {

                    }

                });

        subscriptions.add(sub);
    }

    /**
     * @param cid 举报的评论
     */
    public void reportComment(final String cid) {
        // Posts a report for comment cid with the fixed fields set below, then shows a success or
        // failure toast on the main thread. These toasts do not depend on getView(), so they
        // appear even with no view attached.
        Subscription sub = Single.create(new Single.OnSubscribe<Object>() {
            @Override
            public void call(SingleSubscriber<? super Object> subscriber) {
                load(subscriber);
            }

            private void load(SingleSubscriber<? super Object> subscriber) {
                try {
                    CmtIrtPostReportComment body = new CmtIrtPostReportComment();
                    body.setBizType("MICROBLOG");//业务类型，写固定 “MICROBLOG“
                    body.setCommentId(cid);//被举报的评论ID
                    body.setType(1);//固定为1
                    body.setDesc("laji");
                    MicroblogManager.INSTANCE.getMicroblogCommentService().reportComment(body);
                    subscriber.onSuccess(true);
                } catch (DaoException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object value) {
                        ToastPopupUtils.showToast(R.string.weibo_report_success);
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastPopupUtils.showToast(R.string.weibo_report_fail);
                    }

                });

        subscriptions.add(sub);
    }

    /**
     * Deletes commentId through the comment service. On failure, ErrorMessageHelper turns the
     * DaoException into a user message that is shown as a short toast.
     */
    public void deleteComment(final String commentId) {
        Subscription sub = Single.create(new Single.OnSubscribe<String>() {
            @Override
            public void call(SingleSubscriber<? super String> subscriber) {
                load(subscriber);
            }

            private void load(SingleSubscriber<? super String> subscriber) {
                try {
                    MicroblogManager.INSTANCE.getMicroblogCommentService().deleteComment(commentId);
                    subscriber.onSuccess("");
                } catch (DaoException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<String>() {
                    @Override
                    public void onSuccess(String value) {
                        deliver(value);
                    }

                    @Override
                    public void onError(Throwable error) {
                        String errMsg = ErrorMessageHelper.getErrorMessage(AppFactory
                                .instance().getApplicationContext(), (DaoException)error);
                        ToastPopupUtils.showShortToast(AppFactory.instance().getApplicationContext(), errMsg);
                    }

                    private void deliver(String value) {

                    }
                });

        subscriptions.add(sub);
    }

    /**
     * Returns the plain or the anti variant of the sort drawable. Its bounds are set to its
     * minimum width and height so it has a size before it is placed.
     */
    public Drawable getSortIcon(@NonNull Context context, boolean isAnti) {
        int resId = R.drawable.social_commentlike_icon_sort;
        if (isAnti) {
            resId = R.drawable.social_commentlike_icon_sort_anti;
        }
        Drawable sortIcon = context.getResources().getDrawable(resId);
        sortIcon.setBounds(0, 0, sortIcon.getMinimumWidth(), sortIcon.getMinimumHeight());
        return sortIcon;
    }


    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }


    public int getSortType() {
        return sortType;
    }

    /**
     * Takes effect on the next loadComments; fetchComments only acts on 0 (praise order) and 1
     * (time order).
     */
    public void setSortType(int commentSortByType) {
        sortType = commentSortByType;
    }

    public void setOffset(int curOffset){
        offset = curOffset;
    }

    public int getPageSize() {
        return pageSize;
    }


}
