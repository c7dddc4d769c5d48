package com.nd.module_im.group.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.group.setting.callback.ActivityResultListener;
import com.nd.module_im.group.setting.callback.IOnItemOperateCallback;
import com.nd.module_im.group.setting.item.IGroupSettingItem;
import com.nd.module_im.group.setting.listener.impl.DividerBlockView;
import com.nd.module_im.group.setting.listener.impl.DividerItemView;
import com.nd.module_im.group.setting.presenter.GroupSettingPresenter;
import com.nd.module_im.group.setting.presenter.impl.GroupSettingPresenterImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * A group's information page: the group's detail with the current member's role is loaded, then
 * shown as six blocks of rows, which each kind of group page lists.
 */
public abstract class GroupSettingBaseActivity extends BaseIMCompatActivity
        implements GroupSettingPresenter.View2, IOnItemOperateCallback {

    protected long mGroupId;
    protected RoleInfo mRoleInfo;
    protected GroupSettingPresenter mPresenter;
    private LinearLayout mContainer;
    private View mProgress;
    private final List<IGroupSettingItem> mItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_group_setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.im_chat_group_detail_info);
        }
        mContainer = (LinearLayout) findViewById(R.id.ll_group_setting);
        mProgress = findViewById(R.id.pb);
        mGroupId = getIntent().getLongExtra("group_id", 0);
        mPresenter = new GroupSettingPresenterImpl(this, mGroupId);
        mPresenter.loadDetail(true);
    }

    protected abstract List<IGroupSettingItem> generateBlockOneData(Map<String, Object> extraParams);

    protected abstract List<IGroupSettingItem> generateBlockTwoData(Map<String, Object> extraParams);

    protected abstract List<IGroupSettingItem> generateBlockThreeData(Map<String, Object> extraParams);

    protected abstract List<IGroupSettingItem> generateBlockFourData(Map<String, Object> extraParams);

    protected abstract List<IGroupSettingItem> generateBlockFiveData(Map<String, Object> extraParams);

    protected abstract List<IGroupSettingItem> generateBlockSixData(Map<String, Object> extraParams);

    @Override
    public void showLoading() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void showDetail(Map<String, Object> detail) {
        hideLoading();
        mRoleInfo = (RoleInfo) detail.get("group_member_role_info");
        destroyItems();
        mContainer.removeAllViews();
        List<List<IGroupSettingItem>> blocks = new ArrayList<>();
        blocks.add(generateBlockOneData(detail));
        blocks.add(generateBlockTwoData(detail));
        blocks.add(generateBlockThreeData(detail));
        blocks.add(generateBlockFourData(detail));
        blocks.add(generateBlockFiveData(detail));
        blocks.add(generateBlockSixData(detail));
        for (List<IGroupSettingItem> block : blocks) {
            if (block.isEmpty()) {
                continue;
            }
            if (mContainer.getChildCount() > 0) {
                mContainer.addView(new DividerBlockView(this).getView());
            }
            for (int i = 0; i < block.size(); i++) {
                IGroupSettingItem item = block.get(i);
                if (i > 0) {
                    mContainer.addView(new DividerItemView(this).getView());
                }
                mContainer.addView(item.getView());
                item.initItem(detail);
                mItems.add(item);
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onGroupRemoved() {
        finish();
    }

    @Override
    public void onOperateSuccess(IGroupSettingItem item) {
        mPresenter.loadDetail(false);
    }

    @Override
    public void onOperateFailed(IGroupSettingItem item) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (IGroupSettingItem item : new ArrayList<>(mItems)) {
            if (item instanceof ActivityResultListener) {
                ((ActivityResultListener) item).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        destroyItems();
        mPresenter.release();
        super.onDestroy();
    }

    private void destroyItems() {
        for (IGroupSettingItem item : mItems) {
            item.destroy();
        }
        mItems.clear();
    }
}
