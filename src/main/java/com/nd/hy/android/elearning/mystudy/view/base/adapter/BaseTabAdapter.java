package com.nd.hy.android.elearning.mystudy.view.base.adapter;

public abstract class BaseTabAdapter<T> {
}
