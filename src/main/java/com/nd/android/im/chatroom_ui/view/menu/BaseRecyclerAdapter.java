/*
 * Keeps a typed item list for a RecyclerView. setItems replaces the contents, addItems appends,
 * and both refresh the whole view. getItemCount reads the size through getSize, so subclasses can
 * add extra rows on top of the item count.
 */
package com.nd.android.im.chatroom_ui.view.menu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected Context context;
    protected List<T> items = new ArrayList<>();

    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BaseRecyclerAdapter(@NonNull Context context) {
        this.context = context;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * The elements are copied in, and a null or empty argument just clears the list before the
     * refresh.
     */
    public void setItems(List<T> items) {
        this.items.clear();

        if (!ArrayUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        if (!ArrayUtils.isEmpty(items)) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return getSize();
    }

    public int getSize() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Context is null afterwards, so this belongs after the last view that needs it has been
     * created.
     */
    public void release() {
        context = null;
        if (items != null) {
            items.clear();
        }
    }

}
