/*
 * Hosts the backpack fragment in one of two modes chosen by intent extras. Normal browsing builds
 * a default fragment. Present mode builds it with a target uid, an extend string and a success-tip
 * flag. The activity is the fragment's refresh listener and shows its progress bar only around
 * NORMAL loads, not pull gestures. Each resume/pause pair brackets a "myBag" session through
 * CommUtil, and leaving outside present mode clears the shared BackpackSystemData singleton.
 */
package com.nd.android.backpacksystem.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.nd.android.backpacksystem.fragment.BasePullToRefreshFragment;
import com.nd.android.backpacksystem.fragment.MybagFragment;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.app.factory.tbdx.R;
import com.nd.commonResource.activity.SocialBaseCompatActivity;

public class MybagActivity extends SocialBaseCompatActivity implements BasePullToRefreshFragment.OnRefreshListener {

    /**
     * Only assigned in initView, then placed into the bp_fl_mybag container.
     */
    private MybagFragment mybagFragment;

    /**
     * Shown by onBeforeRefresh and hidden by onAfterRefresh, and only for NORMAL loads.
     */
    private ProgressBar mPbLoading;

    /**
     * 是否是进入赠送状态
     */
    private boolean mIsPresentMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bp_activity_mybag);
        getWindow().setBackgroundDrawable(null);
        setTitle("");
        initView();
    }

    private void initView(){
        mPbLoading=(ProgressBar)findViewById(R.id.pbLoading);
        // Only the exact value "noneed" hides the header back button. A missing or different value
        // keeps it, and pressing it finishes with RESULT_CANCELED.
        if("noneed".equals(getIntent().getStringExtra("key_need_back_button"))){
            findViewById(R.id.btnHeaderLeft).setVisibility(View.GONE);
        }else{
            findViewById(R.id.btnHeaderLeft).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    setResult(RESULT_CANCELED);
                    MybagActivity.this.finish();
                }
            });
        }
        mIsPresentMode = getIntent().getBooleanExtra("isPresentMode", false);
        final String extend = getIntent().getStringExtra("extend");
        String showSuccessTip = getIntent().getStringExtra("showSuccessTip");
        // The tip stays enabled when the extra is absent, empty or anything other than "false".
        // For example "False" still enables it, because equals is case-sensitive.
        boolean showSuccessTipEnabled = TextUtils.isEmpty(showSuccessTip) || !showSuccessTip.equals("false");
        if (mIsPresentMode) {
            // 进入赠送模式
            long uid = getIntent().getLongExtra("uid", -1);
            mybagFragment = MybagFragment.newInstance(true, uid, true, false, extend, showSuccessTipEnabled);
        } else {
            mybagFragment = MybagFragment.newInstance();
        }

        // replace swaps out any fragment already in the container instead of stacking another one
        // on top.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.bp_fl_mybag, mybagFragment)
                .commit();
    }

    @Override
    public void onBeforeRefresh(BasePullToRefreshFragment.LoadType loadType) {
        if(loadType == BasePullToRefreshFragment.LoadType.NORMAL) {
            mPbLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from the fetch task's background thread, so an implementation here must not touch
     * views.
     */
    @Override
    public void onRefreshing(BasePullToRefreshFragment.LoadType loadType) {

    }

    @Override
    public void onAfterRefresh(BasePullToRefreshFragment.LoadType loadType) {
        if(loadType == BasePullToRefreshFragment.LoadType.NORMAL) {
            mPbLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed(){
        setResult(RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (!mIsPresentMode) {
            // 不是赠送状态，退出清除一下数据
            BackpackSystemData.INSTANCE.clearData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 开始 activity 计时
        CommUtil.beginSession(this, "myBag");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 结束 activity 计时
        CommUtil.endSession(this, "myBag");
    }
}
