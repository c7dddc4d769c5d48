/*
 * Presenter contract for the group settings screen: loadDetail fetches the group detail,
 * optionally showing a loading indicator, and passes it to View2.showDetail; release detaches
 * everything.
 */
package com.nd.module_im.group.setting.presenter;

import android.content.Context;

import java.util.Map;

/**
 * 群聊设置P层
 */
public interface GroupSettingPresenter {

    /**
     * 加载群详情
     * @param showLoading
     *          是否显示加载动画
     */
    void loadDetail(boolean showLoading);

    /**
     * 释放资源
     */
    void release();

    /**
     * Callbacks the presenter drives; the implementation also uses getContext for its role lookup.
     */
    interface View2 {
        /**
         * 显示加载动画
         */
        void showLoading();

        /**
         * 隐藏加载动画
         */
        void hideLoading();

        /**
         * 显示群详情
         * @param detail
         *          群详情
         */
        void showDetail(Map<String, Object> detail);

        /**
         * 获取Context
         */
        Context getContext();

        /**
         * 本群已被移除
         */
        void onGroupRemoved();
    }
}
