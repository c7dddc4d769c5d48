package com.nd.hy.android.elearning.mystudy.view.mystudy.adapter;

public class EleStudyMineCompleteAdapter {
}
