package com.nd.hy.android.elearning.mystudy.view.base;

public class FragmentBuilder {
}
