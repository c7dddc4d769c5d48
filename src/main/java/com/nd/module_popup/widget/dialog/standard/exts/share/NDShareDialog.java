/*
 * Shows a list of share targets in the standard dialog's content area, each row with an icon, a
 * title and a check box, and reports which rows the user chose. inflateContentAreaView builds the
 * RecyclerView, its adapter and the sticky-header decoration, and adds a cancel and an OK button.
 * It must run before setDataList, which uses both the adapter and the OK button. setDataList
 * copies the entities into mShareEntityList, optionally reordering them by group, and that one
 * list is read by the adapter, the header ids and the selection checks. Toggling a row writes the
 * entity's select flag and re-evaluates whether OK is enabled; OK passes the selected indices to
 * the listener and closes the dialog.
 */
package com.nd.module_popup.widget.dialog.standard.exts.share;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_popup.util.image.ImageUtils;
import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.module_popup.widget.dialog.button.NDDialogButton;
import com.nd.module_popup.widget.dialog.standard.NDDialogButtonConfig;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialog;
import com.nd.module_popup.widget.list_head.StickyHeaderAdapter;
import com.nd.module_popup.widget.list_head.StickyHeaderDecoration;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 分享的Dialog对话框
 *
 */
public class NDShareDialog extends NDStandardDialog {
    /**
     * 分享的内容布局
     */
    private LinearLayout mShareContentView;
    /**
     * 确定按钮
     */
    private NDDialogButton mOkBtn;
    /**
     * 分享数据集合实体
     */
    private List<ShareEntity> mShareEntityList = new ArrayList<>();
    /**
     * 列表控件
     */
    private RecyclerView mRvList;
    /**
     * 列表适配器
     */
    private ShareAdapter mShareAdapter;
    /**
     * 分享Item选择回调接口
     */
    private OnShareItemSelectListener mOnShareItemSelectListener;
    /**
     * 标志是否使能按照Group属性排序
     */
    private boolean mEnableAutoSortByGroup = true;
    /**
     * 分组的HEAD中间线的ItemDecoration
     */
    private StickyHeaderDecoration mDecoration;

    public NDShareDialog(final Context context) {
        super(context);
        // Boolean.FALSE unboxes to false, so this body never runs; the same guard recurs in the
        // constructors and initializers below.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void inflateContentAreaView(final FrameLayout contentAreaRootView) {
        //设置视图属性
        mShareContentView = (LinearLayout) View.inflate(getContext(), R.layout.common_popup_dialog_share, null);
        // Full width but wrap-content height, so the content area is only as tall as the inflated
        // list layout.
        contentAreaRootView.addView(mShareContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //设置列表视图属性
        mRvList = (RecyclerView) mShareContentView.findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Lets the RecyclerView skip re-measuring itself when only the adapter's contents change.
        mRvList.setHasFixedSize(true);
        mShareAdapter = new ShareAdapter();
        mRvList.setAdapter(mShareAdapter);
        // The decoration is built on the same adapter, so it takes header ids and header holders
        // from ShareAdapter's StickyHeaderAdapter methods.
        mDecoration = new StickyHeaderDecoration(mShareAdapter);
        // Index 0 places this decoration first among the RecyclerView's item decorations.
        mRvList.addItemDecoration(mDecoration, 0);

        //添加默认按钮
        addButtonInternal(new NDDialogButtonConfig(getContext().getResources().getString(R.string.common_popup_simple_dialog_cancel)) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDialogButtonClick(final NDAbstractDialog dialog, final NDDialogButton btn) {
                // Cancel only dismisses; any select flags already set on the entities are left as
                // they are.
                NDShareDialog.this.dismiss();
            }
        });
        // The button returned here is kept so row clicks and setDataList can enable or disable it
        // later.
        mOkBtn = (NDDialogButton) addButtonInternal(new NDDialogButtonConfig(getContext().getResources().getString(R.string.common_popup_simple_dialog_ok)) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDialogButtonClick(final NDAbstractDialog dialog, final NDDialogButton btn) {
                // With no listener set, OK still dismisses the dialog.
                if (null != mOnShareItemSelectListener) {
                    // The indices are positions in mShareEntityList, that is, after any group
                    // sorting, not positions in the list the caller passed in.
                    mOnShareItemSelectListener.onShareItemSelected(getSelectedEntitys());
                }

                NDShareDialog.this.dismiss();
            }
        });

        //初始化设置按钮是否可用
        mOkBtn.setEnabled(isExistSelect());
    }

    /**
     * Returns true as soon as one entity has its select flag set; an empty list gives false, which
     * keeps OK disabled.
     */
    private boolean isExistSelect() {
        if (null != mShareEntityList && mShareEntityList.size() > 0) {

            for (int i = 0; i < mShareEntityList.size(); i++) {
                if (mShareEntityList.get(i).isSelect()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据字段对数据进行排序
     *
     * @param shareEntities ShareEntity
     * @return List<ShareEntity>
     */
    private List sortShareEntities(List shareEntities) {
        // A null or empty input is returned as the same reference, unsorted.
        if (null == shareEntities || shareEntities.isEmpty()) {
            return shareEntities;
        }

        // The result puts entries with no group first, then each group's entries, grouped
        // together.
        LinkedList result = new LinkedList();

        //存储group为空的数据
        List<ShareEntity> listForGroupEmpty = new ArrayList<>();
        //存储group不为空的数据
        LinkedHashMap<String, List<ShareEntity>> listMap = new LinkedHashMap<>();
        for (Object object : shareEntities) {
            ShareEntity share = (ShareEntity) object;
            // Null entries are dropped from the result.
            if (null == share) {
                continue;
            }

            //无分组字段内容
            if (TextUtils.isEmpty(share.group)) {
                listForGroupEmpty.add(share);
                continue;
            }

            // LinkedHashMap keeps groups in the order their first member appears, and each group's
            // list keeps input order.
            if (listMap.containsKey(share.group)) {
                List<ShareEntity> shareEntityList = listMap.get(share.group);
                shareEntityList.add(share);
                continue;
            }

            List<ShareEntity> shareEntityList = new ArrayList<>();
            shareEntityList.add(share);
            listMap.put(share.group, shareEntityList);
        }

        // Example: input [A(group x), B(no group), C(group y), D(group x)] comes out as [B, A, D,
        // C].
        result.addAll(listForGroupEmpty);
        if (!listMap.keySet().isEmpty()) {
            Iterator<String> itListMap = listMap.keySet().iterator();
            while (itListMap.hasNext()) {
                List<ShareEntity> shareEntityList = listMap.get(itListMap.next());
                if (null != shareEntityList) {
                    result.addAll(shareEntityList);
                }
            }
        }

        return result;
    }

    /**
     * 获取数据集合
     *
     * @return List<ShareEntity>
     */
    public List<ShareEntity> getDataList() {
        // Returns the live internal list; edits to it show only after the adapter is told to
        // refresh.
        return mShareEntityList;
    }

    /**
     * 设置数据集合
     *
     * @param shareEntityList List<ShareEntity>
     */
    public void setDataList(final List<ShareEntity> shareEntityList) {
        mShareEntityList.clear();
        // The flag is read only here, so calling enableSortByGroup after setDataList does not
        // reorder rows already set, though getHeaderId reads the flag again on every call.
        if (mEnableAutoSortByGroup) {
            List<ShareEntity> sorted = sortShareEntities(shareEntityList);
            mShareEntityList.addAll(sorted);
        } else {
            mShareEntityList.addAll(shareEntityList);
        }
        // The OK button's enabled state follows the entities' selection whenever data is set.
        mShareAdapter.notifyDataSetChanged();
        // Needs inflateContentAreaView to have run, since it uses mShareAdapter and mOkBtn.
        mOkBtn.setEnabled(isExistSelect());
    }

    /**
     * 获取被选中分享目标Item在Item集合中的下标集合
     *
     * @return 下标集合，为空返回空集合
     */
    public int[] getSelectedEntitys() {
        // Collects the positions of selected entities in list order; with nothing selected the
        // returned array has length zero.
        List<Integer> shareEntities = new ArrayList<>();

        if (mShareEntityList.size() > 0) {
            for (int i = 0; i < mShareEntityList.size(); i++) {
                if (mShareEntityList.get(i).isSelect()) {
                    shareEntities.add(i);
                }
            }
        }

        int[] array = new int[shareEntities.size()];
        for (int i = 0; i < shareEntities.size(); i++) {
            array[i] = shareEntities.get(i);
        }

        return array;
    }

    /**
     * 设置回调对象
     *
     * @param listener OnShareItemSelectListener
     */
    public void setOnShareItemSelectListener(final OnShareItemSelectListener listener) {
        mOnShareItemSelectListener = listener;
    }

    /**
     * 是否使能按group拆分显示方式
     *
     * @param enable 是否使能
     */
    public void enableSortByGroup(final boolean enable) {
        // Set this before setDataList so the data is sorted to match the headers.
        mEnableAutoSortByGroup = enable;
    }

    class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder>
            implements StickyHeaderAdapter<ShareAdapter.ShareHeadViewHolder> {
        ShareAdapter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public ShareViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_popup_dialog_share_item, parent, false);
            return new ShareViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ShareViewHolder holder, final int position) {
            if (null != holder) {
                holder.bindView(position);
            }
        }

        /**
         * Returns null for any position outside the list instead of throwing.
         */
        private ShareEntity getItem(final int position) {
            return null != mShareEntityList && !mShareEntityList.isEmpty()
                    && position >= 0
                    && position < mShareEntityList.size() ? mShareEntityList.get(position) : null;
        }

        @Override
        public int getItemCount() {
            return mShareEntityList.size();
        }

        @Override
        public long getHeaderId(int position) {
            // -1 is returned when sorting is off, for ungrouped entries, and for positions outside
            // the list.
            if (!mEnableAutoSortByGroup) {
                return -1;
            }

            ShareEntity todo = getItem(position);
            if (null == todo || TextUtils.isEmpty(todo.group)) {
                return -1;
            }

            // Consecutive rows of the same group get the same id, because after sorting a group's
            // entries sit together; for example rows [B, A, D, C] above get ids -1, hash(x),
            // hash(x), hash(y).
            return todo.getGroup().hashCode();
        }

        @Override
        public ShareHeadViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_popup_dialog_share_head, parent, false);
            return new ShareHeadViewHolder(v);
        }

        @Override
        public void onBindHeaderViewHolder(ShareHeadViewHolder holder, final int position) {
            if (null != holder) {
                // The header is bound from the entity at this position, so its text is that
                // entity's group.
                ShareEntity entity = getItem(position);
                holder.bindView(entity);
            }
        }

        class ShareHeadViewHolder extends RecyclerView.ViewHolder {
            final TextView mTvGroup;

            ShareHeadViewHolder(View itemView) {
                super(itemView);

                mTvGroup = (TextView) itemView.findViewById(R.id.tv_group);
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            void bindView(ShareEntity entity) {
                String group = "";
                // An empty group shows as an empty header text.
                if (!TextUtils.isEmpty(entity.group)) {
                    group = entity.group;
                }

                mTvGroup.setText(group);

            }
        }


        class ShareViewHolder extends RecyclerView.ViewHolder {
            final TextView mTvTitle;
            final ImageView mIvIcon;
            final CheckBox mCbSelect;

            ShareViewHolder(View itemView) {
                super(itemView);

                mCbSelect = (CheckBox) itemView.findViewById(R.id.cb_select);
                mIvIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
                mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            void bindView(final int position) {
                final ShareEntity entity = getItem(position);
                if (null != entity) {
                    if (null != mIvIcon) {
                        // The icon may be a Drawable set directly or a String passed to
                        // ImageUtils.showImage; any other type leaves the image view unchanged.
                        if (entity.getIconImage() instanceof Drawable) {
                            mIvIcon.setImageDrawable((Drawable) entity.getIconImage());
                        } else if (entity.getIconImage() instanceof String) {
                            ImageUtils.showImage(mIvIcon, (String) entity.getIconImage());
                        }
                    }

                    if (null != mTvTitle) {
                        mTvTitle.setText(entity.getText());
                    }

                    // The check box mirrors the entity's flag on every bind, so a recycled row
                    // shows the right state.
                    mCbSelect.setChecked(entity.isSelect());

                    // New listeners are set on each bind because they capture this position's
                    // entity.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onClick(View v) {
                            // A tap on the row flips the box by hand and copies the new state into
                            // the entity, then OK follows whether any entity is still selected.
                            mCbSelect.setChecked(!mCbSelect.isChecked());
                            entity.setSelect(mCbSelect.isChecked());
                            mOkBtn.setEnabled(isExistSelect());
                        }
                    });

                    mCbSelect.setOnClickListener(new View.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onClick(View v) {
                            // By the time onClick runs the CheckBox has already toggled itself, so
                            // its current isChecked is the new state.
                            CheckBox cb = (CheckBox) v;
                            entity.setSelect(cb.isChecked());
                            mOkBtn.setEnabled(isExistSelect());
                        }
                    });

                }
            }
        }
    }

    /**
     * 分享选择的回调接口
     */
    public interface OnShareItemSelectListener {
        /**
         * 分享项的选中状态的回调
         *
         * @param shareSelectedIndexs 被选中Item的下标集合
         */
        void onShareItemSelected(final int[] shareSelectedIndexs);
    }
}
