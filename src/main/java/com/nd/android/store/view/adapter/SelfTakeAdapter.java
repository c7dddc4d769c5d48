/*
 * Lists pickup points (SelfTakesInfo) with one selection, using StoreBaseAdapter's mData,
 * mInflater and mContext. The selection is kept two ways: selectedId, seeded by the constructor
 * and compared when binding, and selectedPosition, set on click and preferred by getSelectedItem.
 * Tapping a row records it and rebinds every row, so only the row whose id equals selectedId is
 * checked. A checked row shows its detail block, with the address, phone and contact lines hidden
 * when empty. The location icon opens SelfTakeLocateActivity, and the phone icon asks before
 * dialling.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.store.util.EventReporter;
import com.nd.android.store.view.activity.SelfTakeLocateActivity;
import com.nd.android.store.view.base.StoreBaseAdapter;
import com.nd.android.storesdk.bean.selftakes.SelfTakesInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.system.SysIntent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelfTakeAdapter extends StoreBaseAdapter<SelfTakesInfo, SelfTakeAdapter.SelfTakeViewHolder> {
    /**
     * Id of the chosen point. Binding compares it with each item's id, so it decides which
     * checkbox is on.
     */
    private String selectedId;
    /**
     * -1 means no row has been tapped yet, so getSelectedItem falls back to selectedId.
     */
    private int selectedPosition = -1;

    public SelfTakeAdapter(Context context, String selectedId) {
        super(context);

        this.selectedId = selectedId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 返回选中的自提点
     * @return 自提点实体信息
     */
    public SelfTakesInfo getSelectedItem() {
        SelfTakesInfo takesInfo = null;
        // A tapped position wins while it lies within mData. Otherwise the first item whose id
        // equals selectedId is returned, or null when selectedId is empty or matches nothing.
        if (selectedPosition >= 0 && selectedPosition < mData.size()) {
            takesInfo = getItem(selectedPosition);
        } else if (!TextUtils.isEmpty(selectedId)) {
            for (SelfTakesInfo info : mData) {
                if (selectedId.equals(info.getId())) {
                    takesInfo = info;
                    break;
                }
            }
        }
        return takesInfo;
    }

    @Override
    public void addDataToFooter(List<SelfTakesInfo> data) {
        if (data == null) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.store_list_item_self_take, parent, false);
        return new SelfTakeViewHolder(view);
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelfTakeViewHolder viewHolder = (SelfTakeViewHolder)holder;
        SelfTakesInfo takesInfo = getItem(position);
        // 自提点 ID 是基础信息
        viewHolder.checkBox.setChecked(takesInfo.getId().equals(selectedId));
        viewHolder.nameView.setText(takesInfo.getTitle());
        // INVISIBLE keeps the icon's space in the layout when no location shot exists, whereas
        // GONE would remove it.
        int locateVisibility = TextUtils.isEmpty(takesInfo.getLocateShot()) ? View.INVISIBLE : View.VISIBLE;
        viewHolder.locateView.setVisibility(locateVisibility);
        // 无障碍语音 播报
        viewHolder.nameView.setContentDescription(takesInfo.getTitle());

        // 选中状态 其他信息才显示
        if (viewHolder.checkBox.isChecked()) {
            // Only the checked row gets the "selected" spoken description and rebound detail
            // lines. Unchecked rows keep the plain title, and their detail block stays hidden, so
            // their detail lines are not rebound.
            viewHolder.nameView.setContentDescription(mContext.getResources()
                    .getString(R.string.store_cd_selected, takesInfo.getTitle()));
            if (TextUtils.isEmpty(takesInfo.getAddress())) {
                setAddressVisible(viewHolder, false);
            } else {
                setAddressVisible(viewHolder, true);
                viewHolder.addressView.setText(takesInfo.getAddress());
            }
            if (TextUtils.isEmpty(takesInfo.getContactPhone())) {
                setTelVisible(viewHolder, false);
            } else {
                setTelVisible(viewHolder, true);
                viewHolder.telView.setText(takesInfo.getContactPhone());
            }
            if (TextUtils.isEmpty(takesInfo.getContactName())) {
                setPersonVisible(viewHolder, false);
            } else {
                setPersonVisible(viewHolder, true);
                viewHolder.personView.setText(takesInfo.getContactName());
            }
        }
    }

    /**
     * Shows or hides the address title, value and divider together, so no stray divider remains
     * when the address is empty.
     */
    private void setAddressVisible(SelfTakeViewHolder viewHolder, boolean b) {
        int visibility = b ? View.VISIBLE : View.GONE;
        viewHolder.addTitleView.setVisibility(visibility);
        viewHolder.addressView.setVisibility(visibility);
        viewHolder.addBreakLine.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the phone block together with its divider.
     */
    private void setTelVisible(SelfTakeViewHolder viewHolder, boolean b) {
        viewHolder.telLayout.setVisibility(b ? View.VISIBLE : View.GONE);
        viewHolder.telBreakLine.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the contact block together with its divider.
     */
    private void setPersonVisible(SelfTakeViewHolder viewHolder, boolean b) {
        viewHolder.personLayout.setVisibility(b ? View.VISIBLE : View.GONE);
        viewHolder.personBreakLine.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /** List item */
    class SelfTakeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // 最外层容器
        View itemContainer;
        // 单选按钮
        CheckBox checkBox;
        // 自提点名称
        TextView nameView;
        // 定位图标
        View locateView;
        // 自提点详情
        View detailView;
        // 地址标题
        View addTitleView;
        // 地址
        TextView addressView;
        // 地址分割线
        View addBreakLine;

        // 联系电话布局
        View telLayout;
        // 联系电话
        TextView telView;
        // 拨号图标
        View telIcon;
        // 电话分割线
        View telBreakLine;

        // 联系人布局
        View personLayout;
        // 联系人名称
        TextView personView;
        // 联系人分割线
        View personBreakLine;

        public SelfTakeViewHolder(View itemView) {
            // Looks up every child view once per holder; these ids must exist in
            // store_list_item_self_take, the layout onCreateRealViewHolder inflates.
            super(itemView);

            itemContainer = itemView.findViewById(R.id.rl_st_item_container);

            checkBox = (CheckBox)itemView.findViewById(R.id.cb_self_take);

            nameView = (TextView)itemView.findViewById(R.id.tv_self_take_name);

            locateView = itemView.findViewById(R.id.iv_self_take_locate);

            detailView = itemView.findViewById(R.id.rl_st_detail);

            addTitleView = itemView.findViewById(R.id.tv_add_title);
            addressView = (TextView)itemView.findViewById(R.id.tv_self_take_detail_add);
            addBreakLine = itemView.findViewById(R.id.add_break_line);

            telLayout = itemView.findViewById(R.id.ll_self_take_tel);
            telView = (TextView)itemView.findViewById(R.id.tv_self_take_detail_tel);
            telIcon = itemView.findViewById(R.id.iv_self_take_tel);
            telBreakLine = itemView.findViewById(R.id.tel_break_line);

            personLayout = itemView.findViewById(R.id.ll_self_take_person);
            personView = (TextView)itemView.findViewById(R.id.tv_self_take_detail_person);
            personBreakLine = itemView.findViewById(R.id.person_break_line);

            bindListeners();
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * The row container, location icon and phone icon share one onClick, which tells them
         * apart by identity.
         */
        private void bindListeners() {
            // 定位点击
            locateView.setOnClickListener(this);
            // 选择按钮
            itemContainer.setOnClickListener(this);
            // 拨号按钮
            telIcon.setOnClickListener(this);

            // 选中位置才会展示其他派送信息
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Keeps the detail block in step with the checkbox, whether binding or a tap
                    // set it.
                    detailView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Reads the layout position at click time, so the item matches what the row currently
            // shows.
            final SelfTakesInfo takesInfo = getItem(getLayoutPosition());
            if (v == locateView) {
                SelfTakeLocateActivity.start(mContext, takesInfo.getTitle(), takesInfo.getLocateShot());
            } else if (v == itemContainer) {
                // 上报自提点选择数据
                EventReporter.getInstance().reportEvent(mContext, "social_shop_selfTakeList_select");

                // Toggling here shows the detail block at once. notifyDataSetChanged then rebinds
                // every row from selectedId, which unchecks the previous choice. Tapping the row
                // that is already selected unchecks it here, but the rebind checks it again
                // because its id still equals selectedId.
                checkBox.setChecked(!checkBox.isChecked());
                // Both fields are updated so that getSelectedItem and binding agree on the same
                // point.
                selectedPosition = getLayoutPosition();
                selectedId = takesInfo.getId();
                notifyDataSetChanged();
            } else if (v == telIcon) {
                // The dialog shows the number with a confirm and a cancel button; only the confirm
                // button dials, through SysIntent.
                MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
                builder.content(takesInfo.getContactPhone());
                builder.positiveText(R.string.store_call)
                        .positiveColor(mContext.getResources().getColor(R.color.store_textColorConfirm));
                builder.negativeText(R.string.store_cancel)
                        .negativeColor(mContext.getResources().getColor(R.color.store_textColorConfirm));
                builder.callback(new MaterialDialog.ButtonCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        SysIntent.dial(mContext, takesInfo.getContactPhone());
                    }
                });
                MaterialDialog dialog = builder.build();
                dialog.show();
            }
        }
    }
}
