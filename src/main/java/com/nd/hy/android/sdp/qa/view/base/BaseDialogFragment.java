package com.nd.hy.android.sdp.qa.view.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.hy.android.sdp.qa.service.DataLayer;
import com.nd.hy.android.sdp.qa.service.utils.DataLayerManager;

/**
 * The Q&A dialogs' base: inflates getLayoutId(), gives the data layer and messages.
 */
public abstract class BaseDialogFragment extends BaseEleDialogFragment {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected abstract int getLayoutId();

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewWithoutButterKnife(int id) {
        return (T) mRootView.findViewById(id);
    }

    protected DataLayer getDataLayer() {
        return DataLayerManager.getDataLayer();
    }

    protected void showMessage(String message) {
        if (getActivity() != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
