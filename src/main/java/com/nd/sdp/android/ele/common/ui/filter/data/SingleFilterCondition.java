package com.nd.sdp.android.ele.common.ui.filter.data;

import android.content.Context;

import com.nd.sdp.android.ele.common.ui.filter.view.block.IBlock;
import com.nd.sdp.android.ele.common.ui.filter.view.block.SingleFilterBlock;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter condition of options (a tree of nodes), one or several of which are checked; those
 * given as checked by default are checked again at each reset.
 */
public class SingleFilterCondition extends AbsFilterCondition {
    private List<ConditionTreeNode> mData = new ArrayList<>();
    private final List<Integer> mDefaultChecked = new ArrayList<>();
    private boolean mMultiMode;

    @Override
    public SingleFilterCondition setKey(String key) {
        super.setKey(key);
        return this;
    }

    @Override
    public SingleFilterCondition setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public SingleFilterCondition setShowFoldButton(boolean showFoldButton) {
        super.setShowFoldButton(showFoldButton);
        return this;
    }

    /** The options (replacing any). */
    public SingleFilterCondition setData(List<ConditionTreeNode> data) {
        mData = data == null ? new ArrayList<ConditionTreeNode>() : data;
        for (ConditionTreeNode node : mData) {
            node.setMultiMode(mMultiMode);
        }
        return this;
    }

    public List<ConditionTreeNode> getData() {
        return mData;
    }

    public SingleFilterCondition addDataItem(ConditionTreeNode node) {
        node.setMultiMode(mMultiMode);
        mData.add(node);
        return this;
    }

    /** Whether several options may be checked at once. */
    public SingleFilterCondition setMultiMode(boolean multiMode) {
        mMultiMode = multiMode;
        for (ConditionTreeNode node : mData) {
            node.setMultiMode(multiMode);
        }
        return this;
    }

    /** An option checked now and after each reset. */
    public SingleFilterCondition addDefaultCheckedIndex(int index) {
        mDefaultChecked.add(index);
        if (index < mData.size()) {
            mData.get(index).setChecked(true);
        }
        return this;
    }

    public int getCount() {
        return mData.size();
    }

    public ConditionTreeNode get(int index) {
        return mData.get(index);
    }

    /** The first option checked, or null. */
    public ConditionTreeNode getCheckedItem() {
        for (ConditionTreeNode node : mData) {
            if (node.isChecked()) {
                return node;
            }
        }
        return null;
    }

    /** Checks that option alone. */
    public void setCheckedItem(ConditionTreeNode item) {
        for (ConditionTreeNode node : mData) {
            node.setChecked(node == item);
        }
    }

    @Override
    public int getFilterType() {
        return TYPE_COMMON;
    }

    /** The values of the options checked (an option's result value, if it has one); null with none. */
    @Override
    public SingleFilterResult getResult() {
        List<String> values = new ArrayList<>();
        for (ConditionTreeNode node : mData) {
            if (node.isChecked()) {
                values.add(node.getResultValue() != null ? node.getResultValue() : node.getValue());
            }
        }
        return values.isEmpty() ? null : new SingleFilterResult(getKey(), values);
    }

    /** Unchecks every option but the default ones. */
    @Override
    public boolean reset() {
        SingleFilterResult before = getResult();
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setChecked(mDefaultChecked.contains(i));
            mData.get(i).setResultText(null);
            mData.get(i).setResultValue(null);
        }
        SingleFilterResult after = getResult();
        return before == null ? after != null : !before.equals(after);
    }

    @Override
    public IBlock onCreateView(Context context) {
        return new SingleFilterBlock(context);
    }
}
