package com.nd.hy.android.elearning.mystudy.request.depend;

public class EleMyStudyManagerComponent {
}
