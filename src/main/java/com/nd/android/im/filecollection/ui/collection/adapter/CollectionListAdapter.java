/*
 * Keeps the selection state for a file collection list on top of a download-capable list adapter:
 * a flag that shows the checkboxes, a list of entities that may be selected, and a list of
 * entities currently selected. onBindViewHolder pushes these three states into each holder. While
 * selection mode is on, it replaces the row's click handler with a toggle that edits the checked
 * list and removes the long-click handler. Each method here that changes the checked list then
 * reports the new count to the listener, if one is set. setCheckedVisible empties both lists, so
 * call setEnabledDataList after it, not before.
 */
package com.nd.android.im.filecollection.ui.collection.adapter;

import android.content.Context;
import android.view.View;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.ui.base.adapter.download.DownloadFileListAdapter;
import com.nd.android.im.filecollection.ui.base.item.viewFactory.download.IDownloadViewFactory;
import com.nd.android.im.filecollection.ui.collection.item.viewHolder.BaseCollectionViewHolder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.LinkedList;
import java.util.List;

/**
 * 文件收藏(列表)-适配器
 */
public class CollectionListAdapter extends DownloadFileListAdapter<BaseCollectionViewHolder> {

    // 是可见的
    protected boolean mCheckedVisible = false;
    // 可选择的
    protected List<ICSEntity> mEnabledDataList = new LinkedList<>();
    // 选中的
    protected List<ICSEntity> mCheckedDataList = new LinkedList<>();
    /**
     * Optional; while it is null, count changes are simply not reported.
     */
    protected OnCheckedChangeListener mOnCheckedChangeListener;

    public CollectionListAdapter(Context context, IDownloadViewFactory<BaseCollectionViewHolder> factory) {
        super(context, factory);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // 选中监听器--接口
    public interface OnCheckedChangeListener {

        // 选中项的个数
        void checkedCount(int count);
    }

    // 设置监听器
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    // 可见
    public boolean isCheckedVisible() {
        return mCheckedVisible;
    }

    // 可见
    public void setCheckedVisible(boolean checkedVisible) {
        // Switching the mode in either direction drops all enabled and checked entries, so the
        // listener then receives a count of 0.
        mCheckedVisible = checkedVisible;
        // 清空缓存的数据
        mEnabledDataList.clear();
        mCheckedDataList.clear();
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.checkedCount(mCheckedDataList.size());
        }
    }

    // 设置可用的集合
    public void setEnabledDataList(List<ICSEntity> entityList) {
        mEnabledDataList.clear();
        // Copies the entities into the adapter's own list, so later changes to the argument list
        // are not seen here.
        mEnabledDataList.addAll(entityList);
    }

    // 获得可用的集合
    public List<ICSEntity> getEnabledDataList() {
        // Returns the live internal list, so a caller's edits change which rows bind as enabled.
        return mEnabledDataList;
    }

    // 已经选中的集合
    public List<ICSEntity> getCheckedDataList() {
        // Returns the live internal list, not a copy.
        return mCheckedDataList;
    }

    // 全选
    public void selectAll() {
        mCheckedDataList.clear();
        // Only enabled entities are selected; for example, 10 rows with 4 enabled give a reported
        // count of 4. No rebind is requested here, so on-screen checkboxes change only when rows
        // are bound again.
        mCheckedDataList.addAll(mEnabledDataList);
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.checkedCount(mCheckedDataList.size());
        }
    }

    // 全不选
    public void unSelectAll() {
        mCheckedDataList.clear();
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.checkedCount(mCheckedDataList.size());
        }
    }

    // 新增的项
    private void addCheckedData(ICSEntity icsEntity) {
        // The contains check keeps each entity at most once (matched by equals), so adding the
        // same entity twice does not raise the count.
        if (!mCheckedDataList.contains(icsEntity)) {
            mCheckedDataList.add(icsEntity);
        }
    }

    // 删除的项
    private void removeCheckedData(ICSEntity icsEntity) {
        // Removing an entity that is not checked leaves the list and the count unchanged.
        if (mCheckedDataList.contains(icsEntity)) {
            mCheckedDataList.remove(icsEntity);
        }
    }

    // 绑定数据
    @Override
    public void onBindViewHolder(final BaseCollectionViewHolder holder, int position) {
        // The superclass binds the row first; position must be a valid index into mDataList.
        super.onBindViewHolder(holder, position);

        // Checked and enabled state are found by equality with this entity, not by position, so a
        // selection stays with its entity when rows move.
        final ICSEntity entity = mDataList.get(position);

        // 是否被选中
        holder.setChecked(mCheckedDataList.contains(entity));
        // 是否可见
        holder.setCheckVisible(mCheckedVisible);
        // 是否可用
        holder.setCheckEnable(mEnabledDataList.contains(entity));

        // 需要可见时才处理
        if (mCheckedVisible) {
            // 单击整个项
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // 需要可用时才处理
                    boolean enabled = holder.isCheckEnable();
                    // The holder's enabled flag was taken from mEnabledDataList at bind time, so
                    // taps on rows outside that list do nothing.
                    if (enabled) {
                        // 切换被选中状态
                        boolean checked = holder.isChecked();
                        // Toggles from the holder's flag instead of list membership; the two agree
                        // because bind set the flag from mCheckedDataList.
                        if (checked) {
                            removeCheckedData(entity);
                            holder.setChecked(false);
                        } else {
                            addCheckedData(entity);
                            holder.setChecked(true);
                        }
                        // Reported after every toggle, for example 3 becomes 4 when an unchecked
                        // enabled row is tapped.
                        if (mOnCheckedChangeListener != null) {
                            mOnCheckedChangeListener.checkedCount(mCheckedDataList.size());
                        }
                    }
                }
            });
            // 清空长单击项
            holder.itemView.setOnLongClickListener(null);
        }
    }
}
