/*
 * Lists an employee's learning (training project) history: the TrainInfo passed as the "data"
 * argument supplies its learning list, which NdHisLearningAdapter renders in a single ListView.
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

import com.erp.android.employee.adapter.NdHisLearningAdapter;
import com.erp.android.employee.entity.LearningItem;
import com.erp.android.employee.entity.TrainInfo;
import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;

/**
 * 总部-历史培训课程(培训项目)显示
 */
public class NdComTrainFragment extends Fragment {
    /**
     * Set in onAttach and used for inflation and the adapter, so onCreateView relies on attach
     * having run first.
     */
    private Context mActivity;
    private ListView mLvTrain;

    private TrainInfo mTrainInfo;

    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(mActivity, R.layout.fragment_nd_com_train, null);
        findViews(rootView);
        initComponent();
        return rootView;
    }

    private void initComponent() {
        mTrainInfo = (TrainInfo) this.getArguments().get("data");
        ArrayList<LearningItem> learningItems = null;
        // Unlike the curriculum and outside-training fragments, a missing TrainInfo is tolerated
        // here; the adapter then receives a null list.
        if (mTrainInfo != null) {
            learningItems = mTrainInfo.getLearningInfo();
        }
        mLvTrain.setAdapter(new NdHisLearningAdapter(mActivity, learningItems));
    }

    private void findViews(View rootView) {
        mLvTrain = (ListView) rootView.findViewById(R.id.lv_Train);
    }
}
