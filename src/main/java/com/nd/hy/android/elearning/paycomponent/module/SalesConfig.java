/*
 * Describes how a package promotion is priced: an amount type, an amount, a discount and an
 * optional list of tiered rules in the nested Grads class. Both SalesConfig and Grads keep the
 * discount exactly as set but return it multiplied by 10 from getDiscount. It is embedded in
 * PromotionSnapshotVo, PromotionStrategy and ShoppingCartCombinePromotions.
 */
package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

// 套餐配置详情
public class SalesConfig implements Serializable {
    private static final long serialVersionUID = -6082610689994081856L;
    @JsonProperty("amount_type")
    private String amountType;          // 金额类型，price单个定价  total总价
    @JsonProperty("amount")
    private float amount;
    @JsonProperty("discount")
    private float discount;   //折扣，0~10
    @JsonProperty("grads")
    private List<Grads> grads;   //阶梯优惠

    public SalesConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getAmountType() {
        return amountType;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    /**
     * Returns the stored value times 10, so a stored 0.45 gives 4.5. Passing that result back to
     * setDiscount stores 4.5, and the next call then returns 45.
     */
    public float getDiscount() {
        return discount * 10;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    /**
     * May be null when the JSON has no grads key; the same list is returned, not a copy.
     */
    public List<Grads> getGrads() {
        return grads;
    }

    public void setGrads(List<Grads> grads) {
        this.grads = grads;
    }

    //阶梯优惠
    public static class Grads implements Serializable {
        /**
         * Tier number; nothing here sorts grads by level, so list order is whatever was supplied.
         */
        @JsonProperty("level")
        private int level;         //等级，1 一等级，2 二等级
        @JsonProperty("amount")
        private float amount;        //满足多少钱
        @JsonProperty("reduce_amount")
        private float reduceAmount; // 满M减N，N金额
        @JsonProperty("discount")
        private float discount;   //折扣，0~10
        @JsonProperty("quota")
        private float quota; // 可享受全集的额度


        public Grads() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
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

        /**
         * Same ×10 scaling as SalesConfig.getDiscount: a tier stored with 0.8 reports 8.
         */
        public float getDiscount() {
            return discount * 10;
        }

        public void setDiscount(float discount) {
            this.discount = discount;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }
    }
}
