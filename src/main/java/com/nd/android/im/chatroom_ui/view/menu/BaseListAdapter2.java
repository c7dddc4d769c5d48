/*
 * Keeps a typed item list behind a ListView-style BaseAdapter and leaves view creation to
 * subclasses. setItems replaces the contents, addItems appends and removeItem drops one entry, and
 * each of these refreshes the attached view. getCount and getItem read the same list, and release
 * empties it and drops the context.
 */
package com.nd.android.im.chatroom_ui.view.menu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.BaseAdapter;

import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据适配器
 * <p/>
 * 对外只需要调用setItems(); 就可以完成列表刷新
 * 如果还有扩展需求，覆盖getView()方法
 * <p/>
 * release()方法用于释放资源
 */
public abstract class BaseListAdapter2<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items = new ArrayList<>();

    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BaseListAdapter2(@NonNull Context context) {
        this.context = context;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * The elements are copied into the adapter's own list, so later edits to the caller's list are
     * not seen. A null or empty argument leaves the adapter empty but still refreshes the view.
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

    /**
     * Only the first equal element is removed, and the refresh runs even when nothing matched.
     */
    public void removeItem(T item) {
        this.items.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // Positions out of range, including any after release, give null instead of throwing.
        return position >= 0 && position < getCount() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    public void release() {
        if (items != null) {
            items.clear();
        }
        context = null;
    }
}
