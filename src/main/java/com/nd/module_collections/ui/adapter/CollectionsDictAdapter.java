/*
 * Shows a list of Favorite records in a RecyclerView and turns clicks from each row holder into
 * callbacks and selection changes. Each row's view type comes from the DicCellLayoutConfig looked
 * up by the favorite's source. createItem maps that type to a NormalItem or DictStudentItem
 * holder, which gets the shared itemEventListener. bindItem then gives the holder the select-mode
 * flag, its selected state, the whole list, the keyword and the layout config. Selection state is
 * kept by the inherited SelectableAdapter methods; this class only switches the mode and toggles
 * single favorites. List and flag changes made here do not notify the RecyclerView, so callers
 * such as CollectionsDictWrapper issue the notify.
 */
package com.nd.module_collections.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.extend.dictionary.DicCellLayoutConfig;
import com.nd.module_collections.sdk.extend.dictionary.DictionaryHelper;
import com.nd.module_collections.ui.adapter.holder.BaseItem;
import com.nd.module_collections.ui.adapter.holder.DictStudentItem;
import com.nd.module_collections.ui.adapter.holder.NormalItem;
import com.nd.module_collections.ui.expose.DictCollectionsConstants;
import com.nd.module_collections.ui.utils.ToastUtils2;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏模块词典通用适配器
 *
 */
public class CollectionsDictAdapter extends SelectableAdapter implements DictCollectionsConstants {

    /**
     * One listener shared by every holder created in createItem. Holders call it, and it forwards
     * to itemClickListener or itemActionListener; when either of those is null, the call is
     * skipped.
     */
    private ItemEventListener itemEventListener = new ItemEventListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onItemClick(int position, View v) {
            if (itemActionListener != null) {
                itemActionListener.onItemViewClick(position, v);
            }
        }

        @Override
        public void onFavoriteClick(int position, View v, Favorite favorite) {
            if (itemActionListener != null) {
                itemActionListener.onFavoriteItemAction(position, v, favorite);
            }
        }

        /**
         * 非刷选模式点击内容区域
         * @param pos    位置
         * @param v      itemview
         * @param item   itemholder
         */
        @Override
        public void onContentClick(int pos, View v, BaseItem item) {
            //非刷选模式下
            if (!selectMode) {
                // Content taps are dropped in select mode, and also when no click listener is set;
                // selection toggling happens only through onCheckClick.
                if (itemClickListener != null) {
                    itemClickListener.onSimpleClick(pos, v);
                    return;
                }
            }
        }

        /**
         * 选择框点击事件
         * @param position   位置
         * @param v          itemview
         * @param item       itemholdr
         * @param favorite   favorite
         */
        @Override
        public void onCheckClick(int position, View v, BaseItem item, Favorite favorite) {

            // In select mode the check box toggles whether this favorite is in the selection;
            // outside select mode the tap is forwarded as an ordinary favorite click.
            if (selectMode) {
                boolean wasSelected = isSelected(favorite);
                if (wasSelected) {       //选中 => 未选中
                    unselect(favorite);
                } else {        //未选中 => 选中
                    // Only adding is capped. When the maximum is already reached, the toast is
                    // shown and the method returns before the holder or the action listener is
                    // touched, so the row keeps its unchecked look.
                    if (isMaxSelected()) {
                        ToastUtils2.showAppToast(R.string.collections_max_selected_count);
                        return;
                    }
                    select(favorite);
                }
                // The holder is updated directly with the new state instead of rebinding the row
                // through a notify call.
                item.setSelectedState(selectMode, !wasSelected);
                if (itemActionListener != null) {
                    // Passes the inherited isSelectActive value after each accepted toggle.
                    itemActionListener.onSelectModeChanged(isSelectActive());
                }
            } else {
                if (itemActionListener != null) {
                    Log.i("InnerItemClickListener", "POS = " + position);
                    itemActionListener.onFavoriteItemClick(position, v, favorite);
                }
            }
        }
    };

    /**
     * 获取配置
     * @param favorite   favorite
     * @return
     */
    private DicCellLayoutConfig getLayoutConfig(Favorite favorite) {
        // Looks the config up by favorite.source. A null favorite or an empty source yields null,
        // which getItemViewType turns into type 0.
        DicCellLayoutConfig layoutConfig = null;
        if (favorite != null && !TextUtils.isEmpty(favorite.source)) {
            String source = favorite.source;
            layoutConfig = DictionaryHelper.INSTANCE().getDicCellLayoutConfigFromMap(source);
        }
        return layoutConfig;
    }

    /**
     * 点击事件回调(非刷选模式下)
     */
    private ItemClickListener itemClickListener;

    /**
     * 内边事件回调
     */
    private ItemActionListener itemActionListener;

    /**
     * 设置recycleView类型 有搜索传搜索类型
     */
    private int itemViewType = 102;

    /**
     * 刷选模式状态
     */
    private boolean selectMode = false;
    /**
     * 设置是否显示复选按钮
     */
    private boolean showCheckBox = true;


    /**
     * 内据数据源
     */
    private List<Favorite> favorites;
    /**
     * Search keyword passed unchanged to every holder in bindItem; it stays null until setKeyword
     * is called.
     */
    private String keyword;

    private boolean autoSelect = true;

    /**
     * Starts with an empty list owned by this adapter. setFavorites only copies into it, so the
     * field never becomes null.
     */
    public CollectionsDictAdapter() {
        this.favorites = new ArrayList<>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Maps a view type from getItemViewType to a holder. Type 1 gets the second row layout with
     * DictStudentItem; 0, 2, 3 and any other value get the standard layout with NormalItem. For
     * example, a favorite without a config gives type 0 and a NormalItem.
     */
    public BaseItem createItem(ViewGroup parent, int viewType) {
        BaseItem holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
            case 2:
            case 3: {
                View v = inflater.inflate(R.layout.collections_dict_rv_item, parent, false);
                holder = new NormalItem(v);
                break;
            }
            case 1: {
                View v = inflater.inflate(R.layout.collections_dict_rv_item_2, parent, false);
                holder = new DictStudentItem(v);
                break;
            }
            default: {
                View v = inflater.inflate(R.layout.collections_dict_rv_item, parent, false);
                holder = new NormalItem(v);
                break;
            }
        }
        // Every holder reports its clicks through the same itemEventListener, so click routing
        // needs no per-holder state here.
        holder.bindListeners(itemEventListener);
        return holder;
    }

    /**
     * 设置数据格式类型
     * @param itemViewType  数据类型
     */
    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    /**
     * 用于设置点击事件监听
     * @param listener   监听
     */
    public void setActionListener(ItemActionListener listener) {
        this.itemActionListener = listener;
    }

    /**
     * 用户设置点击非刷选模式监听
     * @param listener
     */
    public void setClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * Assumes pos is within favorites; unlike getFavorite, it does no range check. The per-row
     * type is recomputed from the config so the holder knows which layout it was created for,
     * while itemViewType from setItemViewType is passed alongside it unchanged.
     */
    public void bindItem(BaseItem holder, int pos) {
        final Favorite favorite = favorites.get(pos);
        DicCellLayoutConfig layoutConfig = getLayoutConfig(favorite);
        holder.setPosition(pos);
        holder.setFavorite(favorite);
        int tempType = this.getItemViewType(pos);                   //获取实际类型
        holder.bind(selectMode, isSelected(favorite), itemViewType, favorites, showCheckBox, layoutConfig, keyword,tempType);
    }

    /**
     * 设置查询关键字
     * @param keyword
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * 设置数据源
     * @param favorites  数据源
     */
    public void setFavorites(List<Favorite> favorites) {
        // Copies the given items into the owned list, so later adds or removes on the caller's
        // list are not seen. A null argument leaves the list empty, and no notify is issued here.
        this.favorites.clear();
        if (favorites != null) {
            this.favorites.addAll(favorites);
        }
    }

    /**
     * 设置是否为刷选模式
     * @param selectMode  是否为刷选模式
     */
    public void setSelectMode(boolean selectMode) {
        // Switching mode in either direction drops the current selection, so a new select session
        // starts with nothing chosen; the RecyclerView is not notified here.
        this.selectMode = selectMode;
        clearSelection();
    }

    /**
     * 判断数据源是否为空
     * @return  布尔值
     */
    public boolean isEmpty() {
        return favorites == null || favorites.isEmpty();
    }

    /**
     * 获取指定postion下的Favorite
     * @param position  索引
     * @return          favorite
     */
    public Favorite getFavorite(int position) {
        // Negative or out-of-range positions return null instead of throwing. getItemViewType
        // relies on this: position 5 in a 5-item list gives null, and so type 0.
        if (favorites == null || favorites.isEmpty() || position < 0 || position >= favorites.size()) {
            return null;
        }
        return favorites.get(position);
    }

    /**
     * 设置复选框初始显示状态
     * @param showCheckBox  是否显示复选按钮
     */
    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    @Override
    public int getItemCount() {
        return favorites.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Computed from the favorite's source on every call, so the type follows whatever config
        // the helper's map holds at that moment.
        DicCellLayoutConfig layoutConfig = getLayoutConfig(getFavorite(position));
        return layoutConfig != null ? layoutConfig.getLayout() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns BaseItem holders built by
        // createItem.
        bindItem((BaseItem) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    /**
     * 点击事件回调(非刷选模式下)
     */
    public interface ItemClickListener {
        /**
         * 点击条目触发
         * @param position  当前条目的索引
         * @param v         当前条目的view
         */
        void onSimpleClick(int position, View v);
    }

    /**
     * 刷选模式的监听
     */
    public interface ItemActionListener {
        /**
         * item点击触发
         * @param position   当前条目的索引
         * @param v          当前条目的view
         */
        void onItemViewClick(int position, View v);

        /**
         * 选中框点击触发
         * @param position   当前条目的索引
         * @param v          当前条目的view
         * @param favorite   当前条目的数据
         */
        void onFavoriteItemClick(int position, View v, Favorite favorite);

        /**
         * 刷选模式改变触发
         * @param isSelectActive  当前条目状态
         */
        void onSelectModeChanged(boolean isSelectActive);

        /**
         * 收藏item触发
         * @param position   当前条目的索引
         * @param v          当前条目的view
         * @param favorite   当前条目的数据
         */
        void onFavoriteItemAction(int position, View v, Favorite favorite);
    }

    /**
     * 设置item相关事件的事件监听
     */
    public interface ItemEventListener {
        /**
         * 条目点击触发
         * @param position   当前条目的索引
         * @param v          当前条目的view
         */
        void onItemClick(int position, View v);

        /**
         * 收藏相关的点击事件监听
         * @param position   当前条目的索引
         * @param v          当前条目的view
         * @param favorite   当前条目的数据
         */
        void onFavoriteClick(int position, View v, Favorite favorite);

        /**
         * 内容区域点击事件
         * @param position   当前条目的索引
         * @param v          当前条目的view
         * @param item       当前条目的holder
         */
        void onContentClick(int position, View v, BaseItem item);

        /**
         * 选择框点击后事件
         * @param position   当前条目的索引
         * @param v          当前条目的view
         * @param item       当前条目的holder
         * @param favorite   当前条目的数据对象
         */
        void onCheckClick(int position, View v, BaseItem item, Favorite favorite);
    }
}
