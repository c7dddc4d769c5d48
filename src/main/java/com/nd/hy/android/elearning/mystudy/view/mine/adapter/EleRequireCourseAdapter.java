package com.nd.hy.android.elearning.mystudy.view.mine.adapter;

public class EleRequireCourseAdapter {
}
