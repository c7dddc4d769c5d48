package com.nd.hy.android.elearning.mystudy.util;

public interface CmpLaunchUtil {
    /**
     * 订阅的变量
     */
    String CMP_SUBSCRIBE = "react://com.nd.sdp.component.ele-subscription/index";
    /**
     * 推荐课程的变量
     */
    String CMP_RECOMMEND_COURSE = "react://com.nd.sdp.component.e-recommend-course/my_interest?isNewUser=false";
    /**
     * faq的变量
     */
    String CMP_FAQ = "cmp://com.nd.sdp.component.elearning-act/select_course_intro";
    /**
     * 订单的变量
     */
    String CMP_MY_ORDER = "cmp://com.nd.sdp.component.ele-pay-component/orderlistnew";
    /**
     * 购物车的变量
     */
    String CMP_SHOPPING_CART = "cmp://com.nd.sdp.component.ele-pay-component/shoppingCart";

    /**
     * 问答的变量值
     */
    String CMP_QA = "cmp://com.nd.sdp.component.ele-qa/qacenter";
    /**
     * 收藏的变量值
     */
    String CMP_COLLECTION = "cmp://com.nd.sdp.component.e101-collection/collection_list";
    /**
     * 下载的变量值
     */
    String CMP_DOWNLOAD = "cmp://com.nd.sdp.component.elearning-course/alldownloadlist";
    /**
     * 我的主页的变量值
     */
    String CMP_MINE = "cmp://com.nd.sdp.component.ele-my-study/mine";
    /**
     * 搜索的变量值
     */
    String CMP_SEARCH="cmp://com.nd.sdp.component.elsearch.ele-search/el_search";
}
