/*
 * Shows donation records: the ActivityInfo passed as the "data" argument supplies its foundation
 * list, which NdHisDonationAdapter renders in one ListView.
 */
package com.erp.android.employee.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.erp.android.employee.adapter.NdHisDonationAdapter;
import com.erp.android.employee.entity.ActivityInfo;
import com.nd.app.factory.tbdx.R;

/**
 * 捐赠记录显示
 */
public class NdDonationFragment extends Fragment {
    private Context mActivity;
    private ListView mLvDonation;

    private ActivityInfo mActivityInfo;

    @Override
    public void onAttach(Activity activity) {
        // Kept from onAttach for inflating the layout and building the adapter.
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(mActivity, R.layout.fragment_nd_donation, null);
        findViews(rootView);
        initComponent();
        return rootView;
    }

    private void initComponent() {
        mActivityInfo = (ActivityInfo) this.getArguments().get("data");
        // Without an ActivityInfo no adapter is set, so the list stays empty instead of an adapter
        // being built from a null source.
        if (mActivityInfo != null) {
            mLvDonation.setAdapter(new NdHisDonationAdapter(mActivity, mActivityInfo.getFoundation()));
        }
    }

    private void findViews(View rootView) {
        mLvDonation = (ListView) rootView.findViewById(R.id.lv_donation);
    }
}
