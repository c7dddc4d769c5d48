/*
 * Holds the dragged attachment and its item id; RecyclerDragListener recognises drags by this type
 * of local state.
 */
package com.nd.android.weiboui;

import com.nd.android.weiboui.bean.AttachInfo;

public class DragState {
    private AttachInfo attachInfo;
    private int itemId;

    public DragState(AttachInfo mItem, int mItemId) {
        this.attachInfo = mItem;
        this.itemId = mItemId;
    }

    public AttachInfo getAttachInfo() {
        return attachInfo;
    }

    public int getItemId() {
        return itemId;
    }
}
