package com.nd.hy.android.ele.evaluation.view.base;

public class MenuFragmentTag {
}
