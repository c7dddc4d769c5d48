/*
 * Summarizes one combine promotion as applied to the current cart selection: its id, sub-type,
 * discount or reduction, tier list and quota figures. Unlike the other module classes it has no
 * JSON annotations and is not Serializable, so it is filled through its setters. The one getter
 * with logic is isHasQuota, which derives its answer from remainQuota instead of reading the
 * hasQuota field.
 */
package com.nd.hy.android.elearning.paycomponent.module;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class ShoppingCartCombinePromotionInfo {
    private String combinePromotionId;      // 组合促销id
    // 组合促销实际组合的额度；      有配置为优惠卷额度则是优惠卷金额，
    // 满减优惠为满减金额，
    // 折扣优惠和阶梯优惠则为空，
    // 整集优惠则为整集优惠开始时间
    // 为勾选的所有商品总价，与当前选中的商品是否整集可以勾选无关
    private float quota;
    private float reduceAmount;             // 满M减N，N金额，折扣优惠为空
    private float remainQuota;              // 当前能够购买的数量
    /**
     * Written by setHasQuota but never read by isHasQuota, so setting it does not change what
     * isHasQuota returns.
     */
    private boolean hasQuota;               // 能否购买整集
    private int salesSubType;               // 优惠类型，参照SalesSubTypeEnum
    private float discount;                 // 折扣和阶梯优惠使用，满M享受N折。N折金额，0~10 例如 4.5折
    private String salesPromotionGroupId;   // 套餐id
    /**
     * Holds the exact list reference passed to the setter; each SalesConfig.Grads entry reports
     * its discount ×10 through its getter.
     */
    private List<SalesConfig.Grads> gradsList;       // 阶梯优惠列表配置
    private float selectedGoodsTotalPrice;  // 当前商品中可以组合的总价合

    public ShoppingCartCombinePromotionInfo(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public float getSelectedGoodsTotalPrice() {
        return selectedGoodsTotalPrice;
    }

    public void setSelectedGoodsTotalPrice(float selectedGoodsTotalPrice) {
        this.selectedGoodsTotalPrice = selectedGoodsTotalPrice;
    }

    public String getCombinePromotionId() {
        return combinePromotionId;
    }

    public void setCombinePromotionId(String combinePromotionId) {
        this.combinePromotionId = combinePromotionId;
    }
    public float getQuota() {
        return quota;
    }
    public void setQuota(float quota) {
        this.quota = quota;
    }

    public float getReduceAmount() {
        return reduceAmount;
    }

    public void setReduceAmount(float reduceAmount) {
        this.reduceAmount = reduceAmount;
    }

    public float getRemainQuota() {
        return remainQuota;
    }

    public void setRemainQuota(float remainQuota) {
        this.remainQuota = remainQuota;
    }

    /**
     * Returns true when remainQuota is 0 or below and false when it is positive. For example,
     * remainQuota 3 gives false and 0 gives true, and the untouched default 0 also gives true.
     */
    public boolean isHasQuota() {
        return remainQuota > 0 ? false : true;
    }

    public void setHasQuota(boolean hasQuota) {
        this.hasQuota = hasQuota;
    }

    public int getSalesSubType() {
        return salesSubType;
    }

    public void setSalesSubType(int salesSubType) {
        this.salesSubType = salesSubType;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public String getSalesPromotionGroupId() {
        return salesPromotionGroupId;
    }

    public void setSalesPromotionGroupId(String salesPromotionGroupId) {
        this.salesPromotionGroupId = salesPromotionGroupId;
    }

    public List<SalesConfig.Grads> getGradsList() {
        return gradsList;
    }

    public void setGradsList(List<SalesConfig.Grads> gradsList) {
        this.gradsList = gradsList;
    }
}
