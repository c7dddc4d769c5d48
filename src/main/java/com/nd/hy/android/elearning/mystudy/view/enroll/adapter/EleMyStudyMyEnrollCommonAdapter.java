package com.nd.hy.android.elearning.mystudy.view.enroll.adapter;

public class EleMyStudyMyEnrollCommonAdapter {
}
