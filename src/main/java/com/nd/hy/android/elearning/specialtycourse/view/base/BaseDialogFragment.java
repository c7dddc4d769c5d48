package com.nd.hy.android.elearning.specialtycourse.view.base;

public abstract class BaseDialogFragment {
}
