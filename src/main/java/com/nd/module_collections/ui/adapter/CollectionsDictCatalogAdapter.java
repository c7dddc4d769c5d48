/*
 * Lists catalogs in a RecyclerView, with an extra trailing row for creating a new catalog that
 * appears only when no mode is active. Three flags change the rows. Multi-select shows check boxes
 * and rename links and hides level-1 catalogs; move mode lets one row be marked as target in
 * moveTargetPosition; pick mode removes icons. Multi-select choices are stored on each Catalog
 * through setSelect. The click handlers attached in CatalogHolder.bind read and change these flags
 * and the shared catalogs list, then report through CatalogActionListener. setMoveMode and
 * setPickMode do not notify, and a holder reads them for its background only in its constructor.
 */
package com.nd.module_collections.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Catalog;
import com.nd.module_collections.ui.utils.ToastUtils2;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录适配
 *
 */
public class CollectionsDictCatalogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private CatalogActionListener actionListener;
    private List<Catalog> catalogs;
    private final Context context;
    private boolean multiSelectMode = false;
    private boolean moveMode = false;
    /**
     *  选择模式
     */
    private boolean pickMode = false;
    /**
     * Index into catalogs of the row chosen as move target, or -1 for none; only the move-mode
     * click handlers set or clear it.
     */
    private int moveTargetPosition = -1;

    public CollectionsDictCatalogAdapter(Context context) {
        this.context = context;
        this.catalogs = new ArrayList<>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Ignores null and any catalog whose id matches one already in the list. Otherwise it inserts
     * the catalog at index 0 so it shows as the first row.
     */
    public void addCatalog(Catalog catalog) {
        if (catalog != null) {
            for (Catalog nowCatalog : this.catalogs) {
                if (TextUtils.equals(nowCatalog.getCatalog_id(), catalog.getCatalog_id())) {
                    return;
                }
            }
            this.catalogs.add(0, catalog);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置回调
     * @param actionListener  回调
     */
    public void setActionListener(CatalogActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * 设置目录数据
     * @param catalogs  数据源
     */
    public void setCatalogs(List<Catalog> catalogs) {
        // Copies the given catalogs into the owned list; null just clears it.
        this.catalogs.clear();
        if (catalogs != null) {
            this.catalogs.addAll(catalogs);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置是否为多选模式
     * @param multiSelectMode  当前状态
     */
    public void setMultiSelectMode(boolean multiSelectMode) {
        this.multiSelectMode = multiSelectMode;
        // Leaving multi-select resets every catalog's select flag, so getSelectedCatalogIds
        // returns an empty list afterwards. Entering multi-select keeps any existing flags.
        if (!multiSelectMode) {
            for (Catalog catalog : this.catalogs) {
                catalog.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 判断当前是否为多选模式
     * @return   布尔值
     */
    public boolean isMultiSelectMode() {
        return this.multiSelectMode;
    }

    /**
     * 修改catalog
     * @param catalog  catalog
     */
    public void updateCatalog(Catalog catalog) {
        // Only the name of the first catalog with the same id is copied. catalog must be non-null,
        // and the list is redrawn even when no id matches.
        for (Catalog nc : this.catalogs) {
            if (TextUtils.equals(nc.getCatalog_id(), catalog.getCatalog_id())) {
                nc.setName(catalog.getName());
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 删除catalog
     * @param catalogIds ids
     */
    public void removeCatalogs(List<String> catalogIds) {
        // Null or empty input changes nothing and sends no notify.
        if (catalogIds != null && catalogIds.size() != 0) {
            List<Catalog> removeCatalogs = new ArrayList<>();

            // Matches are collected first and removed after the loops, so the list is not modified
            // while it is being iterated. For each id, only the first catalog with that id is
            // taken.
            for (String catalogId : catalogIds) {
                for (Catalog catalog : this.catalogs) {
                    if (TextUtils.equals(catalog.getCatalog_id(), catalogId)) {
                        removeCatalogs.add(catalog);
                        break;
                    }
                }
            }

            this.catalogs.removeAll(removeCatalogs);

            notifyDataSetChanged();
        }
    }

    /**
     * 设置是否显示移动
     * @param showMoveMode
     */
    public void setMoveMode(boolean showMoveMode) {
        this.moveMode = showMoveMode;
    }

    /**
     * 是否包含Root分组
     * @return
     */
    public boolean hasRootCatalog() {
        // True when any catalog has level 0; an empty list gives false.
        if (this.catalogs.size() > 0) {
            for (Catalog catalog : this.catalogs) {
                if (catalog.getLevel() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取多选选中的Catalog的ID
     */
    public List<String> getSelectedCatalogIds() {
        // Reads the select flag kept on each Catalog, in list order. The click handlers use the
        // size of this list to enforce the limit of 20.
        List<String> selectedCatalogIds = new ArrayList<>();
        if (this.catalogs.size() > 0) {
            for (Catalog catalog : this.catalogs) {
                if (catalog.isSelect()) {
                    selectedCatalogIds.add(catalog.getCatalog_id());
                }
            }
        }
        return selectedCatalogIds;
    }

    public void setPickMode(boolean pickMode) {
        this.pickMode = pickMode;
    }

    public Catalog getMoveTarget() {
        // -1 or an index past the end gives null; for example, target 3 with three catalogs left
        // returns null.
        if (this.moveTargetPosition != -1 && this.catalogs.size() > this.moveTargetPosition) {
            return this.catalogs.get(this.moveTargetPosition);
        }
        return null;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made by the caller alter the rows
     * without a notify.
     */
    public List<Catalog> getCatalogs() {
        return catalogs;
    }

    @Override
    public int getItemCount() {
        // Each mode hides the trailing new-catalog row. Only with all three flags off does the
        // count include it; for example, 4 catalogs give 5 rows.
        if (multiSelectMode) {
            return catalogs.size();
        }

        if (moveMode) {
            return catalogs.size();
        }

        if (pickMode) {
            return catalogs.size();
        }

        return catalogs.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The row whose index equals the catalog count is the new-catalog row, and it exists only
        // when getItemCount added that extra row. With 4 catalogs, that is position 4.
        if (position == catalogs.size()) {
            return ViewType.VIEW_TYPE_NEW_CATALOG;
        } else {
            return ViewType.VIEW_TYPE_CATALOG;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CatalogHolder) {
            CatalogHolder catalogHolder = (CatalogHolder) holder;
            catalogHolder.bind(position);
        } else if (holder instanceof NewCatalogHolder) {
            NewCatalogHolder newCatalogHolder = (NewCatalogHolder) holder;
            newCatalogHolder.bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two types from getItemViewType are handled; any other value leaves viewHolder
        // null.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == ViewType.VIEW_TYPE_CATALOG) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collections_dict_item_catalog, parent, false);
            viewHolder = new CatalogHolder(view);
        }

        if (viewType == ViewType.VIEW_TYPE_NEW_CATALOG) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collections_dict_item_new_catalog, parent, false);
            viewHolder = new NewCatalogHolder(view);
        }

        return viewHolder;
    }

    class NewCatalogHolder extends RecyclerView.ViewHolder {

        final LinearLayout newCatalogLayout;

        public NewCatalogHolder(View itemView) {
            super(itemView);
            newCatalogLayout = (LinearLayout) itemView.findViewById(R.id.ll_new_catalog);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void bind(int position) {
            // The click listener is set again on every bind; the position argument is not read.
            newCatalogLayout.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onNewCatalogClick();
                    }
                }
            });
        }
    }

    class CatalogHolder extends RecyclerView.ViewHolder {

        final RelativeLayout contentLayout;
        final CheckBox checkBox;
        final ImageView icon;
        final TextView titleView;
        final ImageView newTipIcon;
        final TextView countView;
        final TextView renameView;

        public CatalogHolder(View itemView) {
            super(itemView);
            this.contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_content);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.cb_edit);
            this.icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_title);
            this.newTipIcon = (ImageView) itemView.findViewById(R.id.iv_new_tip);
            this.countView = (TextView) itemView.findViewById(R.id.tv_count);
            this.renameView = (TextView) itemView.findViewById(R.id.tv_rename);

            // The background depends on moveMode and pickMode at creation time only, so a holder
            // reused after those flags change keeps its earlier background.
            if (moveMode || pickMode) {
                this.contentLayout.setBackgroundResource(R.drawable.collections_dict_rv_item_catalog_select_bg);
            } else {
                this.contentLayout.setBackgroundResource(R.drawable.collections_dict_rv_item_bg);
            }
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void bind(final int position) {
            final Catalog catalog = catalogs.get(position);
            // Row state is chosen in order. Move mode comes first: a move-style check box that is
            // checked only on the target row, with no count or rename. Next is multi-select for
            // catalogs not at level 1: a multi check box that mirrors the select flag, with rename
            // shown. Otherwise only the count is shown.
            if (moveMode) {
                this.checkBox.setVisibility(View.VISIBLE);
                this.checkBox.setButtonDrawable(R.drawable.collections_dict_selector_btn_move_select);
                this.checkBox.setChecked(moveTargetPosition == position);
                this.renameView.setVisibility(View.GONE);
                this.countView.setVisibility(View.GONE);
            } else {
                if (multiSelectMode && catalog.getLevel() != 1) {
                    this.checkBox.setVisibility(View.VISIBLE);
                    this.checkBox.setButtonDrawable(R.drawable.collections_dict_selector_btn_multi);
                    this.checkBox.setChecked(catalog.isSelect());
                    this.renameView.setVisibility(View.VISIBLE);
                    this.countView.setVisibility(View.GONE);
                } else {
                    this.checkBox.setVisibility(View.GONE);
                    this.renameView.setVisibility(View.GONE);
                    this.countView.setVisibility(View.VISIBLE);
                }
            }

            // In multi-select, level-1 catalogs are collapsed to zero size, so they can be neither
            // selected nor renamed there.
            setItemVisible(!(multiSelectMode && catalog.getLevel() == 1));

            this.titleView.setText(catalog.getName());
            this.countView.setText(String.valueOf(catalog.getSize()));
            this.icon.setVisibility((pickMode || moveMode) ? View.GONE : View.VISIBLE);
            // The new-content tip shows only outside pick and move mode, and only when the catalog
            // reports new content.
            this.newTipIcon.setVisibility(!((pickMode || moveMode) || !catalog.isExistNew()) ? View.VISIBLE : View.GONE);

            // Level-1 catalogs get the default-favorites icon; all others get the generic
            // favorites icon.
            if (catalog.getLevel() == 1) {
                this.icon.setImageResource(R.drawable.collections_dict_icon_default_fav);
            } else {
                this.icon.setImageResource(R.drawable.collections_dict_icon_favorites);
            }

            // Listeners are replaced on every bind and capture this bind's position and catalog.
            itemView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    if (moveMode) {
                        // Tapping the current target again clears it to -1; tapping another row
                        // moves the target there. The full notify redraws both the old and the new
                        // target rows, so only one check box stays checked.
                        if (moveTargetPosition != position) {
                            moveTargetPosition = position;
                        } else {
                            moveTargetPosition = -1;
                        }
                        if (actionListener != null) {
                            actionListener.onMoveTargetChanged();
                        }
                        notifyDataSetChanged();
                    } else if (multiSelectMode) {
                        // At most 20 catalogs can be selected. With 20 already chosen, tapping an
                        // unchecked row is refused with a toast, while tapping a checked row still
                        // unchecks it.
                        if (getSelectedCatalogIds().size() >= 20 && !checkBox.isChecked()) {
                            checkBox.setChecked(false);
                            ToastUtils2.showAppToast(R.string.collections_dict_catalog_select_multi_action_tip);
                        } else {
                            checkBox.setChecked(!checkBox.isChecked());
                            catalog.setSelect(checkBox.isChecked());
                            if (actionListener != null) {
                                actionListener.onMultiSelectionChanged();
                            }
                        }
                    } else {
                        // A normal tap forwards the catalog; the redraw happens only when a
                        // listener is set.
                        if (actionListener != null) {
                            actionListener.onCatalogClick(catalogs.get(position));
                            notifyDataSetChanged();
                        }
                    }
                }
            });

            this.checkBox.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // The CheckBox has already flipped its checked state when onClick runs, so
                    // cb.isChecked() is the new state.
                    CheckBox cb = (CheckBox) v;
                    if (moveMode) {
                        if (cb.isChecked()) {
                            moveTargetPosition = position;
                        } else {
                            moveTargetPosition = -1;
                        }
                        if (actionListener != null) {
                            actionListener.onMoveTargetChanged();
                        }
                        notifyDataSetChanged();
                    }
                    if (multiSelectMode) {
                        // The limit counts flags before this row's flag is updated. With 20
                        // selected, checking a 21st is reverted and a toast shown; with 19
                        // selected, the 20th goes through.
                        if (getSelectedCatalogIds().size() >= 20 && cb.isChecked()) {
                            cb.setChecked(false);
                            ToastUtils2.showAppToast(R.string.collections_dict_catalog_select_multi_action_tip);
                        } else {
                            catalog.setSelect(cb.isChecked());
                            if (actionListener != null) {
                                actionListener.onMultiSelectionChanged();
                            }
                        }
                    }
                }
            });


            this.renameView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        // Rename uses the catalog at the position captured at bind time.
                        actionListener.onRenameClick(catalogs.get(position));
                    }
                }
            });
        }

        public void setItemVisible(boolean b){
            // Besides GONE, hidden rows get zero width and height so they leave no gap; showing a
            // row restores full width and wrapped height. The cast assumes the row's layout params
            // were set by the RecyclerView.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)itemView.getLayoutParams();
            if (b)
            {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else
            {
                itemView.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            itemView.setLayoutParams(layoutParams);
        }


    }

    private class ViewType {
        /**
         * Distinct type ids returned by getItemViewType and checked in onCreateViewHolder.
         */
        public static final int VIEW_TYPE_CATALOG = 1001;
        public static final int VIEW_TYPE_NEW_CATALOG = 1002;
    }

    /**
     * Callbacks from rows to the code using the adapter. Before onMultiSelectionChanged or
     * onMoveTargetChanged is called, the adapter has already updated the catalog flag or
     * moveTargetPosition.
     */
    public interface CatalogActionListener {

        void onCatalogClick(Catalog catalog);

        void onNewCatalogClick();

        void onRenameClick(Catalog catalog);

        void onMultiSelectionChanged();

        void onMoveTargetChanged();
    }
}
