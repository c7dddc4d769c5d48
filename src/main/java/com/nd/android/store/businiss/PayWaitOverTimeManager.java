/*
 * Tracks which order ids have been recorded as pay-wait-overtime, keeping an in-memory TreeSet
 * that mirrors rows stored through PayWaitOverTimeDao. init loads the stored rows in a posted
 * command and rebuilds the set in the success callback. insert writes one id through the DAO; only
 * on a true result does it add the id to the set and post an OrderListUpdateEvent.
 * isPayWaitOverTimeStatus reads the set directly, so before init's callback has run it knows only
 * ids added by insert.
 */
package com.nd.android.store.businiss;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.store.businiss.bean.PayWaitOverTime;
import com.nd.android.store.businiss.dao.PayWaitOverTimeDao;
import com.nd.android.store.communication.eventBus.OrderListUpdateEvent;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.List;
import java.util.TreeSet;

public class PayWaitOverTimeManager {
    private PayWaitOverTimeDao mDao;

    private PayWaitOverTimeManager() {
        mDao = new PayWaitOverTimeDao();
    }

    private static PayWaitOverTimeManager mPayWaitOverTimeManager;


    /**
     * Lazily creates the single instance, taking the class lock only while none exists yet.
     */
    public static PayWaitOverTimeManager instance() {
        if (mPayWaitOverTimeManager == null) {
            synchronized (PayWaitOverTimeManager.class) {
                if (mPayWaitOverTimeManager == null) {
                    mPayWaitOverTimeManager = new PayWaitOverTimeManager();
                }
            }
        }
        return mPayWaitOverTimeManager;
    }

    /**
     * Ordered, duplicate-free set of order ids; init replaces it as a whole rather than clearing
     * it.
     */
    private TreeSet<String> orderIds = new TreeSet<>();

    public void init() {
        OrderUtils.postCommandSafely(new RequestCommand() {

            @Override
            public Object execute() throws Exception {
                return queryList();
            }

            public List<PayWaitOverTime> queryList() throws Exception {
                return mDao.getPayWaitOverTimeList();
            }
        }, new CommandCallback() {

            @Override
            public void onSuccess(Object data) {
                updateOrderIds((List<PayWaitOverTime>) data);
            }

            public void updateOrderIds(List<PayWaitOverTime> data) {
                // A fresh set is built so that ids missing from the latest stored list do not
                // linger; rows sharing an id collapse into one entry.
                orderIds = new TreeSet<>();
                List<PayWaitOverTime> payWaitOverTimeList = mDao.getPayWaitOverTimeList();
                if (payWaitOverTimeList != null && !payWaitOverTimeList.isEmpty()) {
                    for (PayWaitOverTime payWaitOverTime : payWaitOverTimeList) {
                        orderIds.add(payWaitOverTime.getOrderId());
                    }
                }
            }

            @Override
            public void onFail(Exception exception) {
                // A failed load only logs, leaving the previous set in place.
                Logger.e(PayWaitOverTimeManager.class, exception.getMessage());
            }

        });
    }

    public void insert(final String orderId) {
        OrderUtils.postCommandSafely(new RequestCommand() {

            @Override
            public Object execute() throws Exception {
                return doInsert();
            }

            public Boolean doInsert() throws Exception {
                return mDao.insert(orderId);
            }

        }, new CommandCallback() {

            @Override
            public void onSuccess(Object data) {
                onInserted((Boolean) data);
            }

            public void onInserted(Boolean data) {
                // The event carries the code 9 and the order id; a false DAO result changes
                // nothing and posts nothing.
                if (data) {
                    orderIds.add(orderId);
                    EventBus.postEvent(OrderListUpdateEvent.class.getSimpleName(), new OrderListUpdateEvent(9, orderId));
                }
            }

            @Override
            public void onFail(Exception exception) {
                Logger.e(PayWaitOverTimeManager.class, exception.getMessage());
            }
        });

    }

    /**
     * True only when both conditions hold: an id in the set with any status other than WAIT_PAY
     * gives false, and so does a WAIT_PAY order whose id was never recorded.
     */
    public Boolean isPayWaitOverTimeStatus(ServiceConstants.ORDER_STATUS status, String orderId) {
        return status == ServiceConstants.ORDER_STATUS.WAIT_PAY && orderIds.contains(orderId);
    }

}
