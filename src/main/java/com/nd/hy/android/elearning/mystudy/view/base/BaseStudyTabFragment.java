package com.nd.hy.android.elearning.mystudy.view.base;

public abstract class BaseStudyTabFragment {
}
