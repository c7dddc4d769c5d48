package com.nd.module_im.psp.ui.chat;

import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;

/**
 * 按公众号类型处理的界面操作
 */
public interface PspAccountTypeView {
    /**
     * 设置当前的公众号类型
     * @param type 公众号类型
     */
    void setAccountType(OfficialAccountType type);

    /**
     * 刷新
     */
    void refresh();
}
