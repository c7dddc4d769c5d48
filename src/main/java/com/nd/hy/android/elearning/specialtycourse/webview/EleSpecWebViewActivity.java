package com.nd.hy.android.elearning.specialtycourse.webview;

public class EleSpecWebViewActivity {
}
