package com.nd.ele.android.view.base;

import com.nd.hy.android.hermes.frame.view.AbsRxHermesDialogFragment;

/**
 * The base of the e-learning dialogs, whose streams end with them.
 */
public abstract class BaseEleDialogFragment extends AbsRxHermesDialogFragment {
}
