/*
 * Activity base that binds a shared header of a back arrow, title, and add, blacklist, search and
 * settings icons, and sends every icon's clicks to one onClick. Subclasses call initComponent
 * after their layout is set and then initEvent, because initEvent uses the fields that
 * initComponent fills.
 */
package com.nd.commonResource.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

public class BaseHeaderActivity extends BaseActivity implements View.OnClickListener{

    /** 返回*/
    protected ImageView mIvHeaderBack;
    /** 文本框头部标题*/
    protected TextView mTvTitle;
    /** 加号*/
    protected ImageView mIvHeaderAdd;
    /** 黑名单*/
    protected ImageView mIvHeaderBlacklist;
    /** 搜索*/
    protected ImageView mIvHeaderSearch;
    /**设置*/
    protected ImageView mIvHeaderSetting;

    /**
     * Needs a content view holding all six header ids, and it must run before initEvent or
     * setActivityTitle, which use these fields.
     */
    protected void initComponent() {
        //init intance
        mIvHeaderBack = (ImageView) findViewById(R.id.common_iv_header_back);
        mTvTitle = (TextView) findViewById(R.id.common_tv_header_title);
        mIvHeaderAdd = (ImageView) findViewById(R.id.common_iv_header_add);
        mIvHeaderBlacklist = (ImageView) findViewById(R.id.common_iv_header_blacklist);
        mIvHeaderSearch = (ImageView) findViewById(R.id.common_iv_header_search);
        mIvHeaderSetting = (ImageView) findViewById(R.id.common_iv_header_setting);
    }

    protected void initEvent() {
        //set listeners
        mIvHeaderBack.setOnClickListener(this);
        mIvHeaderAdd.setOnClickListener(this);
        mIvHeaderBlacklist.setOnClickListener(this);
        mIvHeaderSearch.setOnClickListener(this);
        mIvHeaderSetting.setOnClickListener(this);
    }

    protected void initComponentValue() {

    }

    protected void setActivityTitle(int resId){
        mTvTitle.setText(resId);
    }

    protected void setActivityTitle(String title){
        mTvTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled here and it closes the activity; the other icons get this
        // listener but need a subclass override of onClick to do anything.
        if (R.id.common_iv_header_back == v.getId()) {
            finish();
        }
    }
}
