package com.nd.hy.android.elearning.mystudy.view.enroll;

public class EleMyStudyMyEnrollActivity {
}
