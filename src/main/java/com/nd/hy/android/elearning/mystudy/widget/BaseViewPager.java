package com.nd.hy.android.elearning.mystudy.widget;

public class BaseViewPager {
}
