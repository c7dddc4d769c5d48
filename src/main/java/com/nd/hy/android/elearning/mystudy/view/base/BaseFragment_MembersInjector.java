package com.nd.hy.android.elearning.mystudy.view.base;

public class BaseFragment_MembersInjector {
}
