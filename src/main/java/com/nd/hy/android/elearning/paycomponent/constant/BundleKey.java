package com.nd.hy.android.elearning.paycomponent.constant;

/**
 * Keys for passing arguments between pay component screens; each value is the bundle key string,
 * so renaming one breaks readers that still use the old string.
 */
public interface BundleKey {
    /**
     * sku id key
     */
    String KEY_SKU_ID = "key_sku_id";
    /**
     * unit id key
     */
    String KEY_UNIT_ID = "key_unit_id";

    /**
     * Order keys share the "key_order_" prefix; values must stay distinct from every other key in
     * this interface.
     */
    String KEY_ORDER_ID = "key_order_id";
    String KEY_ORDER_TYPE = "key_order_type";
    String KEY_ORDER_INFO = "key_order_info";
    /**
     * 目标组件类型
     */
    String KEY_TARGET_HASH_COMDE = "key_target_hash_code";
    /**
     * 快速购买 数据挚营销id
     */
    String KEY_SALES_ID = "key_sales_id";

    /**
     * vip 跳转快速购买salesId
     */
    String SALES_ID = "salesId";

    /**
     * vip 跳转快速购买skuId
     */
    String SKU_ID = "skuId";
    /**
     * 是否显示返回按钮
     */
    String KEY_HEAD_BACK_SHOW = "key_head_back_show";
}
