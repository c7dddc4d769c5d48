package com.nd.hy.android.elearning.paycomponent.view.test;

public class ElPayComponentTestActivity {
}
