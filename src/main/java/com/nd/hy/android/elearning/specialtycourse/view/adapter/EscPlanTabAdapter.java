package com.nd.hy.android.elearning.specialtycourse.view.adapter;

public class EscPlanTabAdapter {
}
