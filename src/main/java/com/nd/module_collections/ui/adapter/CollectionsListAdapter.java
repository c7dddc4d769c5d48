package com.nd.module_collections.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_collections.sdk.bean.ContentType;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.widget.ListItem.ListItemAudio;
import com.nd.module_collections.ui.widget.ListItem.ListItemBase;
import com.nd.module_collections.ui.widget.ListItem.ListItemFile;
import com.nd.module_collections.ui.widget.ListItem.ListItemImage;
import com.nd.module_collections.ui.widget.ListItem.ListItemLink;
import com.nd.module_collections.ui.widget.ListItem.ListItemText;
import com.nd.module_collections.ui.widget.ListItem.ListItemVideo;

import java.util.List;

/**
 * 收藏列表：每类收藏一种行视图；点一行回调 {@link OnItemBindListener}（多选时切换选中，否则打开收藏），长按回调
 * {@link OnItemLongClickListener}
 */
public class CollectionsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private List<Favorite> mData;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemBindListener mOnItemBindListener;
    /** 多选模式 */
    public boolean multiSelectMode;

    public interface OnItemLongClickListener {
        void onItemLongClick(int position, View itemView);
    }

    public interface OnItemBindListener {
        void onItemBind(int position, View itemView);
    }

    public CollectionsListAdapter(Context context, List<Favorite> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setData(List<Favorite> data) {
        this.mData = data;
    }

    public List<Favorite> getData() {
        return mData;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    public void setOnItemBindListener(OnItemBindListener listener) {
        this.mOnItemBindListener = listener;
    }

    public void enterMultiSelectMode() {
        multiSelectMode = true;
        notifyDataSetChanged();
    }

    public void exitMultiSelectMode() {
        multiSelectMode = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ContentType.getTypeByString(mData.get(position).content_type).getValue();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListItemBase item;
        switch (ContentType.getType(viewType)) {
            case LINK:
                item = new ListItemLink(mContext);
                break;
            case FILE:
                item = new ListItemFile(mContext);
                break;
            case IMAGE:
                item = new ListItemImage(mContext);
                break;
            case AUDIO:
                item = new ListItemAudio(mContext);
                break;
            case VIDEO:
                item = new ListItemVideo(mContext);
                break;
            default:
                item = new ListItemText(mContext);
                break;
        }
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((ListItemBase) holder.itemView).setData(mData.get(position), position < getItemCount() - 1, multiSelectMode);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemBindListener != null) {
                    mOnItemBindListener.onItemBind(holder.getAdapterPosition(), v);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(holder.getAdapterPosition(), v);
                    return true;
                }
                return false;
            }
        });
    }
}
