/*
 * RecyclerView adapter for a list of wrong-reason entries followed by one extra row that adds a
 * new reason. Each entry row shows a checkbox state and the reason text from its UserTag, with
 * edit and delete buttons in a swipe menu; the add row has no data. Clicks are not handled here:
 * each row puts the relevant UserTag or WrongReasonItem into the clicked view's tag and forwards
 * the view to a listener the owner registered. setData, updateData, deleteData and updateSelected
 * change the list in place without notifying the RecyclerView, so the owner has to call a notify
 * method for changes to appear.
 */
package com.nd.ele.android.exp.wq.selectreason;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.data.model.wq.UserTag;
import com.nd.ele.android.exp.wq.model.WrongReasonItem;
import com.nd.ele.android.exp.wq.utils.WqDataConvertUtil;
import com.nd.ele.android.exp.wq.widget.SwipeMenuLayout;

import java.util.List;

public class SelectReasonAdapter extends RecyclerView.Adapter<SelectReasonAdapter.BaseViewHolder> {
    /**
     * View type ids; the add row is always the single extra position after the data.
     */
    private static final int ADD_REASON_ITEM = 1;
    private static final int REASON_ITEM = 0;

    private List<WrongReasonItem> mData;

    private OnClickListener mAddReasonListener;
    private OnClickListener mEditWrongReasonListener;
    private OnClickListener mDeleteWrongReasonListener;
    private OnClickListener mWrongReasonItemClickListener;

    @Override
    public int getItemViewType(int position) {

        // The add row sits at position mData.size(), one past the last entry: with three reasons,
        // positions 0 to 2 are reasons and 3 is the add row. With no list, position 0 is the add
        // row.
        if (mData == null || position == mData.size()) {
            return ADD_REASON_ITEM;
        }

        return REASON_ITEM;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        BaseViewHolder holder;
        // Any view type other than REASON_ITEM gets the add-reason layout.
        if (viewType == REASON_ITEM) {
            View view = layoutInflater.inflate(R.layout.ele_exp_wq_list_item_reason, parent, false);
            holder = new ReasonItemViewHodler(view);
        } else {
            View view = layoutInflater.inflate(R.layout.ele_exp_wq_list_item_add_reason, parent, false);
            holder = new AddReasonItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onPopulateView(position);
    }

    public void setData(List<WrongReasonItem> data) {
        mData = data;
    }

    public List<WrongReasonItem> getData() {
        return mData;
    }

    /**
     * Replaces the UserTag on every entry whose tag matches the given one per
     * WqDataConvertUtil.userTagIsEqual; a null tag, null list or empty list does nothing.
     */
    public void updateData(UserTag userTag) {
        if (userTag != null
                && mData != null
                && !mData.isEmpty()) {
            for (WrongReasonItem wrongReasonItem : mData) {
                if (WqDataConvertUtil.userTagIsEqual(userTag, wrongReasonItem.getUserTag())) {
                    wrongReasonItem.setUserTag(userTag);
                }
            }
        }
    }

    /**
     * Removes only the first entry whose tag matches, so later duplicates stay. Index stays -1
     * when nothing matches, and then the list is left unchanged.
     */
    public void deleteData(UserTag userTag) {
        if (mData != null) {
            int index = -1;
            for (int i = 0; i < mData.size(); i++) {
                if (WqDataConvertUtil.userTagIsEqual(userTag, mData.get(i).getUserTag())) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                mData.remove(index);
            }
        }
    }

    /**
     * Copies the selected flag of the given item onto every entry whose UserTag matches it, so
     * this list follows a selection change made on another item object.
     */
    public void updateSelected(WrongReasonItem wrongReasonItem) {
        if (wrongReasonItem != null && mData != null) {
            UserTag userTag = wrongReasonItem.getUserTag();
            for (WrongReasonItem item : mData) {
                if (WqDataConvertUtil.userTagIsEqual(userTag, item.getUserTag())) {
                    item.setSelected(wrongReasonItem.isSelected());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One more than the data size for the add row; a null list still shows the add row alone.
        return mData == null ? 1 : mData.size() + 1;
    }

    public void setAddReasonListener(OnClickListener l) {
        this.mAddReasonListener = l;
    }

    public void setEditWrongReasonListener(OnClickListener l) {
        this.mEditWrongReasonListener = l;
    }

    public void setDeleteWrongReasonListener(OnClickListener l) {
        this.mDeleteWrongReasonListener = l;
    }

    public void setWrongReasonItemClickListener(OnClickListener l) {
        this.mWrongReasonItemClickListener = l;
    }

    /**
     * Holder for a reason entry; as an inner class it reads the adapter's mData and listeners
     * directly.
     */
    class ReasonItemViewHodler extends BaseViewHolder {

        private LinearLayout mLlContent;
        private ImageView mIvCheckbox;
        private TextView mTvWrongReason;
        private TextView mTvEdit;
        private TextView mTvDelete;
        private SwipeMenuLayout mSwipeMenuLayout;

        public ReasonItemViewHodler(View itemView) {
            super(itemView);

            mLlContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
            mIvCheckbox = (ImageView) itemView.findViewById(R.id.iv_checkbox);
            mTvWrongReason = (TextView) itemView.findViewById(R.id.tv_wrong_reason);
            mTvEdit = (TextView) itemView.findViewById(R.id.tv_edit);
            mTvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
            mSwipeMenuLayout = (SwipeMenuLayout) itemView.findViewById(R.id.swipe_menu_layout);
        }

        @Override
        public void onPopulateView(int position) {
            // position is below mData.size() here, because the position equal to the size is typed
            // as the add row; a null entry leaves the reused row's views as they were.
            final WrongReasonItem wrongReasonItem = mData.get(position);
            if (wrongReasonItem == null) {
                return;
            }

            final UserTag userTag = wrongReasonItem.getUserTag();
            // Swiping is disabled for system tags and enabled for all others; the flag is set in
            // both branches because holders are reused across entries.
            if (userTag != null && userTag.isSys()) {
                mSwipeMenuLayout.setSwipeEnable(false);
            } else {
                mSwipeMenuLayout.setSwipeEnable(true);
            }
            mIvCheckbox.setSelected(wrongReasonItem.isSelected());

            if (userTag != null) {
                String wrongReason = userTag.getTagValue();
                mTvWrongReason.setText(TextUtils.isEmpty(wrongReason) ? "" : wrongReason);
                /** 错误原因，增加语音无障碍 **/
                if (mIvCheckbox.isSelected()) {
                    mTvWrongReason.setContentDescription(wrongReason + mTvWrongReason.getContext().getString(R.string.ele_exp_wq_selected));
                } else {
                    mTvWrongReason.setContentDescription(null);
                }

                mTvEdit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The swipe menu is closed before dispatching, and the UserTag rides on
                        // the clicked view's tag so the listener can tell which reason was chosen.
                        mSwipeMenuLayout.quickClose();
                        if (mEditWrongReasonListener != null) {
                            v.setTag(userTag);
                            mEditWrongReasonListener.onClick(v);
                        }
                    }
                });
                mTvDelete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSwipeMenuLayout.quickClose();
                        if (mDeleteWrongReasonListener != null) {
                            v.setTag(userTag);
                            mDeleteWrongReasonListener.onClick(v);
                        }
                    }
                });
            }

            // The row body forwards the whole WrongReasonItem rather than only its tag, so the
            // listener gets the item together with its selected flag.
            mLlContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mWrongReasonItemClickListener != null) {
                        v.setTag(wrongReasonItem);
                        mWrongReasonItemClickListener.onClick(v);
                    }
                }
            });
        }
    }

    class AddReasonItemViewHolder extends BaseViewHolder {

        private LinearLayout mLlAddReason;

        public AddReasonItemViewHolder(View itemView) {
            super(itemView);

            mLlAddReason = (LinearLayout) itemView.findViewById(R.id.ll_add_reason);
            // The add row has no per-position data, so its click listener is attached once here
            // and onPopulateView does nothing.
            mLlAddReason.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAddReasonListener != null) {
                        mAddReasonListener.onClick(v);
                    }
                }
            });
        }

        @Override
        public void onPopulateView(int position) {
        }
    }

    /**
     * Common holder type that lets onBindViewHolder call onPopulateView without knowing which row
     * kind it holds.
     */
    abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void onPopulateView(int position);
    }
}
