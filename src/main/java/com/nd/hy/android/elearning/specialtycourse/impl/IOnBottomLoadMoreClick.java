package com.nd.hy.android.elearning.specialtycourse.impl;

public interface IOnBottomLoadMoreClick {
}
