/*
 * Backs a drag-sortable, selectable RecyclerView of quick blessings kept in the list passed to the
 * constructor. The adapter uses that list itself and swaps entries in it when rows are dragged, so
 * the caller sees the new order directly. setState switches every row between state 0 and state 1.
 * In state 0 a drag handle is shown and its touch-down notifies the OnStartDragListener. In state
 * 1 a checkbox is shown, and clicks toggle positions in mCheckedPositions and notify the same
 * listener.
 */
package com.nd.module_birthdaywishes.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.model.BirthdayWishesQuickBlessing;
import com.nd.module_birthdaywishes.view.widget.helper.ItemTouchHelperAdapter;
import com.nd.module_birthdaywishes.view.widget.helper.OnStartDragListener;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 一键祝福完整列表Adapter(用于生日祝福设置完整列表界面)
 */
public class BirthdayWishesQuickBlessingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

    /**
     * The caller's own list, not a copy; swaps made by onItemMove change it directly.
     */
    private ArrayList<BirthdayWishesQuickBlessing> mBlessingList;
    private Context mContext;
    private int mItemState = 0;
    private ArrayList<Integer> mCheckedPositions = new ArrayList<>();
    private OnStartDragListener mOnStartDragListener;
    /**
     * Set false in the constructor and true only by onItemMove.
     */
    private boolean mIsResorted = false;

    public BirthdayWishesQuickBlessingAdapter(Context context, ArrayList<BirthdayWishesQuickBlessing> blessingList, OnStartDragListener
            startDragListener) {
        mBlessingList = blessingList;
        mContext = context;
        mOnStartDragListener = startDragListener;
        mIsResorted = false;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isResorted() {
        return mIsResorted;
    }

    /**
     * 设置Item的状态。
     *
     * @param itemState item状态值，两种状态，排序状态-- 0,
     *                  编辑状态-- 1
     */
    public void setState(int itemState) {
        mItemState = itemState;
        notifyDataSetChanged();
    }

    public ArrayList<Integer> getCheckedPositions() {
        // Returns a shallow copy, so the caller can change it without affecting the selection.
        return mCheckedPositions == null ? new ArrayList<Integer>() : (ArrayList<Integer>) mCheckedPositions.clone();
    }

    public void cleanCheckData() {
        if (mCheckedPositions != null) {
            mCheckedPositions.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.birthdaywishes_blessings_setting_list_item, parent, false);
        return new QuickBlessingHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final QuickBlessingHolder quickBlessingHolder = (QuickBlessingHolder) holder;
        // The position is used without a bounds check, so the list must hold an entry for every
        // position the adapter reports.
        quickBlessingHolder.tvQuickBlessing.setText(EmotionManager.getInstance().decode(mBlessingList.get(position).getText(), (int)
                quickBlessingHolder.tvQuickBlessing.getTextSize(), (int) quickBlessingHolder
                .tvQuickBlessing.getTextSize()));
        quickBlessingHolder.setState(mItemState);
        quickBlessingHolder.ivSortIcon.setOnTouchListener(new View.OnTouchListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The listener is called without a null check, so the constructor must receive
                    // a non-null OnStartDragListener.
                    mOnStartDragListener.onStartDrag(quickBlessingHolder);
                }
                return false;
            }
        });

        //设置底线的显示
        if (position == this.getItemCount() - 1) {
            quickBlessingHolder.vDivider1.setVisibility(View.GONE);
            quickBlessingHolder.vDivider2.setVisibility(View.VISIBLE);
        } else {
            quickBlessingHolder.vDivider1.setVisibility(View.VISIBLE);
            quickBlessingHolder.vDivider2.setVisibility(View.GONE);
        }

        //设置cb状态
        if (mItemState == 1) {
            quickBlessingHolder.itemView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    if (mItemState == 1) {
                        // The Integer cast in remove makes it remove the position value rather
                        // than the element at that index.
                        if (mCheckedPositions.contains(position)) {
                            mCheckedPositions.remove((Integer) position);
                            quickBlessingHolder.cbQuickBlessing.setChecked(false);
                        } else {
                            mCheckedPositions.add(position);
                            quickBlessingHolder.cbQuickBlessing.setChecked(true);
                        }
                        // Unlike the drag callback, the listener is told of each toggle after the
                        // checkbox has been updated.
                        mOnStartDragListener.onItemClick(quickBlessingHolder);
                    }
                }
            });
            // A recycled holder keeps the previous row's tick, so the checkbox is always reset
            // from mCheckedPositions.
            if (mCheckedPositions != null && mCheckedPositions.contains((Integer) position)) {
                quickBlessingHolder.cbQuickBlessing.setChecked(true);
            } else {
                quickBlessingHolder.cbQuickBlessing.setChecked(false);
            }
        } else {
            quickBlessingHolder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return mBlessingList == null ? 0 : mBlessingList.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swapping in the caller's list means the new order already exists there before any save.
        Collections.swap(mBlessingList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        mIsResorted = true;
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
    }

    private class QuickBlessingHolder extends RecyclerView.ViewHolder {
        private TextView tvQuickBlessing;
        private ImageView ivSortIcon;
        private CheckBox cbQuickBlessing;
        private View vDivider1;
        private View vDivider2;

        public QuickBlessingHolder(View itemView) {
            super(itemView);
            tvQuickBlessing = (TextView) itemView.findViewById(R.id.tv_blessings_setting);
            ivSortIcon = (ImageView) itemView.findViewById(R.id.iv_sort_icon);
            cbQuickBlessing = (CheckBox) itemView.findViewById(R.id.cb_blessings_setting);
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
            // Any other state value leaves both views as they were.
            if (state == 1) {
                ivSortIcon.setVisibility(View.GONE);
                cbQuickBlessing.setVisibility(View.VISIBLE);
            } else if (state == 0) {
                ivSortIcon.setVisibility(View.VISIBLE);
                cbQuickBlessing.setVisibility(View.GONE);
            }
        }
    }
}
