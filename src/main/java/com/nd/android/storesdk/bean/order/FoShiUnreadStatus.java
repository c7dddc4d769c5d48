/*
 * Carries the "order_status" string array read by Jackson, alongside the fields inherited from
 * BaseListBean.
 */
package com.nd.android.storesdk.bean.order;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.common.BaseListBean;
import com.nd.sdp.imapp.fix.Hack;

public class FoShiUnreadStatus extends BaseListBean {

    @JsonProperty("order_status")
    private String[] mOrderStatus;

    public FoShiUnreadStatus() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the stored array itself, so writes into it change this object; it is null when
     * "order_status" is absent.
     */
    public String[] getmOrderStatus() {
        return mOrderStatus;
    }

    public void setmOrderStatus(String[] mOrderStatus) {
        this.mOrderStatus = mOrderStatus;
    }
}
