package com.nd.hy.android.elearning.mystudy.view.common;

public class CommonDividerItemDecoration {
}
