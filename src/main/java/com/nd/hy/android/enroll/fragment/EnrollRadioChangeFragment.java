/*
 * Shows a single-choice form item as a RadioGroup and returns the chosen option. The form item and
 * a read-only flag come from intent extras. One radio button is inflated per entry of the item's
 * "options" extra, with each followed by a one-pixel divider, and the button whose text equals the
 * current string value is checked. Confirm copies the checked button's text into the item, posts
 * it as a sticky "event_form_item_change" event and closes. Read-only mode hides confirm and
 * disables every button.
 */
package com.nd.hy.android.enroll.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.enroll.base.BaseEnrollFragment;
import com.nd.hy.android.enroll.model.EnrollFormItem;
import com.nd.hy.android.enroll.view.EnrollHeaderView;

import java.util.List;
import java.util.Map;

/**
 * 单选页面
 */

public class EnrollRadioChangeFragment extends BaseEnrollFragment {

    /**
     * Option index i gets view id i + ID_START; for example, the third option (index 2) gets id
     * 12.
     */
    private static final int ID_START = 10;
    private EnrollHeaderView mEhvHead;
    private RadioGroup mRBmain;

    private EnrollFormItem mEnrollFormItem;
    private boolean isJustShow ;


    @Override
    protected int getLayoutId() {
        return R.layout.e_enroll_fragment_radio_change;
    }

    /**
     * initData must run before setView, which reads the form item and the flag; the listeners only
     * act on later clicks.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initView();
        initListener();
        setView();
    }

    private void initData() {
        Bundle bundle = getActivity().getIntent().getExtras();
        mEnrollFormItem = (EnrollFormItem) bundle.get("key_form_Item");
        isJustShow = (Boolean) bundle.get("is_just_show") ;
    }

    private void initView() {
        mEhvHead = (EnrollHeaderView) findViewCall(R.id.e_enroll_head);
        mRBmain = (RadioGroup) findViewCall(R.id.e_enroll_rg_main);
    }

    private void initListener() {

        mEhvHead.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mEhvHead.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked, getCheckedRadioButtonId returns -1 (View.NO_ID),
                // findViewById returns null, and the value is cleared.
                RadioButton radioButton = (RadioButton) mRBmain.findViewById(mRBmain.getCheckedRadioButtonId());
                if ( radioButton != null ) {
                    // The stored value is the button's label, which setView sets to the option
                    // string itself.
                    String checkString = radioButton.getText().toString();
                    mEnrollFormItem.setValue(checkString);
                } else {
                    mEnrollFormItem.setValue(null);
                }
                EventBus.postEventSticky("event_form_item_change", mEnrollFormItem);
                getActivity().finish();
            }
        });
    }

    private void setView() {
        mEhvHead.setTitle(mEnrollFormItem.getName());
        mEhvHead.setRightRes(R.drawable.general_top_icon_confirm, getString(R.string.e_enroll_confirm_sure));

        if (isJustShow) {
            mEhvHead.setRightVisibility(View.GONE);
        }

        Context context = getContext() ;
        LayoutInflater layoutInflater = LayoutInflater.from(getContext()) ;
        Map<String,Object> extra = mEnrollFormItem.getExtra();
        // The value must be a String or null. The "options" extra must be a non-null list, or
        // size() throws.
        String value = (String) mEnrollFormItem.getValue();
        List<String> options = (List<String>) extra.get("options");
        int count = options.size() ;

        for (int i = 0; i < count; i++) {
            String option = options.get(i);
            RadioButton radioButton = (RadioButton) layoutInflater.inflate(R.layout.e_enroll_radio_button, mRBmain, false);
            // The index-derived id lets check() below select this button without keeping a
            // reference to it.
            radioButton.setId(i + ID_START);
            radioButton.setText(option);
            if ( isJustShow ) {
                radioButton.setEnabled(false);
            }
            mRBmain.addView(radioButton);

            // Dividers are added after every option, including the last, so children alternate
            // button, divider.
            View view = new View(context) ;
            view.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 1));
            view.setBackgroundColor(context.getResources().getColor(R.color.color8));
            mRBmain.addView(view);

            // The check runs after addView because RadioGroup.check locates the button among its
            // children. For value "B" and options [A, B, C], id 11 is checked. If options repeat,
            // the last match stays checked.
            if ( value != null && value.equals(option) ) {
                mRBmain.check(i + ID_START);
            }
        }
    }

}
