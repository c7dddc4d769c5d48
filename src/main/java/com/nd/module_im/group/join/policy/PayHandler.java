/*
 * For a paid-join policy, asks for confirmation first. On OK, it fetches the group's extended info
 * and creates a join order on the IO scheduler, and zips the two into one MapScriptable. That map
 * holds the order's pay parameters and an order detail (avatar, amount, name, introduction) as
 * JSON, and it is fired as a payment event on the main thread. The view stays pending for the
 * whole request. A failed source, or a failure while building the map, reaches view.onError.
 */
package com.nd.module_im.group.join.policy;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.group.join.GroupJoiner;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.verifyStrategy.JoinOrderInfo;
import nd.sdp.android.im.sdk.group.verifyStrategy.OrderDetail;
import nd.sdp.android.im.sdk.group.verifyStrategy.param.impl.ParamInputNumber;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 收费加群策略者
 */
public class PayHandler extends BasePolicyHandler {

    /**
     * Emits the group's extension map once, or nothing when the subscriber has already
     * unsubscribed. A null map is passed on as it is and makes the zip function below fall into
     * its catch.
     */
    private Observable<Map<String,Object>> fetchGroupExt(final long groupId){
        return Observable.create(new Observable.OnSubscribe<Map<String, Object>>() {
            @Override
            public void call(Subscriber<? super Map<String, Object>> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    Map<String, Object> map = null;
                    try {
                        map = new Group(groupId).getGroupExtInfo();

                    } catch (ResourceException e) {
                        e.printStackTrace();
                        // The subscriber stops at onError, which ends the zip.
                        subscriber.onError(e);
                        return;
                    }
                    subscriber.onNext(map);
                    subscriber.onCompleted();
                }
            }
        });
    }

    private void startPayment(final Context context, final long groupId, final GroupJoiner.JoinView view) {
        view.pending();

        // zip pairs the first item of each source; since each source emits at most one item, the
        // combining function runs at most once.
        subscription = Observable.zip(fetchGroupExt(groupId), Observable.create(new Observable.OnSubscribe<JoinOrderInfo>() {
                    @Override
                    public void call(Subscriber<? super JoinOrderInfo> subscriber) {
                        try {
                            // The payment channel is fixed to this constant.
                            JoinOrderInfo info = _IMManager.instance.getMyGroups().createJoinOrder(String.valueOf(groupId), "CHANNEL_EMONEY");
                            subscriber.onNext(info);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                })
                , new Func2<Map<String, Object>, JoinOrderInfo, MapScriptable>() {
                    @Override
                    public MapScriptable call(Map<String, Object> stringObjectMap, JoinOrderInfo joinOrderInfo) {
                        // Any exception while building, such as a null map or a parameter of the
                        // wrong type, leaves this null instead of failing the stream;
                        // triggerPayment then turns the null into an error.
                        MapScriptable mapScriptable = null;
                        try {
                            OrderDetail orderdetail = new OrderDetail();
                            orderdetail.pic = AvatarManger.instance.getDisplayUri(EntityGroupType.GROUP, String.valueOf(groupId));
                            // The amount is the first policy parameter, cast to ParamInputNumber
                            // and turned into a string.
                            orderdetail.money = String.valueOf(((ParamInputNumber) policy.getParam().get(0)).getAmount());
                            // Expects "gname" and "introduction" to hold strings: an absent key
                            // gives a null name or description, and a non-string value fails the
                            // cast and lands in the catch.
                            orderdetail.name = (String) stringObjectMap.get("gname");
                            orderdetail.desc = (String) stringObjectMap.get("introduction");
                            mapScriptable = new MapScriptable();
                            mapScriptable.put("source_component_id", "com.nd.social.im");//消息来源
                            // Both the order info and the detail are serialized to JSON strings
                            // for the payment event.
                            mapScriptable.put("pay_params", ClientResourceUtils.turnObjectToJsonParams(joinOrderInfo.orderInfo));
                            mapScriptable.put("order_detail", ClientResourceUtils.turnObjectToJsonParams(orderdetail));

                        } catch (Exception e) {
                            e.printStackTrace();
                            mapScriptable = null;
                        }
                        return mapScriptable;
                    }
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MapScriptable>() {
                    @Override
                    public void onNext(MapScriptable mapScriptable) {
                        // Runs before onCompleted, so the payment event fires while the view is
                        // still pending.
                        triggerPayment(mapScriptable);
                    }

                    @Override
                    public void onCompleted() {
                        subscription = null;
                        view.clearPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Pending is cleared first, and then the error reaches the view.
                        subscription = null;
                        view.clearPending();
                        view.onError(e);
                    }

                    private void triggerPayment(MapScriptable mapScriptable) {
                        // A null map means building failed: the view gets an error here, and
                        // onCompleted still clears pending afterwards.
                        if (mapScriptable == null) {
                            //支付时，创建订单有异常
                            view.onError(new Exception("error in get groupinfo or orderinfo"));
                            return;
                        }
                        // Hands the map to the app framework under this event name; nothing here
                        // waits for the payment's outcome.
                        AppFactory.instance().triggerEvent(context, "payment_event_consume_pay_certificate", mapScriptable);
                    }
                });
    }

    /**
     * Holds the running zip request; either terminal callback clears it.
     */
    private Subscription subscription;

    @Override
    public void handle(final Context context, final long groupId, final GroupJoiner.JoinView view) {
        new MaterialDialog.Builder(context)
                .title(R.string.im_chat_join_policy_remind)
                .content(R.string.im_chat_join_request_need_pay)
                .negativeText(R.string.im_chat_cancel)
                .positiveText(R.string.im_chat_ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Nothing is fetched until OK is tapped; Cancel only closes the dialog.
                        startPayment(context, groupId, view);
                    }
                }).show();

    }

}
