package com.nd.hy.android.elearning.mystudy.view;

public class EleMyStudyActivity {
}
