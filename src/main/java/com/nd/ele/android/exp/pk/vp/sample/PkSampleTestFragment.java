/*
 * Test screen whose buttons open each PK flow directly with fixed ids, without going through the
 * list. afterCreate binds five buttons: preparation, answering, challenge, records and matching.
 * Each one calls either PkGoPageHelper or an activity's launch method. Every handler builds its
 * arguments from constants at click time, and the fragment keeps no state between clicks.
 */
package com.nd.ele.android.exp.pk.vp.sample;

import android.os.Bundle;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.pk.common.helper.PkGoPageHelper;
import com.nd.ele.android.exp.pk.vp.base.PkBaseFragment;
import com.nd.ele.android.exp.pk.vp.prepare.pk.PkPrepareActivity;
import com.nd.ele.android.exp.pk.vp.records.PkRecordsActivity;

/**
 * PK单元测试
 */

public class PkSampleTestFragment extends PkBaseFragment {

    public static final String TAG = "SampleTestFragment";

    //此处应该输入一个pk的id
    public static final String PK_ID = "218a107f-5ff4-464f-a40a-90b7c8549e5e";

    private int mProgress;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_pk_sample_fragment_test;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        findView(R.id.btn_go_pk_prepare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prepare, answer and challenge buttons all share PK_ID, so changing it
                // redirects all three.
                PkPrepareActivity.launch(getActivity(), PK_ID);
            }
        });

        findView(R.id.btn_go_pk_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PkGoPageHelper.goPagePkAnswer(getContext(), PK_ID, null, true);
            }
        });

        findView(R.id.btn_go_pk_challenge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goPagePkChallenge takes this second id as text, so the number is converted with
                // String.valueOf.
                PkGoPageHelper.goPagePkChallenge(getContext(), PK_ID, String.valueOf(845745));
            }
        });

        findView(R.id.btn_go_pk_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The records and match buttons use their own literal ids rather than PK_ID.
                PkRecordsActivity.launch(getActivity(), "52953074-d661-4e4b-8803-147557c44f19");
            }
        });

        findView(R.id.btn_match).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PkGoPageHelper.goPagePkMatch(getContext(), "07ec653a-21fe-460a-8877-11ffcf6269b5", "2080898002");
            }
        });
    }

}
