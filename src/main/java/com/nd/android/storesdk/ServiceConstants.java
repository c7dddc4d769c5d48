package com.nd.android.storesdk;

/**
 * The shop's codes as the server sends them: an order's status, a goods item's type, a rebate's
 * type and an order's after-sale flag, with their lookups. An order status code the lookup does not
 * know is a closed order (its pages switch on it); another unknown code gives null.
 */
public final class ServiceConstants {

    /** Order status, by its code ("status eq 0" lists the orders waiting for payment). */
    public enum ORDER_STATUS {
        WAIT_PAY(0), WAIT_SEND(1), WAIT_RECEIVE(2), FINISH_RECEIVE(3), REFUND(4), CLOSED(5), CLOSE(6);

        private final int value;

        ORDER_STATUS(int value) {
            this.value = value;
        }
    }

    /** Goods type: real goods are delivered, virtual ones given. */
    public enum GOODS_TYPE {
        REAL, VIRTUAL
    }

    /** What a goods item gives back: experience or gold. */
    public enum REBATE_TYPE {
        EXP, GOLD
    }

    /** An order's after-sale state. */
    public enum AFTERSALE_FLAG {
        NONE, APPLYING, FINISHED
    }

    private ServiceConstants() {
    }

    public static ORDER_STATUS getOrderStatus(int value) {
        for (ORDER_STATUS status : ORDER_STATUS.values()) {
            if (status.value == value) {
                return status;
            }
        }
        return ORDER_STATUS.CLOSE;
    }

    public static int getOrderStatusValue(ORDER_STATUS status) {
        return status.value;
    }

    public static GOODS_TYPE getGoodsType(int value) {
        return value >= 0 && value < GOODS_TYPE.values().length ? GOODS_TYPE.values()[value] : null;
    }

    public static REBATE_TYPE getRebateType(String value) {
        for (REBATE_TYPE type : REBATE_TYPE.values()) {
            if (type.name().equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }

    public static AFTERSALE_FLAG getAftersaleFlag(int value) {
        return value >= 0 && value < AFTERSALE_FLAG.values().length ? AFTERSALE_FLAG.values()[value] : null;
    }
}
