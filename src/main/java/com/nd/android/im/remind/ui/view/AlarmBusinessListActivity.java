package com.nd.android.im.remind.ui.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.nd.android.im.remind.sdk.domainModel.IAlarmBusiness;
import com.nd.android.im.remind.ui.view.base.BaseActivity;
import com.nd.sdp.im.common.utils.exception.ExceptionUtils;

import java.util.List;

/**
 * The businesses that remind the user, one item each, as their view providers show them.
 */
public class AlarmBusinessListActivity extends BaseActivity implements IAlarmBusinessListPresenter.IView {

    private LinearLayout mList;
    private ProgressDialog mPending;
    private IAlarmBusinessListPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mList);
        setContentView(scrollView);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mPresenter = new AlarmBusinessListPresenter(this);
        mPresenter.getAlarmBusinessListData();
    }

    @Override
    protected void onDestroy() {
        mPresenter.destroy();
        dismissPending();
        super.onDestroy();
    }

    @Override
    public android.content.Context getContext() {
        return this;
    }

    @Override
    public void showPending(int strResId) {
        if (mPending == null) {
            mPending = new ProgressDialog(this);
            mPending.setCancelable(false);
        }
        mPending.setMessage(getString(strResId));
        mPending.show();
    }

    @Override
    public void dismissPending() {
        if (mPending != null && mPending.isShowing()) {
            mPending.dismiss();
        }
    }

    @Override
    public void toast(Throwable e, int defaultStrResId) {
        String message = ExceptionUtils.getDisplayMessage(this, e);
        Toast.makeText(this, message != null ? message : getString(defaultStrResId), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadAlarmBusinessListDataSuccess(List<IAlarmBusiness> businesses) {
        mList.removeAllViews();
        for (int i = 0; i < businesses.size(); i++) {
            IAlarmBusiness business = businesses.get(i);
            AlarmBusinessItemView itemView = business.getViewProvider().getAlarmBusinessItemView(this);
            itemView.setData(business);
            itemView.setDividerStyle(i == businesses.size() - 1);
            mList.addView(itemView);
        }
    }

    @Override
    public void loadAlarmBusinessListDataFailed() {
        mList.removeAllViews();
    }
}
