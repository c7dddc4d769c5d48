/*
 * Backs a drag-sortable, selectable RecyclerView of full-screen blessings, each inflated from the
 * shared settings row layout with its emoticon codes decoded. In state 0 every row shows a drag
 * handle, and a touch-down on it asks the OnStartDragListener to start a drag. onItemMove then
 * swaps entries and sets the resorted flag. In state 1 every row shows a checkbox, and clicks
 * toggle the row's position in mCheckedPositions. Callers load rows with bindEffectBlessing or
 * addEffectBlessing, switch modes with setState, and read the final order from
 * getSortedEffectBlessing, which writes each index into the blessing's order.
 */
package com.nd.module_birthdaywishes.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.model.BirthdayWishesEffectBlessing;
import com.nd.module_birthdaywishes.view.widget.helper.ItemTouchHelperAdapter;
import com.nd.module_birthdaywishes.view.widget.helper.OnStartDragListener;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 全屏祝福完整列表Adapter(用于生日祝福设置完整列表界面)
 */
public class BirthdayWishesEffectBlessingAdapter extends RecyclerView.Adapter<BirthdayWishesEffectBlessingAdapter.BlessingHolder> implements
        ItemTouchHelperAdapter {

    /**
     * Row data in display order; onItemMove swaps entries in place, so a list index always equals
     * the row's on-screen position.
     */
    private List<BirthdayWishesEffectBlessing> mBlessingList = new ArrayList<>();
    /**
     * Adapter positions of the rows ticked in state 1, stored as positions rather than blessings.
     */
    private List<Integer> mCheckedPositions = new ArrayList<>();
    /**
     * 0 shows the drag handle and 1 shows the checkbox; it is read on every bind and again inside
     * each row click.
     */
    private int mItemState = 0;
    private OnStartDragListener mOnStartDragListener;
    private Context mContext;
    /**
     * Set to true only by addEffectBlessing, onItemMove or setIsResorted; bindEffectBlessing
     * leaves it unchanged.
     */
    private boolean mIsResorted = false;

    public BirthdayWishesEffectBlessingAdapter(Context context) {
        mContext = context;
        mIsResorted = false;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isResorted() {
        return mIsResorted;
    }

    public void setIsResorted(boolean isResorted) {
        mIsResorted = isResorted;
    }

    /**
     * Appends to the end and marks the list as resorted; a null argument changes nothing and sends
     * no notification.
     */
    public void addEffectBlessing(BirthdayWishesEffectBlessing effectBlessing) {
        if (effectBlessing != null) {
            mBlessingList.add(effectBlessing);
            setIsResorted(true);
            notifyDataSetChanged();
        }
    }

    /**
     * Linear scan for a blessing whose text equals the argument exactly; null or empty text
     * returns false without scanning, and null entries are skipped.
     */
    public boolean hasEffectBlessing(String blessingText) {
        boolean hasBlessing = false;
        if (!TextUtils.isEmpty(blessingText) && !mBlessingList.isEmpty()) {
            for (BirthdayWishesEffectBlessing effectBlessing : mBlessingList) {
                if (effectBlessing != null && blessingText.equals(effectBlessing.getText())) {
                    hasBlessing = true;
                    break;
                }
            }
        }
        return hasBlessing;
    }

    /**
     * Replaces the whole list by copying the given references into the adapter's own list, so
     * later changes to the caller's list do not show; null just clears it. The selection and
     * resorted flag are untouched.
     */
    public void bindEffectBlessing(List<BirthdayWishesEffectBlessing> blessingList) {
        mBlessingList.clear();
        if (blessingList != null) {
            mBlessingList.addAll(blessingList);
        }
        notifyDataSetChanged();
    }

    /**
     * Stamps each non-null blessing with its current index as order: after the third row is
     * dragged to the top it gets order 0. The adapter's own list is returned, not a copy.
     */
    public List<BirthdayWishesEffectBlessing> getSortedEffectBlessing() {
        if (mBlessingList != null && !mBlessingList.isEmpty()) {
            for (int i = 0; i < mBlessingList.size(); i++) {
                BirthdayWishesEffectBlessing blessing = mBlessingList.get(i);
                if (blessing != null) {
                    blessing.setOrder(i);
                }
            }
        }
        return mBlessingList;
    }

    /**
     * Bounds-checked lookup that returns null for a negative or past-the-end position instead of
     * throwing.
     */
    public BirthdayWishesEffectBlessing getItem(int position) {
        BirthdayWishesEffectBlessing birthdayWishesEffectBlessing = null;
        if (!mBlessingList.isEmpty() && position >= 0 && position < mBlessingList.size()) {
            birthdayWishesEffectBlessing = mBlessingList.get(position);
        }
        return birthdayWishesEffectBlessing;
    }

    /**
     * 设置Item的状态。
     *
     * @param itemState
     *         item状态值，两种状态，排序状态-- 0,
     *         编辑状态-- 1
     */
    public void setState(int itemState) {
        // A full refresh is needed so every bound row re-applies handle or checkbox visibility and
        // its click listener.
        mItemState = itemState;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so any change the caller makes also alters the adapter's selection.
     */
    public List<Integer> getCheckedPositions() {
        return mCheckedPositions;
    }

    /**
     * Empties the selection without a refresh, so rows keep their ticked look until they are
     * rebound.
     */
    public void cleanCheckData() {
        if (mCheckedPositions != null) {
            mCheckedPositions.clear();
        }
    }

    /**
     * Removes every entry equal to one in the argument; no notify is issued, so the view changes
     * only when the caller refreshes it.
     */
    public void remove(List<BirthdayWishesEffectBlessing> blessingList) {
        if (blessingList != null && !blessingList.isEmpty()) {
            mBlessingList.removeAll(blessingList);
        }
    }

    public void setOnStartDragListener(OnStartDragListener startDragListener) {
        mOnStartDragListener = startDragListener;
    }

    @Override
    public BlessingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.birthdaywishes_blessings_setting_list_item, parent, false);
        return new BlessingHolder(view);
    }

    @Override
    public void onBindViewHolder(final BlessingHolder holder, final int position) {
        // For an out-of-range position getItem gives null and the holder keeps whatever it showed
        // before.
        BirthdayWishesEffectBlessing data = getItem(position);
        if (data != null) {
            String text = data.getText();
            // Emoticon codes in the text are decoded to images sized to the TextView's text size
            // in pixels.
            holder.tvBlessing.setText(EmotionManager.getInstance().decode(text, (int) holder.tvBlessing.getTextSize(), (int) holder
                    .tvBlessing.getTextSize()));
            holder.setState(mItemState);
            // Only ACTION_DOWN triggers the drag, so pressing the handle starts dragging at once;
            // returning false leaves the event to other handlers.
            holder.ivSortIcon.setOnTouchListener(new View.OnTouchListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (mOnStartDragListener != null) {
                            mOnStartDragListener.onStartDrag(holder);
                        }
                    }
                    return false;
                }
            });

            //设置底线的显示
            if (position == getItemCount() - 1) {
                holder.vDivider1.setVisibility(View.GONE);
                holder.vDivider2.setVisibility(View.VISIBLE);
            } else {
                holder.vDivider1.setVisibility(View.VISIBLE);
                holder.vDivider2.setVisibility(View.GONE);
            }

            //设置cb状态
            if (mItemState == 1) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        // The state is checked again when the click happens, not only when the row
                        // was bound.
                        if (mItemState == 1) {
                            if (mCheckedPositions.contains(position)) {
                                // The Integer cast picks List.remove(Object), which removes by
                                // value; remove(int) would remove by index.
                                mCheckedPositions.remove((Integer) position);
                                holder.cbBlessing.setChecked(false);
                            } else {
                                mCheckedPositions.add(position);
                                holder.cbBlessing.setChecked(true);
                            }
                            if (mOnStartDragListener != null) {
                                mOnStartDragListener.onItemClick(holder);
                            }
                        }
                    }
                });
                // A recycled holder may still show another row's tick, so the checkbox is always
                // reset from mCheckedPositions.
                if (mCheckedPositions != null && mCheckedPositions.contains((Integer) position)) {
                    holder.cbBlessing.setChecked(true);
                } else {
                    holder.cbBlessing.setChecked(false);
                }
            } else {
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mBlessingList == null ? 0 : mBlessingList.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Only the two positions are swapped, and notifyItemMoved animates the move without
        // rebinding other rows.
        Collections.swap(mBlessingList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        setIsResorted(true);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    class BlessingHolder extends RecyclerView.ViewHolder {
        private TextView tvBlessing;
        private ImageView ivSortIcon;
        private CheckBox cbBlessing;
        private View vDivider1;
        private View vDivider2;

        public BlessingHolder(View itemView) {
            super(itemView);
            tvBlessing = (TextView) itemView.findViewById(R.id.tv_blessings_setting);
            ivSortIcon = (ImageView) itemView.findViewById(R.id.iv_sort_icon);
            cbBlessing = (CheckBox) itemView.findViewById(R.id.cb_blessings_setting);
            vDivider1 = itemView.findViewById(R.id.v_divider1);
            vDivider2 = itemView.findViewById(R.id.v_divider2);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * 设置Item的状态。
         *
         * @param state item状态值，两种状态，排序状态-- 0，
         *              编辑状态-- 1
         */
        public void setState(int state) {
            // Any value other than 0 or 1 leaves both views as they were.
            switch (state) {
                case 0: {
                    ivSortIcon.setVisibility(View.VISIBLE);
                    cbBlessing.setVisibility(View.GONE);
                }
                break;
                case 1: {
                    ivSortIcon.setVisibility(View.GONE);
                    cbBlessing.setVisibility(View.VISIBLE);
                }
                break;
                default:
                    break;
            }
        }
    }
}
