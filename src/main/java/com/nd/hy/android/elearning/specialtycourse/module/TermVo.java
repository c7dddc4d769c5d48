package com.nd.hy.android.elearning.specialtycourse.module;

public class TermVo {
}
