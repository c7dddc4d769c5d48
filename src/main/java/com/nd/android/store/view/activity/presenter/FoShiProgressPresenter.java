/*
 * Loads the feedback progress for one order and passes its items to a FoShiProgressView.
 * getFoShiOrderProgressInfo posts a background command that queries the order feedback list with a
 * filter on the order id. The callback then forwards the items to the view or logs the error.
 */
package com.nd.android.store.view.activity.presenter;

import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.view.activity.view.FoShiProgressView;
import com.nd.android.store.view.base.presenter.BasePresenter;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.order.OrderFeedbackList;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.command.CommandHandler;

public class FoShiProgressPresenter extends BasePresenter<FoShiProgressView> {
    public FoShiProgressPresenter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void getFoShiOrderProgressInfo(final String orderId) {
        CommandHandler.postCommand(
                new ContextCommand(getView().getActivity()) {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Object perform() throws Exception {
                        return fetchProgress();
                    }

                    public OrderFeedbackList fetchProgress() throws Exception {
                        // The id is joined into a filter expression; for orderId "42" the filter
                        // becomes "order_id eq 42".
                        String filter = "order_id eq " + orderId;
                        // The first two arguments are fixed at 0L and 20, so every call requests
                        // the same slice of the list and no paging state is kept.
                        return ServiceFactory.INSTANCE.getOrdersService().getOrderFeedbackList(0L, 20, filter);
                    }
                },
                new ActivityCallback<OrderFeedbackList>(getView().getActivity()) {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void handleResult(OrderFeedbackList orderFeedbackList) {
                        // Only the items reach the view. A failure is logged and the view is not
                        // told about it.
                        getView().refreshProgress(orderFeedbackList.getItems());
                    }

                    @Override
                    public void handleError(Exception e) {
                        Logger.e(FoShiProgressPresenter.class, e.getMessage());
                    }
                });
    }
}
