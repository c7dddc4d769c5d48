package com.nd.hy.android.sdp.qa.view.base;

/**
 * The pages ContainerActivity can host.
 */
public enum MenuFragmentTag {
    QA_MAIN, QA_DETAIL, QA_COLUMN_SELECTION, QaFragment
}
