package com.nd.module_birthdaywishes.view.activity;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

/**
 * 生日祝福各页面的基类
 */
public class BaseBirthdayWishesActivity extends CommonBaseCompatActivity {
}
