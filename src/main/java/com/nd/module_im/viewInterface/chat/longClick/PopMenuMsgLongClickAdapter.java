/*
 * Shows a long-press menu for a chat message as a blurred pop-up at the given screen position,
 * with one item per menu entry showing its label and icon. It first removes the first MenuItemMore
 * entry from the caller's list when no multi-select controller is given. Each instance remembers
 * the last message and pop-up it showed, so callers can later ask which message the open menu
 * belongs to, check whether it is still showing, or dismiss it.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Dialog;
import android.content.Context;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckController;
import com.nd.module_popmenu.BlurPopMenu;
import com.nd.module_popmenu.model.PopMenuItem;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 弹窗设计的长按事件分发适配器类。
 */
public class PopMenuMsgLongClickAdapter {

    private ISDPMessage mMessage;
    private BlurPopMenu mBlurPopMenu;

    /**
     * Returns null for a null or empty list, or one left empty after the removal; otherwise it
     * returns the BlurPopMenu, already shown.
     */
    public Dialog showLongClickMenus(final Context context,
                                     final ISDPMessage message,
                                     final List<IChatListLongClickMenu> itemList,
                                     final MultiCheckController multiCheckCallback,
                                     int x, int y) {
        Dialog dialog = null;
        if (itemList == null || itemList.size() == 0) {
            return null;
        }

        ActivityUtil.hideSoftInput(context);

        if (multiCheckCallback == null) {
            removeMenuItemMore(itemList);
        }

        if (itemList.size() == 0) {
            dialog = null;
        } else {
            // The message and pop-up are replaced only when a menu is actually shown; an empty
            // list leaves the earlier ones in place.
            mMessage = message;
            mBlurPopMenu = new BlurPopMenu(context);

            List<PopMenuItem> menuItems = new ArrayList<>();
            for (final IChatListLongClickMenu chatListLongClickMenu : itemList) {
                // Each item's Runnable captures its own entry, so the click action stays tied to
                // that entry whatever its position; a MenuItemMore gets the controller just before
                // its onClick runs.
                menuItems.add(new PopMenuItem(chatListLongClickMenu.getLabel(context), chatListLongClickMenu.getIConResId(), new Runnable() {
                    @Override
                    public void run() {
                        if (chatListLongClickMenu instanceof MenuItemMore) {
                            MenuItemMore menuMore = (MenuItemMore) chatListLongClickMenu;
                            menuMore.setMultiCallback(multiCheckCallback);
                        }
                        chatListLongClickMenu.onClick(context, message);
                    }
                }));
            }

            mBlurPopMenu.bindMenuItems(menuItems);
            mBlurPopMenu.showWithBlur(StyleUtils.contextThemeWrapperToActivity(context), x, y);
            dialog = mBlurPopMenu;
        }

        return dialog;
    }

    public ISDPMessage getCurrRelationMsg() {
        return mMessage;
    }

    /**
     * Returns false before any menu has been shown.
     */
    public boolean isDialogShowing() {
        return mBlurPopMenu == null ? false : mBlurPopMenu.isShowing();
    }

    private static void removeMenuItemMore(List<IChatListLongClickMenu> list) {
        Iterator<IChatListLongClickMenu> iterator = list.iterator();
        while (iterator.hasNext()) {
            IChatListLongClickMenu item = iterator.next();
            if (item instanceof MenuItemMore) {
                iterator.remove();
                break;
            }
        }
    }

    public void dismissDialog() {
        if (mBlurPopMenu != null) {
            mBlurPopMenu.dismiss();
        }
    }
}
