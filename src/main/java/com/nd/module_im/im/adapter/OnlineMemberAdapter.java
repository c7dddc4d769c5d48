/*
 * Lists login sessions as rows of the im_chat_item_multi_online layout, one OnlineDeviceViewHolder
 * per LoginDetailInfo. Binding hands each holder its item together with the offline listener, so
 * setOnlineListener only reaches rows bound after the call. A null list is shown as empty.
 */
package com.nd.module_im.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.coresdk.business.ip.LoginDetailInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.adapter.onlinedevice.OnlineDeviceViewHolder;

import java.util.List;

public class OnlineMemberAdapter<T extends OnlineDeviceViewHolder> extends RecyclerView.Adapter {

    private List<LoginDetailInfo> items;
    private Context context;
    private OnlineDeviceViewHolder.OfflineListener listener;

    public OnlineMemberAdapter(Context context, List<LoginDetailInfo> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * viewType is ignored; every row uses the same layout.
     */
    public OnlineDeviceViewHolder createOnlineViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.im_chat_item_multi_online, parent, false);
        return new OnlineDeviceViewHolder(root);
    }

    public void bindOnlineViewHolder(OnlineDeviceViewHolder holder, int position) {
        holder.bind(items.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnlineListener(OnlineDeviceViewHolder.OfflineListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        // The cast holds because onCreateViewHolder only ever creates OnlineDeviceViewHolder
        // instances.
        bindOnlineViewHolder((OnlineDeviceViewHolder) viewHolder, pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createOnlineViewHolder(parent, viewType);
    }

}
