/*
 * Describes a sales promotion group as received in JSON: its id, the sales it applies to, its type
 * codes, a display count and a list of PromotionStrategy entries. The nested converter lets DBFlow
 * store a whole List of groups in one String column and rebuild it later. Both directions delegate
 * to ConvertUtils, with SalesPromotionGroups given as the element class.
 */
package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.paycomponent.utils.ConvertUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.Serializable;
import java.util.List;

// 促销实体类
public class SalesPromotionGroups implements Serializable{

    private static final long serialVersionUID = -712234699891104051L;
    @JsonProperty("sales_promotion_group_id")
    private String salesPromotionGroupId;
    @JsonProperty("sales_id")
    private String salesId;      //该促销要用什么销售
    @JsonProperty("sales_type")
    private int salesType;
    @JsonProperty("sales_sub_type")
    private int salesSubType;      // 对应的促销子类型
    @JsonProperty("goods_promotion_count")
    private int goodsPromotionCount;     // 展示详情页的 “点击浏览”数量
    /**
     * May be null or empty when the group has no strategies; the getter returns this same list.
     */
    @JsonProperty("promotions")
    private List<PromotionStrategy> promotions;

    public SalesPromotionGroups() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    public String getSalesPromotionGroupId() {
        return salesPromotionGroupId;
    }

    public void setSalesPromotionGroupId(String salesPromotionGroupId) {
        this.salesPromotionGroupId = salesPromotionGroupId;
    }

    public String getSalesId() {
        return salesId;
    }

    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }

    public int getSalesType() {
        return salesType;
    }

    public void setSalesType(int salesType) {
        this.salesType = salesType;
    }

    public int getSalesSubType() {
        return salesSubType;
    }

    public void setSalesSubType(int salesSubType) {
        this.salesSubType = salesSubType;
    }

    public int getGoodsPromotionCount() {
        return goodsPromotionCount;
    }

    public void setGoodsPromotionCount(int goodsPromotionCount) {
        this.goodsPromotionCount = goodsPromotionCount;
    }

    public List<PromotionStrategy> getPromotions() {
        return promotions;
    }

    public void setPromotions(List<PromotionStrategy> promotions) {
        this.promotions = promotions;
    }

    /**
     * DBFlow TypeConverter with String on the database side and List<SalesPromotionGroups> on the
     * model side; each direction is a single ConvertUtils call.
     */
    public static class SalesPromotionGroupsConverter extends TypeConverter<String, List<SalesPromotionGroups>>{

        public SalesPromotionGroupsConverter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Turns the whole list into one String column value; the adapter in this document checks
         * for null before calling converters like this one.
         */
        @Override
        public String getDBValue(List<SalesPromotionGroups> model) {
            return ConvertUtils.getDBValue(model);
        }

        /**
         * Rebuilds the list from the stored String; the element class is passed explicitly because
         * the List's type argument is erased at run time.
         */
        @Override
        public List<SalesPromotionGroups> getModelValue(String data) {
            return ConvertUtils.getModelListValue(data,SalesPromotionGroups.class);
        }
    }
}
