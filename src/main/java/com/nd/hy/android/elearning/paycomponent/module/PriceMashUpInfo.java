/*
 * Carries the merged price figures for one item: display strings for the single-SKU price and the
 * cart totals, plus two flags for which kinds of promotion apply. Accessors only store and return
 * values; no price is computed or checked here, so callers set each string and flag themselves.
 */
package com.nd.hy.android.elearning.paycomponent.module;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 类描述：商品融合信息（打折，会员等）
 */
public class PriceMashUpInfo implements Serializable {

    /**
     * The fixed serialVersionUID keeps serialized instances readable across compatible field
     * changes; it needs changing only when a change breaks that compatibility.
     */
    private static final long serialVersionUID = 196413357053463601L;
    private String displayAmount; // 单个SKU营销显示价格
    private String displaySinglePromotionAmount; // 购物车普通营销总价格
    private String displayVipMostPromotionAmount;// 购物车会员营销后总价格
    private boolean isJoinVipPromotion; // 是否参与会员营销
    private boolean isJoinCommonPromotion; // 是否参与普通营销

    public PriceMashUpInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getDisplayAmount() {
        return displayAmount;
    }

    public void setDisplayAmount(String displayAmount) {
        this.displayAmount = displayAmount;
    }

    public String getDisplaySinglePromotionAmount() {
        return displaySinglePromotionAmount;
    }

    public void setDisplaySinglePromotionAmount(String displaySinglePromotionAmount) {
        this.displaySinglePromotionAmount = displaySinglePromotionAmount;
    }

    public String getDisplayVipMostPromotionAmount() {
        return displayVipMostPromotionAmount;
    }

    public void setDisplayVipMostPromotionAmount(String displayVipMostPromotionAmount) {
        this.displayVipMostPromotionAmount = displayVipMostPromotionAmount;
    }

    /**
     * The accessors isJoinVipPromotion and setJoinVipPromotion name the bean property
     * joinVipPromotion, not the field name isJoinVipPromotion, which matters to reflection-based
     * mapping.
     */
    public boolean isJoinVipPromotion() {
        return isJoinVipPromotion;
    }

    public void setJoinVipPromotion(boolean joinVipPromotion) {
        isJoinVipPromotion = joinVipPromotion;
    }

    public boolean isJoinCommonPromotion() {
        return isJoinCommonPromotion;
    }

    /**
     * The same naming applies here: the bean property is joinCommonPromotion while the field keeps
     * its is prefix.
     */
    public void setJoinCommonPromotion(boolean joinCommonPromotion) {
        isJoinCommonPromotion = joinCommonPromotion;
    }
}
