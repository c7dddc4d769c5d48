/*
 * Filter block that edits a minimum–maximum range through two text fields under a title row
 * without a fold button. Binding builds the input row once, re-adds it if it was removed, and
 * fills in hints, keyboard type and current values from a RangeFilterCondition. Before confirming,
 * onCheckLegal reorders the two inputs with MathUtil.sortPrice, writes them back into the fields,
 * and checks them against the condition's limits, showing a toast on failure. onClickOK then
 * stores the texts and reports whether they changed, and onClickReset restores the condition's
 * defaults.
 */
package com.nd.sdp.android.ele.common.ui.filter.view.block;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.android.ele.common.ui.filter.data.AbsFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.data.RangeFilterCondition;
import com.nd.sdp.android.ele.common.ui.util.MathUtil;

import java.util.ArrayList;

public class RangeFilterBlock extends AbsCommBlock {
    private EditText mEditTextMin;
    private EditText mEditTextMax;
    private LinearLayout mInputLayout;
    /**
     * Set only when the bound data is a RangeFilterCondition; a later bind with another type keeps
     * the previous value.
     */
    private RangeFilterCondition mCondition;

    public RangeFilterBlock(Context context) {
        this(context, null);
    }

    public RangeFilterBlock(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeFilterBlock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindData(int btnId, AbsFilterCondition data) {
        super.onBindData(btnId, data);

        // The title row is bound without a fold button.
        bindTilteLayout(data, false);

        bindInputLayout(data);

        // Puts the cursor at the end of the minimum text; this relies on bindInputLayout having
        // already created the field.
        mEditTextMin.setSelection(mEditTextMin.getText().toString().length());
    }

    private void bindInputLayout(AbsFilterCondition data) {
        // The input row is built once and re-added if removed; later binds refresh hints, input type and values.
        if (mInputLayout == null) {
            mEditTextMin = createEditText(getResources().getString(R.string.ele_sort_filter_text_min_hint));
            mEditTextMax = createEditText(getResources().getString(R.string.ele_sort_filter_text_max_hint));

            final int PADDING_10 = ResourceUtils.dpToPx(getContext(), 10);
            mInputLayout = new LinearLayout(getContext());
            mInputLayout.setOrientation(HORIZONTAL);
            mInputLayout.setGravity(Gravity.CENTER_VERTICAL);
            // The row has 10dp side padding and 14dp bottom padding; PADDING_10 also serves as the
            // divider's width.
            mInputLayout.setPadding(PADDING_10, 0, PADDING_10, ResourceUtils.dpToPx(getContext(), 14));

            View dividerView = new View(getContext());
            dividerView.setBackgroundColor(getContext().getResources().getColor(R.color.color8));
            // The dash between the fields is 10dp wide and 2px high, with a 12dp margin on each
            // side.
            LayoutParams layText = new LayoutParams(PADDING_10, 2);
            layText.rightMargin = layText.leftMargin = ResourceUtils.dpToPx(getContext(), 12);
            dividerView.setLayoutParams(layText);

            mInputLayout.addView(mEditTextMin);
            mInputLayout.addView(dividerView);
            mInputLayout.addView(mEditTextMax);
        }

        if (mInputLayout.getParent() == null) {
            addView(mInputLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtils.dpToPx(getContext(), 46)));
        }

        // Hints are replaced only when non-empty, so the string-resource hints otherwise remain.
        // The values are overwritten on every bind in this branch, including with null.
        if (data instanceof RangeFilterCondition) {
            mCondition = (RangeFilterCondition) data;
            String minHint = mCondition.getMinHint();
            String maxHint = mCondition.getMaxHint();

            if (!TextUtils.isEmpty(minHint)) {
                mEditTextMin.setHint(minHint);
            }

            if (!TextUtils.isEmpty(maxHint)) {
                mEditTextMax.setHint(maxHint);
            }

            setEditTextInputType(mEditTextMin, mCondition.getInputType());
            setEditTextInputType(mEditTextMax, mCondition.getInputType());
            mEditTextMin.setText(mCondition.getMinValue());
            mEditTextMax.setText(mCondition.getMaxValue());
        }
    }

    private void setEditTextInputType(EditText editText, Class cls) {
        if (editText != null) {
            // A null type falls back to Float, which gives a decimal number keyboard; Integer
            // gives digits only, and any other class, such as String, gives plain text.
            if (cls == null) {
                cls = Float.class;
            }

            if (Float.class == cls) {
                editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            } else if (Integer.class == cls) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }
    }

    private EditText createEditText(String hint) {
        EditText view = new EditText(getContext());
        LinearLayout.LayoutParams layoutParamsInput = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtils.dpToPx(getContext(), 32));
        // Weight 1 on both fields splits the row's remaining width equally on either side of the
        // divider.
        layoutParamsInput.weight = 1;
        view.setMaxLines(1);
        view.setLayoutParams(layoutParamsInput);
        view.setHint(hint);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(getContext().getResources().getColor(R.color.color2));
        view.setHintTextColor(getContext().getResources().getColor(R.color.color5));
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 0, 0, 0);
        view.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ele_com_nd_btn_edit_1_gray_bg));

        return view;

    }

    @Override
    public boolean onCheckLegal() {
        // Text ranges, or having no bound condition, skip validation. Otherwise the pair goes
        // through MathUtil.sortPrice, and the fields are rewritten in the resulting order before
        // the limit check.
        if (mCondition == null || mCondition.getInputType() == null || mCondition.getInputType() == String.class) {
            return true;

        } else {
            ArrayList<String> list = new ArrayList<String>(2);
            list.add(mEditTextMin.getText().toString());
            list.add(mEditTextMax.getText().toString());
            MathUtil.sortPrice(list);
            mEditTextMin.setText(list.get(0));
            mEditTextMax.setText(list.get(1));

            // The limits come from the condition as strings and are compared with
            // MathUtil.compareTo.
            return checkLegal(list.get(0), list.get(1), mCondition.getMinLimit(), mCondition.getMaxLimit());
        }
    }

    @Override
    public boolean onClickReset() {
        // Resets the condition and then shows its default values; both branches return false.
        if (mCondition != null) {
            mCondition.reset();
            mEditTextMin.setText(mCondition.getMinDefaultValue());
            mEditTextMax.setText(mCondition.getMaxDefaultValue());
        } else {
            mEditTextMin.setText(null);
            mEditTextMax.setText(null);
        }
        return false;
    }

    @Override
    public boolean onClickOK() {
        boolean change = false;
        if (mCondition != null) {
            // Any textual difference between either field and its stored value counts as a change.
            // For example, a stored min of "5" and a field showing "5.0" counts as changed.
            if (mEditTextMin.getText().toString() == null || !mEditTextMin.getText().toString().equals(mCondition.getMinValue())
                || mEditTextMax.getText().toString() == null || !mEditTextMax.getText().toString().equals(mCondition.getMaxValue())) {
                change = true;
            }
            // The texts are stored even when they are unchanged; without a condition nothing is
            // stored and false is returned.
            mCondition.setMinMaxValue(mEditTextMin.getText().toString(), mEditTextMax.getText().toString());

        }
        return change;
    }

    /**
     * Two checks run in order. First, both inputs must be at least min, otherwise the min toast is
     * shown. Then neither input may exceed max, otherwise the max toast is shown. With limits "0"
     * and "100" under numeric ordering, inputs "5" and "200" pass the first check and fail the
     * second, while "-1" and "50" fail the first check and only the min toast appears.
     */
    private boolean checkLegal(String inputMin, String inputMax, String min, String max) {
        boolean isLegal = true;
        if (MathUtil.compareTo(inputMin, min) >= 0
                && MathUtil.compareTo(inputMax, min) >= 0) {

            if (MathUtil.compareTo(inputMin, max) > 0
                    || MathUtil.compareTo(inputMax, max) > 0) {
                isLegal = false;

                if (mCondition != null) {
                    // The toast names the condition's title and the broken limit; no toast is
                    // shown when there is no condition.
                    String tost = String.format(getContext().getResources().getString(R.string.ele_sort_filter_text_max_toast),
                            mCondition.getTitle(),
                            max);

                    Toast.makeText(getContext(), tost, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            isLegal = false;

            if (mCondition != null) {
                String tost = String.format(getContext().getResources().getString(R.string.ele_sort_filter_text_min_toast),
                        mCondition.getTitle(),
                        min);

                Toast.makeText(getContext(), tost, Toast.LENGTH_SHORT).show();
            }
        }

        return isLegal;
    }

}
