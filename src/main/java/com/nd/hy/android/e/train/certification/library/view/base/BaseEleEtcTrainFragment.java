package com.nd.hy.android.e.train.certification.library.view.base;

/**
 * Fragment base
 */
public abstract class BaseEleEtcTrainFragment extends BaseFragment {

}
