package com.nd.hy.android.elearning.specialtycourse.widget.stickylistheaders.custom;

public class SimpleHeader {
}
