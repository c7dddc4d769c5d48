/*
 * Adapts the list it is given, the same instance the grid activity mutates and then notifies
 * about, to a RecyclerView. View types, holder creation, binding and recycling are all delegated
 * to the provider.
 */
package com.nd.module_im.im.chatImage.grid;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GridAdapter<T> extends RecyclerView.Adapter {

    /**
     * View types already reported, so the listener hears about each type only once per adapter.
     */
    private Set<Integer> registeredTypes = new HashSet<>();

    private List<T> items;

    private GridProvider<T> provider;

    private ViewTypeListener listener;

    public GridAdapter(List<T> items, GridProvider<T> provider, ViewTypeListener listener) {
        this.items = items;
        this.provider = provider;
        this.listener = listener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getItemViewType(int position) {
        T item = items.get(position);
        int viewType = provider.getViewType(item);

        // RecyclerView asks for a position's type before creating a holder for it, so the listener
        // can size the pool before the first holder of a new type exists.
        if (!registeredTypes.contains(viewType)) {
            registeredTypes.add(viewType);
            listener.onNewViewType(viewType);
        }

        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return provider.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = items.get(position);
        provider.bindViewHolder(holder, item);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        provider.recycle(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
