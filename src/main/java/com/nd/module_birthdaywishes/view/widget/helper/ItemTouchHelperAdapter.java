package com.nd.module_birthdaywishes.view.widget.helper;

/**
 * ItemTouchHelper的适配器
 *
 */
public interface ItemTouchHelperAdapter {

    /**
     * 交换
     * 
     * @param fromPosition
     * @param toPosition
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * 删除
     * 
     * @param position
     */
    void onItemDismiss(int position);
}
