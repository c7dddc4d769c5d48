package com.nd.hy.android.elearning.mystudy.view.search;

public class EleKeywordSearchActivity {
}
