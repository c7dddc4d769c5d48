/*
 * Serializable record of one goods item, the SKU chosen for it and how many to buy. All three
 * values are set through the constructor and can be changed later through the setters.
 */
package com.nd.android.store.view.bean;

import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 下单情况实体
 *
 */
public class GoodForOrderInfo implements Serializable {
    /**
     * A fixed serialVersionUID lets existing serialized order data still deserialize after
     * compatible edits to this class.
     */
    private static final long serialVersionUID = -215452964666584689L;
    private GoodsDetailInfo goodsDetailInfo;
    private SkuInfo skuInfo;
    /**
     * No range check is made, so zero or negative counts are stored as given.
     */
    private int toBuyNum;

    /**
     * This is the only constructor, so every instance starts with all three values supplied,
     * although null references are accepted.
     */
    public GoodForOrderInfo(GoodsDetailInfo goodsDetailInfo, SkuInfo skuInfo, int toBuyNum) {
        this.goodsDetailInfo = goodsDetailInfo;
        this.skuInfo = skuInfo;
        this.toBuyNum = toBuyNum;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GoodsDetailInfo getGoodsDetailInfo() {
        return goodsDetailInfo;
    }

    public void setGoodsDetailInfo(GoodsDetailInfo goodsDetailInfo) {
        this.goodsDetailInfo = goodsDetailInfo;
    }

    public SkuInfo getSkuInfo() {
        return skuInfo;
    }

    public void setSkuInfo(SkuInfo skuInfo) {
        this.skuInfo = skuInfo;
    }

    public int getToBuyNum() {
        return toBuyNum;
    }

    public void setToBuyNum(int toBuyNum) {
        this.toBuyNum = toBuyNum;
    }
}
