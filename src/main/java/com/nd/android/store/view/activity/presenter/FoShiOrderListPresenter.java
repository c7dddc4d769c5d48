/*
 * Fetches two kinds of unread markers for the order list: order-status red dots for the tabs, and
 * per-order unread feedback. Each is loaded through its own background command against the orders
 * service, using the constant argument 1L. The feedback map is kept in mUnreadFeedbacks, so
 * updateUnreadFeedback can drop one order's entry locally and redraw the dots without another
 * request. Failures in both loads are only logged.
 */
package com.nd.android.store.view.activity.presenter;

import android.text.TextUtils;

import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.view.activity.view.FoShiOrderListView;
import com.nd.android.store.view.base.presenter.BasePresenter;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.order.FoShiUnreadStatus;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.command.CommandHandler;

import java.util.HashMap;

public class FoShiOrderListPresenter extends BasePresenter<FoShiOrderListView> {
    private static final String TAG = "FoShiOrderListPresenter";

    /**
     * Null until getFoShiUnReadFeedbacks succeeds. After that it is the same map object the view
     * received, so removals here also change the map the view was given.
     */
    private HashMap<String, String> mUnreadFeedbacks;

    public FoShiOrderListPresenter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void getFoShiUnreadStatus() {
        CommandHandler.postCommand(new ContextCommand(getView().getActivity()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object perform() throws Exception {
                return fetchUnreadStatus();
            }

            public FoShiUnreadStatus fetchUnreadStatus() throws Exception {
                return ServiceFactory.INSTANCE.getOrdersService().getFoShiUnreadStatus(1L);
            }
        }, new ActivityCallback<FoShiUnreadStatus>(getView().getActivity()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void handleResult(FoShiUnreadStatus foShiUnreadStatus) {
                // Skipped when the view is gone; otherwise the status array goes to
                // updateTabRedDot exactly as returned.
                if (getView() != null) {
                    String[] orderStatuss = foShiUnreadStatus.getmOrderStatus();
                    getView().updateTabRedDot(orderStatuss);
                }
            }

            @Override
            public void handleError(Exception e) {
                Logger.e(FoShiOrderListPresenter.class, e.getMessage());
                Logger.e(TAG, e.getMessage());
            }
        });
    }

    public void getFoShiUnReadFeedbacks() {
        CommandHandler.postCommand(new ContextCommand(getView().getActivity()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object perform() throws Exception {
                return fetchUnreadFeedbacks();
            }

            public HashMap<String, String> fetchUnreadFeedbacks() throws Exception {
                return ServiceFactory.INSTANCE.getOrdersService().getFoShiUnReadFeedbacks(1L);
            }
        }, new ActivityCallback<HashMap<String, String>>(getView().getActivity()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void handleResult(HashMap<String, String> stringStringHashMap) {
                if (getView() != null) {
                    // Stored only when the view exists, so a result that arrives after detach is
                    // neither kept nor shown.
                    mUnreadFeedbacks = stringStringHashMap;
                    ((FoShiOrderListView)getView()).updateRedDot(stringStringHashMap);
                }
            }

            @Override
            public void handleError(Exception e) {
                Logger.e(TAG, e.getMessage());
            }
        });
    }

    /**
     * Removes one order id from the cached map and redraws the dots. For example, with the map
     * {A:x, B:y} and orderId A, the view receives {B:y}.
     */
    public void updateUnreadFeedback(String orderId) {
        // A null or empty id does nothing. A missing key still triggers a redraw, and so does a
        // null map, in which case null is passed to updateRedDot.
        if (!TextUtils.isEmpty(orderId)) {
            if (mUnreadFeedbacks != null) {
                if (mUnreadFeedbacks.containsKey(orderId)) {
                    mUnreadFeedbacks.remove(orderId);
                }
            }

            if (getView() != null) {
                getView().updateRedDot(mUnreadFeedbacks);
            }
        }
    }
}
