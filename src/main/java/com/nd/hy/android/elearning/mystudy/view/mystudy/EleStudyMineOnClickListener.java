package com.nd.hy.android.elearning.mystudy.view.mystudy;

public interface EleStudyMineOnClickListener {
}
