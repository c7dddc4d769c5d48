package com.nd.hy.android.elearning.specialtycourse.view.base;

public class BaseFragment_MembersInjector {
}
