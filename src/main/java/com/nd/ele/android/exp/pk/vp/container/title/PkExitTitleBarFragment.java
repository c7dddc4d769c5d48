/*
 * Provides a title bar whose back view closes the hosting activity. afterCreate calls initView,
 * which attaches that click handler; getLayoutId supplies the layout that holds tv_back.
 */
package com.nd.ele.android.exp.pk.vp.container.title;

import android.os.Bundle;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.pk.vp.base.PkBaseFragment;

/**
 *
 * Pk栏
 *
 */
public class PkExitTitleBarFragment extends PkBaseFragment {

    public PkExitTitleBarFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_pk_fragment_exit_titlebar;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        findView(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() ends the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }
}
