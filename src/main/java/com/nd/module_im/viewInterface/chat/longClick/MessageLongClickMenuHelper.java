/*
 * Shows a long-press menu for one chat message as a list dialog whose rows are the labels of the
 * given menu entries, in list order. When no multi-select controller is supplied, the first
 * MenuItemMore entry is removed from the caller's list before the labels are built, so row
 * positions and list indexes stay aligned. A tapped row looks up its entry by that index, hands it
 * the controller if it is a MenuItemMore, and runs its onClick with the context and message.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckController;

import java.util.Iterator;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MessageLongClickMenuHelper {

    /**
     * Returns null when the list is null or empty, or becomes empty after the removal; otherwise
     * it returns the dialog, which is already shown. The caller's itemList is changed in place.
     */
    public static MaterialDialog showLongClickMenus(final Context context,
                                                    final ISDPMessage message,
                                                    final List<IChatListLongClickMenu> itemList,
                                                    final MultiCheckController multiCheckCallback) {
        MaterialDialog dialog = null;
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
            final String[] items = getMenuItemLabels(context, itemList);
            dialog = new MaterialDialog.Builder(context)
                    .items(items)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog materialDialog,
                                                View view,
                                                int i,
                                                CharSequence charSequence) {
                            // Index i matches itemList only because the labels were built from
                            // this same list after the removal; changing the list while the dialog
                            // is open would misalign rows and entries.
                            IChatListLongClickMenu menu = itemList.get(i);
                            if (menu instanceof MenuItemMore) {
                                MenuItemMore menuMore = (MenuItemMore) menu;
                                menuMore.setMultiCallback(multiCheckCallback);
                            }
                            menu.onClick(context, message);
                        }
                    }).negativeText(R.string.im_chat_cancel).show();


            if (dialog != null) {
                View dialogView = dialog.getView();
                // The message is stored as the dialog view's tag so code holding that view can
                // read back which message the menu belongs to.
                dialogView.setTag(message);
            }


        }

        return dialog;
    }

    /**
     * Removes only the first MenuItemMore found; any later one stays in the list.
     */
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

    /**
     * Builds one label per entry in the same order, so label i belongs to entry i; for example,
     * entries [copy, more] give labels at index 0 and 1.
     */
    private static String[] getMenuItemLabels(Context context,
                                              List<? extends IChatListLongClickMenu> menuList) {
        int size = menuList.size();
        String[] options = new String[size];

        for (int i = 0; i < size; i++) {
            IChatListLongClickMenu menu = menuList.get(i);
            options[i] = menu.getLabel(context);
        }

        return options;
    }

}
