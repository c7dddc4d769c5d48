/*
 * Opens other components' pages by passing a fixed route string and the caller's context to
 * EleAppFactory.getInstance().goPage. The class holds no state: each method is a single call with
 * its own constant, so a new destination needs one constant plus one method of the same shape.
 */
package com.nd.sdp.android.module.mutual.util;

import android.content.Context;

import com.nd.hy.android.frame.EleAppFactory;

public class CmpLaunchUtil {

    /**
     * 常见问题Url
     */
    private static final String CMP_FAQ = "cmp://com.nd.sdp.component.elearning-act/select_course_intro";

    /**
     * 答疑Url
     */
    private static final String CMP_QA = "cmp://com.nd.sdp.component.ele-qa/qacenter";

    /**
     * 我的下载Url
     */
    private static final String CMP_DOWNLOAD = "cmp://com.nd.sdp.component.elearning-course/alldownloadlist";

    /**
     * 我的收藏跳转
     */
    private static final String CMP_ELE_COLLECTION = "cmp://com.nd.sdp.component.e101-collection/collection_list";

    /**
     * 我的学习页跳转
     */
    private static final String CMP_MINE = "cmp://com.nd.sdp.component.ele-my-study/mine";

    /**
     * 我的订阅跳转
     */
    private static final String CMP_SUBSCRIBE = "react://com.nd.sdp.component.ele-subscription/index";

    /**
     * 进入“我感兴趣的”页面
     */
    private static final String CMP_RECOMMEND_COURSE = "react://com.nd.sdp.component.e-recommend-course/my_interest?isNewUser=false";

    /**
     * 购物车跳转
     */
    private static final String CMP_SHOPPING_CART = "cmp://com.nd.sdp.component.ele-pay-component/shoppingCart";

    /**
     * 我的订单跳转
     */
    private static final String CMP_MY_ORDER = "cmp://com.nd.sdp.component.ele-pay-component/orderlistnew";

    /**
     * 搜索频道跳转
     */
    private static final String CMP_SEARCH_CHANNEL = "cmp://com.nd.sdp.component.elsearch.ele-search/search";

    /**
     * 搜索推荐页跳转
     */
    private static final String CMP_SEARCH_RECOMMEND = "cmp://com.nd.sdp.component.elsearch.ele-search/el_search?search_support=elearning";

    /**
     * The context is passed to goPage unchanged, with no null check here.
     */
    public static void goFaqPage(Context context) {
        EleAppFactory.getInstance().goPage(context, CMP_FAQ);
    }

    public static void goQaPage(Context context) {
        EleAppFactory.getInstance().goPage(context, CMP_QA);
    }

    public static void goDownloadPage(Context context) {
        EleAppFactory.getInstance().goPage(context, CMP_DOWNLOAD);
    }

    public static void goEleCollection(Context context) {
        EleAppFactory.getInstance().goPage(context, CMP_ELE_COLLECTION);
    }

    public static void goMyStudyMine(Context context) {
        EleAppFactory.getInstance().goPage(context, CMP_MINE);
    }

    public static void goSubscribe(Context context) {
        EleAppFactory.getInstance().goPage(context, CMP_SUBSCRIBE);
    }

    /**
     * The route carries a fixed query isNewUser=false, so every call opens the page with that same
     * value; no overload passes a different one.
     */
    public static void goMyInterest(Context context) {
        EleAppFactory.getInstance().goPage(context, CMP_RECOMMEND_COURSE);
    }

    public static void goShoppingCart(Context context) {
        EleAppFactory.getInstance().goPage(context, CMP_SHOPPING_CART);
    }

    public static void goMyOrder(Context context) {
        EleAppFactory.getInstance().goPage(context, CMP_MY_ORDER);
    }

    /**
     * This opens the plain search route. goSearchRecommend opens a different page (el_search) with
     * the query search_support=elearning.
     */
    public static void goSearchChannel(Context context) {
        EleAppFactory.getInstance().goPage(context, CMP_SEARCH_CHANNEL);
    }

    public static void goSearchRecommend(Context context) {
        EleAppFactory.getInstance().goPage(context, CMP_SEARCH_RECOMMEND);
    }
}
