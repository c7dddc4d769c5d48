package com.nd.hy.android.elearning.mystudy.view.exam;

public class EleMyStudyExamCenterActivity {
}
