/*
 * Groups several SingleSortCondition items and tracks at most one checked item. Text, title and
 * the SortResult come from that checked item when there is one, and otherwise from this
 * condition's own key and text. Items enter through addDataItem or setData, and an added item that
 * reports itself checked replaces and resets any earlier checked one. reset clears the selection,
 * after which getResult yields a result with a null value.
 */
package com.nd.sdp.android.ele.common.ui.sort.data;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 *  组合排序条件。<br>
 *  组合排序条件内有多个逻辑独立的单个排序条件（即 {@link SingleSortCondition}），并可显示多个排序条件。
 *  若有多个单个排序条件，最终只选中一个，用于确定最终的排序条件。
 */
public class ComboSortCondition extends AbsSortCondition {

    /**
     * Created lazily on the first non-null add, so until then size() reports 0 and get() returns
     * null.
     */
    private List<SingleSortCondition> mConditions;  // 排序条件列表
    /**
     * Null, or an item of mConditions chosen by addDataItem or setCheckedItem. Passing null to
     * setCheckedItem clears it. Unlike addDataItem, setCheckedItem does not reset the previously
     * checked item.
     */
    private SingleSortCondition mCheckedConditon;   // 选中的排序条件

    public ComboSortCondition() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /** {@inheritDoc} */
    @Override
    public ComboSortCondition setText(final String text) {
        super.setText(text);
        return this;
    }

    /**
     * 获取显示文字。<p>
     *  若有选中排序条件，则该排序条件的显示文字将作为整个排序条件的显示文字。
     * @return 排序的显示文字
     */
    @Override
    public String getText() {
        // The checked item overrides only when its text is non-empty; otherwise the combo's own
        // text is used.
        return mCheckedConditon != null && !TextUtils.isEmpty(mCheckedConditon.getText())
                ? mCheckedConditon.getText()
                : super.getText();
    }

    @Override
    public String getTitle() {
        return mCheckedConditon != null && !TextUtils.isEmpty(mCheckedConditon.getTitle())
                ? mCheckedConditon.getTitle()
                : super.getTitle();
    }

    /** {@inheritDoc} */
    @Override
    public ComboSortCondition setKey(final String key) {
        super.setKey(key);
        return this;
    }

    /**
     * 获取全部单逻辑排序条件的数量。
     * @return 组合排序条件的数量
     */
    public int size() {
        return mConditions != null ? mConditions.size() : 0;
    }

    /**
     * 获得指定位置上的排序条件。
     * @param position 要获取的排序条件在列表中的位置
     * @return  排序条件 或 当下标越界时，返回 null
     */
    public SingleSortCondition get(final int position) {
        // Out-of-range positions such as -1 or size() return null instead of throwing.
        return position >= 0 && position < size() ? mConditions.get(position) : null;
    }

    /**
     * 增加一条排序条件。
     * @param condition 排序条件
     */
    public ComboSortCondition addDataItem(final SingleSortCondition condition) {
        if (null != condition) {
            if (mConditions == null) {
                mConditions = new ArrayList<>();
            }
            mConditions.add(condition);

            // 若已经传入了选中条件
            if (condition.isChecked()) {
                if (mCheckedConditon != null) {
                    mCheckedConditon.reset();
                }
                mCheckedConditon = condition;
            }
        }
        return this;
    }

    /**
     * 添加全部单逻辑排序条件。
     * <p>列表中的排序条件将依次追加到已有的排序条件之后。</p>
     * @param conditions 组合排序条件列表
     */
    public ComboSortCondition setData(final List<SingleSortCondition> conditions) {
        // A null list is ignored. Entries are appended after existing ones rather than replacing
        // them, and null entries are skipped by addDataItem.
        for (int i = 0; conditions != null && i < conditions.size(); i++) {
            addDataItem(conditions.get(i));
        }
        return this;
    }

    /**
     * 标记一个排序条件为选中状态。
     * @param condition 要标记为选中状态的排序条件
     * @return this
     */
    public ComboSortCondition setCheckedItem(final SingleSortCondition condition) {
        // A non-null condition that is not already in the list is ignored, so the selection stays
        // unchanged.
        if (condition == null || (mConditions != null && mConditions.contains(condition))) {
            mCheckedConditon = condition;
        }
        return this;
    }

    /**
     * 标记指定位置的排序条件为选中状态。
     * @param position 要标记为选中状态的排序条件的位置
     * @return this
     */
    public ComboSortCondition setCheckedItem(final int position) {
        // Positions outside 0..size()-1 are ignored.
        if (position >= 0 && position < size()) {
            mCheckedConditon = get(position);
        }
        return this;
    }

    /**
     * 获取选中的排序条件。
     * @return 选中的排序条件
     */
    public SingleSortCondition getCheckedItem() {
        return mCheckedConditon;
    }

    /**
     * 重置组合排序条件。<br>
     * 若此时有选中排序条件，将取消该选中排序条件。
     * @return true:有选中排序改为非选中 / false:未选中排序存在
     */
    @Override
    public boolean reset() {
        super.reset();
        boolean b = false;
        // The return value reflects only the checked item's own reset; the result of super.reset
        // is discarded.
        if(mCheckedConditon != null) {
            b =  mCheckedConditon.reset();
        }

        mCheckedConditon = null;
        return b;
    }

    /**
     * 获取组合的排序结果。<p>
     * 若此时未设置任何单逻辑排序条件，或未指定其中某一条为选中状态，
     * 则将返回值为 null 的排序结果；
     * 否则将返回该选中的单逻辑排序条件的排序结果。
     * @return 排序
     */
    @Override
    public SortResult getResult() {
        // With no items or no checked item, the result carries this key and a null value.
        // Otherwise it takes the key from the combo and the value and switch flags from the
        // checked item.
        return (mConditions == null
                || mConditions.size() == 0
                || mCheckedConditon == null)
                ? new SortResult(getKey(), null)
                : new SortResult(getKey(),
                    mCheckedConditon.getValue(),
                    mCheckedConditon.isSwitch(),
                    mCheckedConditon.isSwitchUp());
    }
}
