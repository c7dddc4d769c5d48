package com.nd.hy.android.elearning.paycomponent.view.base;

public abstract class BaseDialogFragment {
}
