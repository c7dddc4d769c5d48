package com.nd.hy.android.elearning.paycomponent.constant;

/**
 * Component route URIs; a target component resolves each string exactly, so host and path must
 * match what that component registers.
 */
public interface CmpConstant {

    /**
     * view  购物车页面
     */
    String CMP_SHOPPING_CART = "cmp://com.nd.sdp.component.ele-pay-component/shoppingCart";
    /**
     * view  购物车页面
     * 带商品的参数 （跳转到购物车并选中某个商品）
     * eg. final String url = CMP_SHOPPING_CART_AFTER_BUY_NOW + "" + goodsId;
     */
    String CMP_SHOPPING_CART_AFTER_BUY_NOW = "cmp://com.nd.sdp.component.ele-pay-component/shoppingCart?skuId=";

    /**
     * view vip开通
     */
    String CMP_VIP_OPEN = "cmp://com.nd.pbl.vip-component/vipopen";
    /**
     * view vip升级
     */
    String CMP_VIP_UPGRADE = "cmp://com.nd.pbl.vip-component/vipupgrade";
}
