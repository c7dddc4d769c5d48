package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

/**
 * 消息显示名称策略
 */
public enum  ShowNameStrategy {
    // 不显示
    none,
    // 仅显示名称
    name_only,
    // 显示名称+用户信息
    name_with_userinfo

}
