/*
 * Hooks RecyclerDragListener calls to locate, swap, mark and look up the dragged attachment items.
 */
package com.nd.android.weiboui;

import com.nd.android.weiboui.bean.AttachInfo;

public interface ItemDragCallback {
    int findPosition(Object item);

    boolean canSwap(int fromPosition, int toPosition);

    void onDragTargetChanged(int position);

    void setDragItem(int position, int itemId);

    AttachInfo getAttachInfo(int position);
}
