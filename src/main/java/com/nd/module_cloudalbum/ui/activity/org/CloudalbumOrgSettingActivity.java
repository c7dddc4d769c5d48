/*
 * Shows and edits the group album's two auto-sync settings, which are kept in
 * SyncSettingPreferences. initView sets both switches from the stored values before it attaches
 * listeners, so those first setChecked calls do not write back; every later toggle writes straight
 * to the preferences. Turning auto sync off hides the mobile-network row and forces that setting
 * and its switch off.
 */
package com.nd.module_cloudalbum.ui.activity.org;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.sync.setting.SyncSettingPreferences;
import com.nd.module_cloudalbum.ui.activity.abs.CloudalbumAnalyzeActivity;

/**
 * 群相册设置页面
 */
public class CloudalbumOrgSettingActivity extends CloudalbumAnalyzeActivity {

    private View mLlUseData;
    private Switch mSwAutoSyc;
    private Switch mSwUseMobileNetwokSyc;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_org_setting);

        if (getIntent() != null) {
            Intent intent = getIntent();
            mOwnerUri = intent.getStringExtra("cloudalbum_key_owner_uri");
            mOwnerType = intent.getStringExtra("cloudalbum_key_owner_type");
        }
        initToolBar();
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static void launch(Context context, String ownerUri, String ownerType){
        Intent intent = new Intent(context, CloudalbumOrgSettingActivity.class);
        intent.putExtra("cloudalbum_key_owner_uri", ownerUri);
        intent.putExtra("cloudalbum_key_owner_type", ownerType);
        context.startActivity(intent);
    }

    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitle(R.string.cloudalbum_business_setting);
        setTitle(mToolbar.getTitle());

    }

    private void initView() {
        mLlUseData = findViewById(R.id.ll_use_data);
        mSwAutoSyc = (Switch) findViewById(R.id.sw_syc);
        mSwUseMobileNetwokSyc = (Switch) findViewById(R.id.sw_use_data_syc);
        // The switches are set before their listeners are attached, so loading the stored values
        // causes no writes.
        mSwAutoSyc.setChecked(SyncSettingPreferences.getsInstance().isAutoSyncEnable());
        mSwUseMobileNetwokSyc.setChecked(SyncSettingPreferences.getsInstance().isAutoSyncAllowMobileNetworkEnable());
        mSwAutoSyc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SyncSettingPreferences.getsInstance().setAutoSyncEnable(isChecked);
                showUseDataView(isChecked);
            }
        });

        mSwUseMobileNetwokSyc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SyncSettingPreferences.getsInstance().setAutoSyncAllowMobileNetworkEnable(isChecked);
            }
        });

        // The row's visibility is applied at start. If auto sync is already off, this also forces
        // the mobile-network setting to false.
        showUseDataView(SyncSettingPreferences.getsInstance().isAutoSyncEnable());
    }

    private void showUseDataView(boolean show) {
        if (show) {
            mLlUseData.setVisibility(View.VISIBLE);
        } else {
            mLlUseData.setVisibility(View.GONE);
            // show is false on this branch, so false is stored. Unchecking the switch then fires
            // its listener, which writes false again.
            SyncSettingPreferences.getsInstance().setAutoSyncAllowMobileNetworkEnable(show);
            mSwUseMobileNetwokSyc.setChecked(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the page directly; the preferences need no saving because each toggle has
        // already been written.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed, and the item is then also passed to the parent handler.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
