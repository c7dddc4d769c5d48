/*
 * Shows the user's VIP gift records as tabbed pages. onBasicCreate inflates the layout and looks
 * up the tab bar, pager and toolbar. afterCreate uses those views, so it can only run after them.
 * It installs the toolbar as the action bar and connects the tabs to a pager adapter.
 */
package com.nd.pbl.vipcomponent.giving;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.vipcomponent.base.BaseActivity;
import com.nd.pbl.vipcomponent.giving.adapter.VipGivingPageViewAdapter;

public class VipGivingActivity extends BaseActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private Toolbar mToolbar;
    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.vip_component_activity_vip_giving);
        mTabLayout = (TabLayout) findViewById(R.id.tl_vip_giving);
        mViewPager = (ViewPager) findViewById(R.id.vp_vip_giving);
        mToolbar =   (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mToolbar.setTitle(R.string.vip_component_activity_vip_giving_record_title);
        setSupportActionBar(mToolbar);
        // getSupportActionBar only returns the toolbar once setSupportActionBar has run on the
        // line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow simply closes this screen instead of navigating to a parent activity.
        mToolbar.setNavigationOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter gets the fragment manager because each tab's page is a fragment it supplies.
        VipGivingPageViewAdapter vipGivingPageViewAdapter = new VipGivingPageViewAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(vipGivingPageViewAdapter);
        // Called after setAdapter so the tabs are built from the adapter's pages and stay in sync
        // with swipes.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
