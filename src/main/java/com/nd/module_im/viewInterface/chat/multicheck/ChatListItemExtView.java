package com.nd.module_im.viewInterface.chat.multicheck;

import android.view.View;

import com.nd.android.im.extend.interfaces.view.IChatListItemView;
import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;

import java.util.List;

/**
 * 消息详细view升级接口
 */
public interface ChatListItemExtView extends IChatListItemView{

    /**
     * 得到长按菜单
     * @param template 信息项长按菜单目录
     * @return 信息项长按菜单
     */
    List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate template);

    /**
     * 设置长按监听
     * @param longClickListener
     */
    void setLongClickListener(View.OnLongClickListener longClickListener);

    /**
     * 设置头像点击监听
     * @param listener
     */
    void setHeadClickListener(BaseChatItemViewHelper.HeadClickListener listener);

    /**
     * 设置头像或者名字长按监听
     * @param chatItemHeadLongClickListener
     */
    void setChatItemHeadLongClick(ChatItemHeadLongClickListener chatItemHeadLongClickListener);
}
