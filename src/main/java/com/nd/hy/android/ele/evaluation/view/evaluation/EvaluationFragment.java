package com.nd.hy.android.ele.evaluation.view.evaluation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.ele.evaluation.config.IConfig;
import com.nd.hy.android.ele.evaluation.listener.OnWriteEvaluationListener;
import com.nd.hy.android.ele.evaluation.model.CreateEvaulationContent;
import com.nd.hy.android.ele.evaluation.model.EvaluationResult;
import com.nd.hy.android.ele.evaluation.service.utils.DataLayerManager;
import com.nd.hy.android.ele.evaluation.utils.EleEvaluationLaunchUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * A target's evaluations (stars and text) with their count, and a button to write one when the
 * user may.
 */
public class EvaluationFragment extends BaseEleFragment {

    private static final int PAGE_SIZE = 20;

    @Restore("target_id")
    private String targetId;
    @Restore("custom_id")
    private String customId;
    @Restore("custom_type")
    private String customType;

    private TextView mTvCount;
    private ArrayAdapter<String> mAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ele_evaluation_fragment_list, container, false);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        IConfig config = new IConfig();
        config.setCustomId(customId);
        config.setCustomType(customType);
        EleEvaluationConfig.getInstance().initConfig(config);
        mTvCount = findViewCall(R.id.tv_evaluation_count);
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewCall(R.id.lv_evaluation)).setAdapter(mAdapter);
        View write = findViewCall(R.id.btn_evaluation_write);
        write.setVisibility(EleEvaluationConfig.getInstance().canUserEvaluate() ? View.VISIBLE : View.GONE);
        write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EleEvaluationLaunchUtil.writeEvaluation(getFragmentManager(), targetId, customId, customType,
                        new OnWriteEvaluationListener() {
                            @Override
                            public void onCreateEvaluationSuccess(CreateEvaulationContent appraisal) {
                                loadEvaluations();
                            }

                            @Override
                            public void onDialogDismiss() {
                            }
                        });
            }
        });
        loadEvaluations();
    }

    private void loadEvaluations() {
        bindLifecycle(DataLayerManager.getDataLayer().getEvaluationService().getEvaluations(targetId, 0, PAGE_SIZE))
                .compose(this.<EvaluationResult>applyIoSchedulers())
                .subscribe(new Action1<EvaluationResult>() {
                    @Override
                    public void call(EvaluationResult result) {
                        mTvCount.setText(getString(R.string.ele_evaluation_count, result.getCount()));
                        List<String> rows = new ArrayList<>();
                        if (result.getItems() != null) {
                            for (CreateEvaulationContent item : result.getItems()) {
                                rows.add(item.getStar() + "\u2605 " + item.getContent());
                            }
                        }
                        mAdapter.clear();
                        mAdapter.addAll(rows);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mTvCount.setText(throwable.getMessage());
                    }
                });
    }
}
