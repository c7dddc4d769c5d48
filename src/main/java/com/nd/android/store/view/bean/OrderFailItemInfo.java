/*
 * Describes one goods item and SKU that failed at ordering, with a reason code from the ORDER_FAIL
 * constants, a voucher tag and the quantity requested. Unlike the order beans above, it doesn't
 * implement Serializable.
 */
package com.nd.android.store.view.bean;

import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.sdp.imapp.fix.Hack;

public class OrderFailItemInfo {
    /**
     * Reason codes stored in type: unknown is -1, and the specific reasons run from 1 to 5.
     */
    public static final int ORDER_FAIL_UNLNOWN = -1;
    public static final int ORDER_FAIL_SELL_OUT = 1;
    public static final int ORDER_FAIL_OFF_SHELF = 2;
    //消费券
    public static final int ORDER_FAIL_NOT_VOUCHER = 3;
    public static final int ORDER_FAIL_BUY_LIMIT = 4;
    public static final int ORDER_FAIL_NOT_ENOUGH = 5;

    private GoodsDetailInfo goodsDetailInfo;
    private SkuInfo skuInfo;
    private String voucherTag;
    /**
     * Holds one ORDER_FAIL value; it defaults to 0, which matches none of the constants until
     * setType is called.
     */
    private int type;
    private int mToBuyNum;

    public OrderFailItemInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public GoodsDetailInfo getGoodsDetailInfo() {
        return goodsDetailInfo;
    }

    public void setGoodsDetailInfo(GoodsDetailInfo goodsDetailInfo) {
        this.goodsDetailInfo = goodsDetailInfo;
    }

    public String getVoucherTag() {
        return voucherTag;
    }

    public void setVoucherTag(String voucherTag) {
        this.voucherTag = voucherTag;
    }

    public SkuInfo getSkuInfo() {
        return skuInfo;
    }

    public void setSkuInfo(SkuInfo skuInfo) {
        this.skuInfo = skuInfo;
    }

    public int getToBuyNum() {
        return mToBuyNum;
    }

    public void setToBuyNum(int toBuyNum) {
        mToBuyNum = toBuyNum;
    }
}
