/*
 * Shows one property of a public account on its own page. start packs the property name and value
 * into the intent, and onCreate binds the toolbar and edit text. readIntentExtras then puts the
 * name in the title and the value in the text field. initViews must run first because
 * readIntentExtras writes into the views it looks up.
 */
package com.nd.module_im.psp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;

/**
 * 属性部分内容的详情
 */
public class PspPropertyDetailActivity extends BaseIMCompatActivity{

    /**属性名KEY*/
    public static final String EXTRA_KEY_PROPERTY_NAME = "EXTRA_KEY_PROPERTY_NAME";
    /**属性值KEY*/
    public static final String EXTRA_KEY_PROPERTY_VALUE = "EXTRA_KEY_PROPERTY_VALUE";

    private String propertyName;
    private String propertyValue;

    private EditText contentEditText;
    private Toolbar toolbar;

    public static void start(Context context , String key , String value){
        if (context == null){
            return;
        }
        Intent intent = new Intent(context, PspPropertyDetailActivity.class);
        // Empty or null strings are left out of the intent, so readIntentExtras finds no extra and
        // keeps the layout's default; for example, start(ctx, "Intro", "") sets only the title.
        if (!TextUtils.isEmpty(key)){
            intent.putExtra(EXTRA_KEY_PROPERTY_NAME , key);
        }
        if (!TextUtils.isEmpty(value)){
            intent.putExtra(EXTRA_KEY_PROPERTY_VALUE , value);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_psp_property_detail);
        initViews();
        readIntentExtras();
    }

    private void initViews(){
        contentEditText = (EditText) findViewById(R.id.et_property_content);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void readIntentExtras(){
        Intent intent = getIntent();
        if (intent != null){
            if (intent.hasExtra(EXTRA_KEY_PROPERTY_NAME)){
                propertyName = intent.getStringExtra(EXTRA_KEY_PROPERTY_NAME);
            }
            if (intent.hasExtra(EXTRA_KEY_PROPERTY_VALUE)){
                propertyValue = intent.getStringExtra(EXTRA_KEY_PROPERTY_VALUE);
            }
        }
        // The fields stay null when extras are absent, and TextUtils.isEmpty treats null as empty,
        // so nothing is overwritten.
        if (!TextUtils.isEmpty(propertyName)){
            getSupportActionBar().setTitle(propertyName);
        }
        if (!TextUtils.isEmpty(propertyValue)){
            contentEditText.setText(propertyValue);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home consumes the event after going back; other items fall through to super.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
