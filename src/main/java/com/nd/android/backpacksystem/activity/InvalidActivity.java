/*
 * Shows the invalid-item list: a MybagFragment placed into the bp_fl_mybag container, with a
 * header back button and a loading bar. As a pull-to-refresh listener it shows the bar when a
 * NORMAL load starts and hides it when one ends, while other load types leave it alone. onResume
 * and onPause open and close an "invalid" analytics session.
 */
package com.nd.android.backpacksystem.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.nd.android.backpacksystem.fragment.BasePullToRefreshFragment;
import com.nd.android.backpacksystem.fragment.MybagFragment;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.app.factory.tbdx.R;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;

public class InvalidActivity extends SocialBaseCompatActivity implements BasePullToRefreshFragment.OnRefreshListener {

    private MybagFragment mybagFragment;
    private ProgressBar mPbLoading;

    public InvalidActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bp_activity_invalid);
        // 初始界面背景色及边界特殊处理
        getWindow().setBackgroundDrawable(null);
        initView();
        CommUtil.sendCustomEvent(this, "social_backpack_invalid_item_list");
        // 修改title为无字
        setTitle("");
    }

    private void initView() {
        mPbLoading = (ProgressBar) findViewById(R.id.pbLoading);

        // As in BackpackFragment, only "noneed" hides the back button; BackpackFragment starts
        // this activity without extras, so on that path the button is shown and finishes this
        // activity.
        String keyNeedBackBtn = getIntent().getStringExtra("key_need_back_button");
        if ("noneed".equals(keyNeedBackBtn)) {
            findViewById(R.id.btnHeaderLeft).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btnHeaderLeft).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InvalidActivity.this.finish();
                }
            });
        }

        mybagFragment = MybagFragment.newInstance(false, -1, true, true);

        // commit() is asynchronous, so the fragment is attached after this transaction runs, not
        // when onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.bp_fl_mybag, mybagFragment).commit();
    }

    @Override
    public void onBeforeRefresh(BasePullToRefreshFragment.LoadType loadType) {
        if (loadType == BasePullToRefreshFragment.LoadType.NORMAL) {
            mPbLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefreshing(BasePullToRefreshFragment.LoadType type) {

    }

    @Override
    public void onAfterRefresh(BasePullToRefreshFragment.LoadType loadType) {
        if (loadType == BasePullToRefreshFragment.LoadType.NORMAL) {
            mPbLoading.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommUtil.beginSession(this, "invalid");
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommUtil.endSession(this, "invalid");
    }
}
