/*
 * Lets the user pick any number of options for one multiple-choice form item and passes the result
 * back as an event. afterCreate reads the form item and a read-only flag from the host activity's
 * intent extras and binds the header and list views. It then wires the header buttons and builds
 * one checkbox row per entry of the item's "options" extra, pre-selecting those already in the
 * item's value list. Confirm gathers the selected values, writes them into the same form item
 * object, posts it as a sticky "event_form_item_change" event and closes the activity. Read-only
 * mode hides the confirm button.
 */
package com.nd.hy.android.enroll.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.enroll.adapter.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.enroll.adapter.intermediary.EnrollCheckBoxIntermediary;
import com.nd.hy.android.enroll.base.BaseEnrollFragment;
import com.nd.hy.android.enroll.model.EnrollCbItem;
import com.nd.hy.android.enroll.model.EnrollFormItem;
import com.nd.hy.android.enroll.view.EnrollHeaderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 多选改变界面
 */
public class EnrollCheckBoxChangeFragment extends BaseEnrollFragment {

    private EnrollHeaderView mEhvHead;
    private RecyclerView mRvmain;

    private EnrollFormItem mEnrollFormItem;
    private boolean isJustShow;

    private RecyclerViewHeaderFooterAdapter mRecyclerViewHeaderFooterAdapter;
    private EnrollCheckBoxIntermediary enrollCheckBoxIntermediary;

    @Override
    protected int getLayoutId() {
        return R.layout.e_enroll_fragment_check_box_change;
    }

    /**
     * initData must run first because setView reads mEnrollFormItem and isJustShow. initListener
     * only registers callbacks, so it may come before setView, but the confirm callback uses
     * enrollCheckBoxIntermediary, which only setView creates.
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
        // The extra is unboxed from Boolean, so it must be present; a missing "is_just_show"
        // throws NullPointerException here.
        isJustShow = (Boolean) bundle.get("is_just_show") ;
    }

    private void initView() {
        mEhvHead = (EnrollHeaderView) findViewCall(R.id.e_enroll_head);
        mRvmain = (RecyclerView) findViewCall(R.id.e_enroll_rv_main);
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
                // Reads back the list handed to the intermediary in setView, so values are
                // collected in option order.
                List<EnrollCbItem> items = enrollCheckBoxIntermediary.getItems();
                List<String> values = new ArrayList<>();

                for (EnrollCbItem enrollCbItem : items) {
                    if (enrollCbItem.isSelected()) {
                        values.add(enrollCbItem.getValue());
                    }
                }

                // No selection stores null rather than an empty list. For example, options [A, B,
                // C] with B and C checked store [B, C].
                if (values.isEmpty()) {
                    mEnrollFormItem.setValue(null);
                    EventBus.postEventSticky("event_form_item_change", mEnrollFormItem);
                } else {
                    mEnrollFormItem.setValue(values);
                    EventBus.postEventSticky("event_form_item_change", mEnrollFormItem);
                }

                getActivity().finish();
            }
        });
    }

    private void setView() {
        Context context = getContext() ;
        Map<String, Object> extra = mEnrollFormItem.getExtra();
        // A null value means nothing chosen yet; isSelected treats it as no match. The "options"
        // extra must be a non-null list, or the loop below throws.
        List<String> values = (List<String>) mEnrollFormItem.getValue();
        List<String> options = (List<String>) extra.get("options");
        List<EnrollCbItem> items = new ArrayList<>();
        for (String option : options) {
            EnrollCbItem enrollCbItem = new EnrollCbItem();
            enrollCbItem.setValue(option);
            // With values [A, C], option A and option C start selected and option B does not.
            enrollCbItem.setSelected(isSelected(values, option));
            items.add(enrollCbItem);
        }
        mEhvHead.setTitle(mEnrollFormItem.getName());
        mEhvHead.setRightRes(R.drawable.general_top_icon_confirm, getString(R.string.e_enroll_confirm_sure));

        if (isJustShow) {
            mEhvHead.setRightVisibility(View.GONE);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // The intermediary also receives the read-only flag, alongside the hidden confirm button.
        enrollCheckBoxIntermediary = new EnrollCheckBoxIntermediary(context,isJustShow);
        enrollCheckBoxIntermediary.setItems(items);
        // The header-footer adapter wraps the intermediary and shares the same layout manager that
        // is set on the RecyclerView.
        mRecyclerViewHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, enrollCheckBoxIntermediary);
        mRvmain.setLayoutManager(linearLayoutManager);
        mRvmain.setAdapter(mRecyclerViewHeaderFooterAdapter);
            }

    /**
     * Does a linear scan with equals and stops at the first match. Null values yield false. A null
     * entry inside values would throw, because equals is called on the entry.
     */
    private boolean isSelected(List<String> values, String option) {
        boolean isSelected = false ;
        if ( values != null ) {
            for (String value : values) {
                if ( value.equals(option) ) {
                    isSelected = true ;
                    break;
                }
            }
        }

        return isSelected ;
    }

}
