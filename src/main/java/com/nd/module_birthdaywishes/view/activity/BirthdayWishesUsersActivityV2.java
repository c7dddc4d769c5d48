package com.nd.module_birthdaywishes.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.contract.UsersPresenter;
import com.nd.module_birthdaywishes.contract.presenter.BirthdayWishesUsersPresenterImpl;
import com.nd.module_birthdaywishes.model.BirthdayWishesUsers;
import com.nd.module_birthdaywishes.view.adapter.BirthdayWishesUsersHolderAdapterV2;
import com.nd.module_birthdaywishes.view.utils.ToastUtil;

/**
 * 过生日的人（页面 birthdaywishes_users）：下拉刷新的列表，每人一行，可送祝福、准备惊喜
 */
public class BirthdayWishesUsersActivityV2 extends BaseBirthdayWishesActivity implements UsersPresenter.UsersView {

    private final BirthdayWishesUsersHolderAdapterV2 mAdapter = new BirthdayWishesUsersHolderAdapterV2();
    private SwipeRefreshLayout mRefresh;
    private UsersPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.birthdaywishes_title);
        mRefresh = new SwipeRefreshLayout(this);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        mRefresh.addView(list);
        setContentView(mRefresh);
        mPresenter = new BirthdayWishesUsersPresenterImpl(this);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.initData(BirthdayWishesUsersActivityV2.this);
            }
        });
        mPresenter.initData(this);
    }

    @Override
    public void setData(BirthdayWishesUsers users, boolean isAppend) {
        if (users != null) {
            mAdapter.setData(users.getItems(), !isAppend, users.getIs_vip() == 1);
        }
    }

    @Override
    public void loading(boolean isShow) {
        mRefresh.setRefreshing(isShow);
    }

    @Override
    public void toast(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
        mAdapter.onDestroy();
    }
}
