package com.nd.hy.android.elearning.mystudy.entrance;

public class EleMystudyEntranceActivity {
}
