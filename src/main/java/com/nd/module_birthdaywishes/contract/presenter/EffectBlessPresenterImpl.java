/*
 * Pages a target user's effect blesses from the server, merges each bless's display texts with
 * locally stored blessings, and sends free or paid blesses to chat. fetchEffectBless appends each
 * page to the shared blessList, updates pageIndex and hasMore, and hands the whole accumulated
 * list to the view through the subscriber from newListSubscriber. A paid send checks the balance
 * first; startPayment then creates an order whose id is kept in pendingOrderId. The outcome
 * arrives later as a payment event on paymentReceiver, which either sends the pending bless or
 * resets the payment state.
 */
package com.nd.module_birthdaywishes.contract.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.commons.bus.EventReceiver;
import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.contract.EffectBlessPresenter;
import com.nd.module_birthdaywishes.db.operators.EffectBlessOperator;
import com.nd.module_birthdaywishes.model.BirthdayWishesEffectBlessing;
import com.nd.module_birthdaywishes.model.effect_bless.EffectBless;
import com.nd.module_birthdaywishes.model.effect_bless.RuleData;
import com.nd.module_birthdaywishes.model.effect_bless.resp.PaymentResult;
import com.nd.module_birthdaywishes.sdk.payment.PaymentHelper;
import com.nd.module_birthdaywishes.sdk.service.EffectBlessApi;
import com.nd.module_birthdaywishes.sdk.util.BlessingOrderComparator;
import com.nd.module_birthdaywishes.sdk.util.ErrorMessages;
import com.nd.module_birthdaywishes.sdk.util.ImUtil2;
import com.nd.module_birthdaywishes.sdk.util.ResourceParser;
import com.nd.module_birthdaywishes.sdk.util.RxUtil2;
import com.nd.module_birthdaywishes.view.utils.ToastUtil;
import com.nd.module_bless_msg_plugin.sdk.msg.helpers.IMMsgHelper;
import com.nd.module_bless_msg_plugin.sdk.msg.model.BlessInfo;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class EffectBlessPresenterImpl implements EffectBlessPresenter {

    private final EffectBlessView view;

    /**
     * Every page fetched since the last refresh, in arrival order; the same list object goes to
     * the view on each load, and loadBlessList replaces it with a new list rather than clearing
     * it.
     */
    private List<EffectBless> blessList;

    /**
     * Items requested per page; only a response of exactly this many items allows another page to
     * be requested.
     */
    private static int pageSize = 24;
    /**
     * 1 while a page request is in flight, 0 otherwise; loadMore does nothing unless it is 0.
     */
    private final AtomicInteger loadingState = new AtomicInteger(0);
    /**
     * Zero-based index of the next page to request; it advances only after a full page arrives.
     */
    private final AtomicInteger pageIndex = new AtomicInteger(0);
    /**
     * Whether loadMore may fetch again: set from whether the last successful page was full, and
     * reset to true on refresh.
     */
    private final AtomicBoolean hasMore = new AtomicBoolean(true);

    /**
     * Holds the payment order subscriptions so destroy can cancel them.
     */
    private CompositeSubscription subscriptions;
    /**
     * Subscriber of the most recent list request, kept so a refresh or destroy can cancel it.
     */
    private Subscriber loadSubscriber;

    /**
     * Read each time a page is fetched, so a change affects only later requests.
     */
    private String targetUid;

    /**
     * Order id and send arguments of the paid bless awaiting a payment result; onPaySuccess sends
     * with them, and onBalanceNotEnough and resetPayment clear them.
     */
    private String pendingOrderId;
    private String pendingUid;
    private String pendingTitle;
    private EffectBless pendingBless;

    /**
     * True while paymentReceiver is registered; stops startPayment from registering it twice and
     * resetPayment from unregistering it when it is not registered.
     */
    private boolean paymentListening = false;

    public EffectBlessPresenterImpl(EffectBlessView view) {
        this.view = view;
        this.blessList = new ArrayList<>();
        this.subscriptions = new CompositeSubscription();
    }

    /**
     * Restarts the list from page 0: cancels any in-flight load, marks loading and swaps in a new
     * empty blessList before fetching, so a cancelled request that still appends only reaches the
     * old list.
     */
    @Override
    public void loadBlessList() {
        unsubscribeLoad();
        loadingState.set(1);
        view.showPending();
        blessList = new ArrayList<>();
        resetPage();
        fetchEffectBless(blessList, pageSize).subscribe(newListSubscriber(true));
    }

    @Override
    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    /**
     * Reports success to the view as soon as IMMsgHelper.sendBlessMsg returns; an empty uid or a
     * null bless does nothing.
     */
    @Override
    public void sendBlessMessage(String uid, BlessInfo bless) {
        if (!TextUtils.isEmpty(uid) && bless != null) {
            IMMsgHelper.sendBlessMsg(uid, bless);
            if (view != null) {
                view.onBlessSendSuccessful(bless);
            }
        }
    }

    @Override
    public void sendEffectBless(final String uid, final String title, final EffectBless bless) {
        // uid, title, bless and a view context are all required; otherwise the call does nothing
        // and the send button is untouched.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(title) && bless != null && view != null && view.getContext() != null) {
            // The FREE path unlocks the button right after sending; the BUY path unlocks it only
            // in onBalanceNotEnough or resetPayment.
            view.lockBtnSend(true);
            final Context context = view.getContext();
            if ("FREE".equals(bless.getRule())) {
                // 免费特效直接发送
                sendBlessToChat(uid, title, bless);
                if (view != null) {
                    view.lockBtnSend(false);
                }
            } else if ("BUY".equals(bless.getRule())) {
                // 购买

                final RuleData rule = bless.getRule_data();
                // The currency picks the payment channel for both the balance query and the order.
                if (rule != null && !TextUtils.isEmpty(rule.getCurrency())) {

                    // Kept so onPaySuccess can send this bless once the payment event arrives.
                    pendingUid = uid;
                    pendingTitle = title;
                    pendingBless = bless;

                    if (view != null) {
                        view.showPaymentPending();
                    }

                    // The balance check is optional: a null observable or an error from the query
                    // goes straight to startPayment.
                    Observable<String> observable = PaymentHelper.getBalanceByChannel(rule.getCurrency());
                    if (observable != null) {
                        observable.subscribe(new Subscriber<String>() {

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                startPayment(context, uid, title, bless);
                            }

                            @Override
                            public void onNext(String response) {

                                // -1 marks a price or balance that is not an integer string.
                                int money = -1;
                                try {
                                    money = Integer.parseInt(rule.getPrice());
                                } catch (Exception e) {

                                }

                                int balance = -1;
                                try {
                                    balance = Integer.parseInt(response);
                                } catch (Exception e) {

                                }

                                // Payment is refused only when both values parsed and the balance
                                // is lower: price "10" with balance "5" calls onBalanceNotEnough,
                                // while balance "10" or an unparsable "abc" goes on to
                                // startPayment.
                                if(money != -1 && balance != -1 && balance < money) {


                                    onBalanceNotEnough(rule.getCurrency());
                                }else {
                                    startPayment(context, uid, title, bless);
                                }

                            }
                        });
                    } else {
                        startPayment(context, uid, title, bless);
                    }
                }
            }
        }
    }

    /**
     * Hands the view the first EffectBless whose Android dentry id equals the recalled
     * BlessInfo's; TextUtils.equals also matches two null ids. No match or a null argument does
     * nothing.
     */
    @Override
    public void recallBless(List<EffectBless> effectBlesses, BlessInfo bless) {
        if (effectBlesses != null && bless != null) {
            for (EffectBless effectBless : effectBlesses) {
                if (TextUtils.equals(effectBless.getAndroid_dentry_id(), bless.getAndroid_dentry_id())) {
                    view.dispatchRecallBless(effectBless);
                    break;
                }
            }
        }
    }

    /**
     * Copies display fields and both platforms' resource ids and sizes into a new BlessInfo,
     * turning sizes into strings with String.valueOf; a null bless yields null.
     */
    private BlessInfo buildBlessInfo(String title, EffectBless bless) {
        BlessInfo blessInfo = (bless == null) ? null : new BlessInfo();
        if (blessInfo != null) {
            blessInfo.setType(bless.getType());
            blessInfo.setHeader(bless.getDisplayName());
            blessInfo.setTitle(title);
            blessInfo.setThumb_img_dentry_id(bless.getThumb());
            blessInfo.setPreview_img_dentry_id(bless.getPreview());
            blessInfo.setAndroid_dentry_id(bless.getAndroid_dentry_id());
            blessInfo.setAndroid_resource_size(String.valueOf(bless.getAndroid_resource_size()));
            blessInfo.setIos_dentry_id(bless.getIos_dentry_id());
            blessInfo.setIos_resource_size(String.valueOf(bless.getIos_resource_size()));
        }
        return blessInfo;
    }

    /**
     * Fetches the next page into the existing blessList only when the last page was full and no
     * request is in flight; the view then gets the whole list with isRefresh false.
     */
    @Override
    public void loadMore() {
        if (hasMore.get() && loadingState.get() == 0) {
            loadingState.set(1);
            fetchEffectBless(blessList, pageSize).subscribe(newListSubscriber(false));
        }
    }

    /**
     * Cancels the current list request and every payment order subscription.
     */
    @Override
    public void destroy() {
        unsubscribeLoad();
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * Mode 0 sends only FREE blesses, mode 1 sends any rule, and other modes send nothing.
     * onBlessSendSuccessful receives the built info in every mode, including mode 0 after a paid
     * bless, when no message is sent here.
     */
    private void sendBlessToChat(String uid, String title, EffectBless bless) {
        if (view != null) {
            BlessInfo info = buildBlessInfo(title, bless);
            switch (view.getBlessMode()) {
                case 0: {
                    if ("FREE".equals(bless.getRule())) {
                        IMMsgHelper.sendBlessMsg(uid, info);
                    }
                }
                break;
                case 1: {
                    IMMsgHelper.sendBlessMsg(uid, info);
                }
                break;
                default:
                    break;
            }

            view.onBlessSendSuccessful(info);
        }
    }

    /**
     * Back to page 0 with more pages allowed; only loadBlessList calls it.
     */
    private void resetPage() {
        pageIndex.set(0);
        hasMore.set(true);
    }

    /**
     * Stores the new subscriber in loadSubscriber before returning it, so unsubscribeLoad cancels
     * whichever request started last.
     */
    private Subscriber newListSubscriber(final boolean isRefresh) {
        loadSubscriber = new Subscriber<LoadResult2>() {

            @Override
            public void onNext(LoadResult2 loadResult) {
                view.hidePending();
                if (loadResult != null) {
                    // The view's hasMore means the page was not empty: a 10-item page gives true
                    // here, yet loadMore stays blocked because the page was short of 24.
                    view.loadEffectBless(isRefresh, loadResult.blessList, loadResult.hasMore
                    );
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("Morgan", "getEffectBlessList error!!", e);
                view.hidePending();
                ToastUtil.show(view.getContext(), ErrorMessages.getErrorMessage(view.getContext(), e, R.string.birthdaywishes_get_blessing_fail));
                if (isRefresh) {
                    // Ends the loading state of the first page; paging stays open for a retry.
                    view.loadEffectBless(true, blessList, true);
                }
            }
        };
        return loadSubscriber;
    }

    private void unsubscribeLoad() {
        if (loadSubscriber != null) {
            loadSubscriber.unsubscribe();
            loadSubscriber = null;
        }
    }

    /**
     * Returns an Observable that, on subscription, requests page pageIndex of size items for
     * targetUid, appends it to accumulated, syncs each bless's display texts with local storage,
     * updates paging state and emits one LoadResult2. It runs on the schedulers
     * RxUtil2.applyIoMainSchedulers supplies.
     */
    private Observable<LoadResult2> fetchEffectBless(final List<EffectBless> accumulated, final int size) {
        return Observable.create(new Observable.OnSubscribe<LoadResult2>() {
            @Override
            public void call(Subscriber<? super LoadResult2> subscriber) {
                LoadResult2 loadResult = new LoadResult2();
                // The result carries the accumulated list itself, so the view receives every page
                // loaded so far.
                loadResult.blessList = accumulated;

                List<EffectBless> list = null;
                boolean isEnough = false;
                try {
                    // A ResourceException is passed to the subscriber and leaves paging state as is.
                    list = EffectBlessApi.getEffectBlessItems(targetUid, pageIndex.get(), size);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    if (!subscriber.isUnsubscribed()) {
                        // Clears the loading flag before reporting, so a later loadMore can retry
                        // the same page.
                        loadingState.set(0);
                        subscriber.onError(e);
                    }
                    return;
                }
                // Two measures: hasMore (local) is true when the page had any items and goes to
                // the view, while isEnough is true only for a full page and drives the presenter's
                // paging.
                boolean hasMore = false;
                // A null list leaves both false, so the page index stays put and loadMore is
                // blocked until a refresh.
                if (list != null) {
                    // 返回满页才继续翻页
                    isEnough = list.size() == size;
                    if (list.isEmpty()) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                        accumulated.addAll(list);
                    }

                    for (EffectBless bless : list) {
                        // Before the texts are saved again, deleteServerData is called with this
                        // bless id, the current uid and the same display texts.
                        EffectBlessOperator.deleteServerData(view.getComponentContext(), bless.getId(), ImUtil2.getCurrentUidString(), bless.getDisplayBlesses());
                        List<BirthdayWishesEffectBlessing> blessings = null;
                        if (bless.getDisplayBlesses() != null && !bless.getDisplayBlesses().isEmpty()) {
                            blessings = new ArrayList<BirthdayWishesEffectBlessing>();
                            for (String text : bless.getDisplayBlesses()) {
                                // Empty texts are skipped; a bless with no display texts passes
                                // null to saveBlessing.
                                if (!TextUtils.isEmpty(text)) {
                                    BirthdayWishesEffectBlessing blessing = new BirthdayWishesEffectBlessing();
                                    blessing.setUid(ImUtil2.getCurrentUidString());
                                    blessing.setParent(bless.getId());
                                    blessing.setType(bless.getType());
                                    blessing.setText(text);
                                    // The state is the four-letter string "null", not a null
                                    // reference.
                                    blessing.setState("null");
                                    // Each entry's order is looked up in local storage by bless
                                    // id, current uid and text.
                                    blessing.setOrder(EffectBlessOperator.getBlessOrder(view.getComponentContext(), bless.getId(), ImUtil2.getCurrentUidString(), text));
                                    blessings.add(blessing);
                                }
                            }

                        }
                        // The merged list saveBlessing returns becomes the bless's merge list,
                        // sorted by BlessingOrderComparator when it has items.
                        List<BirthdayWishesEffectBlessing> mergeList = EffectBlessOperator.saveBlessing(view.getComponentContext(), blessings, bless.getId(), ImUtil2.getCurrentUidString());
                        if (mergeList != null && !mergeList.isEmpty()) {
                            Collections.sort(mergeList, new BlessingOrderComparator());
                        }
                        bless.setMergeBless(mergeList);
                    }
                }

                // A cancelled request stops before paging state changes, though the page is
                // already appended to accumulated and saved locally.
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                EffectBlessPresenterImpl.this.hasMore.set(isEnough);

                loadResult.hasMore = hasMore;
                // With pageIndex 2 and 24 items the next request is page 3; 23 items leave it at 2
                // and hasMore false.
                if (isEnough) {
                    pageIndex.incrementAndGet();
                }

                subscriber.onNext(loadResult);
                loadingState.set(0);
                subscriber.onCompleted();
            }
        })
                .compose(RxUtil2.applyIoMainSchedulers());
    }

    /**
     * Creates a payment order and hands the response to the channel payment flow; the subscriber
     * below ignores every callback because the outcome arrives through paymentReceiver.
     */
    private void startPayment(final Context context, final String uid, final String title, final EffectBless bless) {
        if (context != null && bless != null && bless.getRule_data() != null) {

            // The receiver is registered before the order request starts, so it is listening when
            // the result event comes.
            if (!paymentListening) {
                PaymentHelper.registerPaymentReceiver(paymentReceiver);
                paymentListening = true;
            }

            Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) { //使用异步方式调起提交订单,建议放在异步线程中
                    try {
                        RuleData rule = bless.getRule_data();

                        BlessInfo info = buildBlessInfo(title, bless);
                        // The response is parsed to capture order_id into pendingOrderId, which
                        // paymentReceiver matches against, and is also passed raw to
                        // handleChannelPayment. An empty or unparsable response leaves
                        // pendingOrderId unchanged.
                        String response = EffectBlessApi.createPaymentOrder(uid, bless.getId(), info, rule.getCurrency());
                        if (!TextUtils.isEmpty(response)) {
                            PaymentResult result = ResourceParser.parseObject(response, PaymentResult.class);
                            if (result != null) {
                                pendingOrderId = result.getOrder_id();
                            }
                        }
                        Boolean payRet = PaymentHelper.handleChannelPayment(context, response, rule.getCurrency());
                        subscriber.onNext(payRet);
                    } catch (ResourceException e) {
                        subscriber.onError(e);
                    } finally {
                        subscriber.onCompleted();
                    }
                }
            }).compose(RxUtil2.applyIoMainSchedulers())
                    .subscribe(new Subscriber<Boolean>() {

                        @Override
                        public void onNext(Boolean response) {

                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }
                    });
            // Added so destroy cancels an order request still running.
            subscriptions.add(subscription);
        }
    }

    /**
     * Abandons a paid send before any order exists: clears the pending send, unlocks the button,
     * hides the payment indicator and passes the currency code to notifyBalanceNoEnough.
     */
    private void onBalanceNotEnough(String code) {
        pendingOrderId = null;
        pendingUid = null;
        pendingTitle = null;
        pendingBless = null;

        if(view != null) {
            view.lockBtnSend(false);
            view.hidePaymentPending();
            view.notifyBalanceNoEnough(code);
        }
    }

    /**
     * Sends with the pending values before resetPayment clears them; reversing the calls would
     * send a null uid, title and bless.
     */
    private void onPaySuccess() {
        sendBlessToChat(pendingUid, pendingTitle, pendingBless);
        resetPayment();
    }

    /**
     * A result for pendingOrderId maps PAY_SUCCESS, PAY_FAIL and PAY_CANCEL to their handlers, and
     * other codes for that order are ignored. A MapScriptable without string order_id and code, or
     * with another order id, counts as a failure; other payloads and event names are ignored.
     */
    private EventReceiver paymentReceiver = new EventReceiver() {
        @Override
        public void onEvent(String s, Object o) {

            if("event_nd_payment_result".equals(s)) {
                if(o instanceof MapScriptable) {
                    MapScriptable mapScriptable = ((MapScriptable) o);
                    if(mapScriptable.containsKey("order_id") && mapScriptable.get("order_id") instanceof String && mapScriptable.containsKey("code") && mapScriptable.get("code") instanceof String) {
                        String orderId = (String)mapScriptable.get("order_id");
                        String code = (String)mapScriptable.get("code");
                        // With pendingOrderId null, as after resetPayment, no order id matches, so
                        // every well-formed result takes the failure path.
                        if(orderId.equals(pendingOrderId)) {
                            if("PAYMENT/PAY_SUCCESS".equals(code)) {
                                onPaySuccess();
                            } else if("PAYMENT/PAY_FAIL".equals(code)) {
                                onPayFailed();
                            } else if("PAYMENT/PAY_CANCEL".equals(code)) {
                                onPayCancelled();
                            }
                        } else {
                            onPayFailed();
                        }
                    } else {
                        onPayFailed();
                    }
                }
            }
        }
    };

    /**
     * Shows the failure toast when a context is available, then resets the payment state.
     */
    private void onPayFailed() {
        if(view != null && view.getContext() != null) {
            ToastUtil.show(view.getContext(), R.string.birthdaywishes_effect_bless_payment_result_failure);
        }
        resetPayment();
    }

    /**
     * Same as onPayFailed but with the cancellation message.
     */
    private void onPayCancelled() {
        if(view != null && view.getContext() != null) {
            ToastUtil.show(view.getContext(), R.string.birthdaywishes_effect_bless_payment_result_cancel);
        }
        resetPayment();
    }

    /**
     * Ends a payment attempt: unregisters paymentReceiver if registered, clears the pending order
     * and send values, unlocks the send button and hides the payment indicator.
     */
    private void resetPayment() {
        if(paymentListening) {
            PaymentHelper.unregisterPaymentReceiver(paymentReceiver);
            paymentListening = false;
        }

        pendingOrderId = null;
        pendingUid = null;
        pendingTitle = null;
        pendingBless = null;

        if (view != null) {
            view.lockBtnSend(false);
            view.hidePaymentPending();
        }
    }

    /**
     * One load's output: the accumulated list and whether the page just fetched had items.
     */
    private class LoadResult2 {
        private List<EffectBless> blessList;
        private boolean hasMore = false;
    }

}
