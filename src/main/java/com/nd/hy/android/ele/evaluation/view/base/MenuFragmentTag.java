package com.nd.hy.android.ele.evaluation.view.base;

/**
 * The pages ContainerActivity can host.
 */
public enum MenuFragmentTag {
    EvaluationFragment
}
