package com.nd.hy.android.elearning.mystudy.common;

public interface OnItemClickListener {
}
