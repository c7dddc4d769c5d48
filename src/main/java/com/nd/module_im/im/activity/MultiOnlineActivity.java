/*
 * Shows the devices logged in under the current account in a vertical list and lets the user sign
 * one of them out. initViews builds the list, then creates the presenter and asks it for data. The
 * presenter answers through getDataComplete with LoginDetailInfo entries, which become an adapter.
 * That adapter's offline callback comes back through onOffline to presenter.offline, and onDestroy
 * hands the presenter its own teardown.
 */
package com.nd.module_im.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.nd.android.coresdk.business.ip.LoginDetailInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.widget.DividerItemDecoration2;
import com.nd.module_im.im.adapter.onlinedevice.OnlineDeviceViewHolder;
import com.nd.module_im.im.adapter.OnlineMemberAdapter;
import com.nd.module_im.im.presenter.IMultiOnlinePresenter;
import com.nd.module_im.im.presenter.impl.MultiOnlinePresenterImpl;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 一个账号登录的设备页面
 */
public class MultiOnlineActivity extends BaseIMCompatActivity implements OnlineDeviceViewHolder.OfflineListener, IMultiOnlinePresenter.IView {
    /**
     * Created in initViews during onCreate and used by onOffline and onDestroy, so it exists
     * whenever those run.
     */
    private IMultiOnlinePresenter presenter;
    private RecyclerView recyclerView;

    public MultiOnlineActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_multi_online_setting);
        initViews();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.multi_online_setting_recyclerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration2 divider = new DividerItemDecoration2(getResources(), 0, 0);
        recyclerView.addItemDecoration(divider);

        // Built with this activity as its view before getData is called, so the loaded list and
        // any toast messages come back into this class.
        presenter = new MultiOnlinePresenterImpl(this);
        presenter.getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so the selection counts as handled even when it is not the
        // home button.
        return true;
    }

    @Override
    public void getDataComplete(List<LoginDetailInfo> list) {
        // A new adapter is built for each result, replacing any list shown before; registering
        // this activity routes each row's offline action to onOffline.
        OnlineMemberAdapter baseAdapter = new OnlineMemberAdapter(this, list);
        baseAdapter.setOnlineListener(this);
        recyclerView.setAdapter(baseAdapter);
    }

    @Override
    public void toast(@StringRes int msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(CharSequence msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOffline(LoginDetailInfo userData) {
        // The row's LoginDetailInfo is passed unchanged to the presenter, which performs the
        // sign-out.
        presenter.offline(userData);
    }

    /**
     * 启动
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MultiOnlineActivity.class));
    }
}
