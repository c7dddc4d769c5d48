package com.nd.hy.android.elearning.mystudy.view.base.adapter;

public class EleBaseViewPagerAdapter {
}
