package com.nd.pbl.vipcomponent.upgrade.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The VIP open, upgrade or giving page (GET ${_url}/v0.1/vipmain/openVip, /upgrade, /giving): the
 * goods a user may buy, each a grade (vip), a way to reach it (method) and a plan (price and
 * duration), the payment channel key and the rules shown beside a method or a gift.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VipUpgradePageInfo implements Serializable {
    private String channel;
    private UpgradeItems upgrade_items;
    private List<DeductionRule> deduction_rule;
    private DeductionRule giving_rule;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public UpgradeItems getUpgradeItems() {
        return upgrade_items;
    }

    public void setUpgrade_items(UpgradeItems upgrade_items) {
        this.upgrade_items = upgrade_items;
    }

    public List<DeductionRule> getDeductionRule() {
        return deduction_rule;
    }

    public void setDeduction_rule(List<DeductionRule> deduction_rule) {
        this.deduction_rule = deduction_rule;
    }

    public DeductionRule getGivingRule() {
        return giving_rule;
    }

    public void setGiving_rule(DeductionRule giving_rule) {
        this.giving_rule = giving_rule;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UpgradeItems implements Serializable {
        private ArrayList<VipItem> vip_items;

        public ArrayList<VipItem> getVip_items() {
            return vip_items;
        }

        public void setVip_items(ArrayList<VipItem> vip_items) {
            this.vip_items = vip_items;
        }
    }

    /** One goods row; activated when it can be chosen with the current selection. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class VipItem implements Serializable {
        private VipItemVip vip;
        private VipItemMethod method;
        private VipItemPlan plan;
        private boolean activated;

        public VipItemVip getVip() {
            return vip;
        }

        public void setVip(VipItemVip vip) {
            this.vip = vip;
        }

        public VipItemMethod getMethod() {
            return method;
        }

        public void setMethod(VipItemMethod method) {
            this.method = method;
        }

        public VipItemPlan getPlan() {
            return plan;
        }

        public void setPlan(VipItemPlan plan) {
            this.plan = plan;
        }

        public boolean isActivated() {
            return activated;
        }

        public void setActivated(boolean activated) {
            this.activated = activated;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class VipItemVip implements Serializable {
        private String name;
        private String desc;
        private int count;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class VipItemMethod implements Serializable {
        private String name;
        private String method;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class VipItemPlan implements Serializable {
        private String name;
        private String plan_id;
        private String price;
        private String original_price;
        private String real_price;
        private String hint;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPlan_id() {
            return plan_id;
        }

        public void setPlan_id(String plan_id) {
            this.plan_id = plan_id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public void setOriginal_price(String original_price) {
            this.original_price = original_price;
        }

        public String getReal_price() {
            return real_price;
        }

        public void setReal_price(String real_price) {
            this.real_price = real_price;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }
    }

    /** A rule shown for an upgrade method (or for giving): a link text (hint) and the rule text. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DeductionRule implements Serializable {
        private String upgrade_method;
        private String hint;
        private String message;

        public String getUpgrade_method() {
            return upgrade_method;
        }

        public void setUpgrade_method(String upgrade_method) {
            this.upgrade_method = upgrade_method;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
