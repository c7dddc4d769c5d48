package com.nd.hy.android.sdp.qa.config;

import com.nd.hy.android.sdp.qa.view.model.QuestionList;

/**
 * A host's own source of a target's questions, used instead of the Q&A server when set.
 */
public interface IQaService {

    QuestionList getQaList(String targetId, int type, int pageIndex, int pageSize);
}
