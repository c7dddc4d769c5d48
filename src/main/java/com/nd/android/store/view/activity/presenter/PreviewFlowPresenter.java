/*
 * Loads the trace of a self-pickup order for a PreviewFlowView. loadFlow locks the view's
 * progress, runs traceSelfTakeOrder in a background command, and unlocks progress on both the
 * success and the error path, so each lock is paired with an unlock.
 */
package com.nd.android.store.view.activity.presenter;

import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.view.activity.view.PreviewFlowView;
import com.nd.android.store.view.base.presenter.BasePresenter;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.order.OrderFlowList;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.command.CommandHandler;

public class PreviewFlowPresenter extends BasePresenter<PreviewFlowView> {

    public PreviewFlowPresenter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void loadFlow(final String orderId) {
        getView().lockProgress();
        CommandHandler.postCommand(new ContextCommand(getView().getActivity()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object perform() throws Exception {
                return fetchFlow();
            }

            public OrderFlowList fetchFlow() throws Exception {
                return ServiceFactory.INSTANCE.getOrdersService().traceSelfTakeOrder(orderId);
            }
        }, new ActivityCallback<OrderFlowList>(getView().getActivity()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void handleResult(OrderFlowList orderFlowList) {
                // The flow is shown before progress is unlocked.
                getView().showFlow(orderFlowList);
                getView().unLockProgress();
            }

            @Override
            public void handleError(Exception e) {
                // Here progress is unlocked before the failure is reported, the reverse of the
                // order used on success.
                getView().unLockProgress();
                getView().onFail(e);
            }
        });
    }
}
