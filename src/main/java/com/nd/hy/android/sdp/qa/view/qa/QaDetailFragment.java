package com.nd.hy.android.sdp.qa.view.qa;

import com.nd.hy.android.sdp.qa.view.qa.detail.QuestionDetailFragment;

/**
 * The container's question detail page (MenuFragmentTag.QA_DETAIL): the question detail, its
 * question given in the arguments ("question_info").
 */
public class QaDetailFragment extends QuestionDetailFragment {

    public static QaDetailFragment newInstance() {
        return new QaDetailFragment();
    }
}
