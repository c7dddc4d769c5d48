package com.nd.hy.android.elearning.mystudy.view.mine;

public class EleMineActivity {
}
