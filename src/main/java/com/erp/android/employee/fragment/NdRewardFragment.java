/*
 * Shows reward records: the ActivityInfo passed as the "data" argument supplies the list returned
 * by its getActivityInfo, shown in one ListView through NdHisRewardAdapter.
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

import com.erp.android.employee.adapter.NdHisRewardAdapter;
import com.erp.android.employee.entity.ActivityInfo;
import com.nd.app.factory.tbdx.R;

public class NdRewardFragment extends Fragment {
    private Context mActivity;
    private ListView mLvReward;

    private ActivityInfo mActivityInfo;

    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout params on the root of fragment_nd_reward are not
        // applied from a container.
        View rootView = View.inflate(mActivity, R.layout.fragment_nd_reward, null);
        findViews(rootView);
        initComponent();
        return rootView;
    }

    private void initComponent() {
        // Requires a non-null ActivityInfo under "data"; it is read on each view creation, so a
        // recreated view reads the argument again.
        mActivityInfo = (ActivityInfo) this.getArguments().get("data");
        mLvReward.setAdapter(new NdHisRewardAdapter(mActivity, mActivityInfo.getActivityInfo()));
    }

    private void findViews(View rootView) {
        mLvReward = (ListView) rootView.findViewById(R.id.lv_reward);
    }
}
