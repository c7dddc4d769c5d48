package com.torsavio.chatroom.impl.im.interfac;

import android.text.Editable;

/**
 * 底部事件
 *
 */
public interface IHawkingLiveChatBottomEvent {

    /**
     * 当点击发送按钮
     * @param bottomBarMsg 输入框内容
     */
    void onSendClick(Editable bottomBarMsg);


}
