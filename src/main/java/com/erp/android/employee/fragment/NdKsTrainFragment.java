/*
 * Shows curriculum (class-hour) records: the TrainInfo passed as the "data" argument supplies its
 * curriculum list, shown in one ListView through NdHisCrriculumAdapter.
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

import com.erp.android.employee.adapter.NdHisCrriculumAdapter;
import com.erp.android.employee.entity.TrainInfo;
import com.nd.app.factory.tbdx.R;

/**
 * 课时
 */
public class NdKsTrainFragment extends Fragment {
    private Context mActivity;
    private ListView mLvTrain;

    private TrainInfo mTrainInfo;

    @Override
    public void onAttach(Activity activity) {
        // Kept from onAttach for inflating the layout and constructing the adapter.
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(mActivity, R.layout.fragment_nd_ks_train, null);
        findViews(rootView);
        initComponent();
        return rootView;
    }

    private void initComponent() {
        // The "data" argument must hold a non-null TrainInfo, since its curriculum list is read
        // directly; the list itself may be null and is passed on as is.
        mTrainInfo = (TrainInfo) this.getArguments().get("data");
        mLvTrain.setAdapter(new NdHisCrriculumAdapter(mActivity, mTrainInfo.getCrriculumInfo()));
    }

    private void findViews(View rootView) {
        mLvTrain = (ListView) rootView.findViewById(R.id.lv_Train);
    }
}
