/*
 * Loads one order's detail for a FoShiOrderDetailView and keeps the last result. Callers set the
 * order id, and optionally a privacy question and answer, before calling getOrderDetailInfo, which
 * shows loading and posts a background command. When both privacy fields are non-empty, the
 * command verifies them through the privacy service, which returns the detail; otherwise it reads
 * the detail directly. On success the detail is stored for getFoShiOrderDetail, shown, and
 * announced on the EventBus with the order id.
 */
package com.nd.android.store.view.activity.presenter;

import android.text.TextUtils;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.view.activity.view.FoShiOrderDetailView;
import com.nd.android.store.view.base.presenter.BasePresenter;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.order.FoShiOrderDetail;
import com.nd.android.storesdk.bean.order.OrderPrivacy;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.command.CommandHandler;

public class FoShiOrderDetailPresenter extends BasePresenter<FoShiOrderDetailView> {

    /**
     * Must be set through setOrderId before getOrderDetailInfo; the command reads it when perform
     * runs, not when the command is posted.
     */
    private String mOrderId;
    private FoShiOrderDetail mFoShiOrderDetail;
    /**
     * Both privacy fields must be non-empty to take the verification path. If either one is empty,
     * the plain detail request is used instead.
     */
    private String mPrivacyQues;
    private String mPrivacyAnswer;

    public FoShiOrderDetailPresenter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void getOrderDetailInfo() {
        getView().loading();
        CommandHandler.postCommand(new ContextCommand(getView().getActivity()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object perform() throws Exception {
                return fetchOrderDetail();
            }

            public FoShiOrderDetail fetchOrderDetail() throws Exception {
                if (!TextUtils.isEmpty(mPrivacyQues) && !TextUtils.isEmpty(mPrivacyAnswer)) {
                    OrderPrivacy orderPrivacy = new OrderPrivacy();
                    orderPrivacy.setSecretQues(mPrivacyQues);
                    orderPrivacy.setQuesAnswer(mPrivacyAnswer);
                    return ServiceFactory.INSTANCE.getOrderPrivacyService().verifyOrderPrivacy(orderPrivacy, mOrderId);
                } else {
                    return ServiceFactory.INSTANCE.getOrdersService().getFoShiOrderDetail(mOrderId);
                }
            }
        }, new ActivityCallback<FoShiOrderDetail>(getView().getActivity()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void handleResult(FoShiOrderDetail foShiOrderDetail) {
                // Results that arrive after the view detached are dropped, leaving
                // mFoShiOrderDetail unchanged.
                if (!isViewAttached()) {
                    return;
                }
                mFoShiOrderDetail = foShiOrderDetail;
                getView().hideLoading();
                getView().initOrderInfo(mFoShiOrderDetail);
                // Posted only after the view has been filled, with the order id as payload so
                // listeners can tell which order loaded.
                EventBus.postEvent("foshi_detail_load_success", mOrderId);
            }

            @Override
            public void handleError(Exception e) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading();
                // Every exception, whatever its cause, is reported with the same
                // network-unavailable string.
                getView().toast(R.string.store_network_unavailable);
            }
        });
    }

    public void setOrderId(String orderId) {
        this.mOrderId = orderId;
    }

    public void setPrivacyQues(String ques) {
        this.mPrivacyQues = ques;
    }

    public void setPrivacyAnswer(String answer) {
        this.mPrivacyAnswer = answer;
    }

    /**
     * Null until the first successful load.
     */
    public FoShiOrderDetail getFoShiOrderDetail() {
        return this.mFoShiOrderDetail;
    }
}
