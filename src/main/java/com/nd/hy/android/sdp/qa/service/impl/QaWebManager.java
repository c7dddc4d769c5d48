package com.nd.hy.android.sdp.qa.service.impl;

import com.nd.hy.android.sdp.qa.service.DataLayer;
import com.nd.hy.android.sdp.qa.service.utils.AppComponentManager;
import com.nd.hy.android.sdp.qa.uploadimg.CsSessionVo;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;

import rx.Observable;

/**
 * The Q&A web server's services.
 */
public class QaWebManager implements DataLayer.QaWebService {

    @Override
    public Observable<CsSessionVo> getCsSession() {
        return AppComponentManager.getWebApi().getCsSession();
    }

    @Override
    public Observable<QuestionReplyList.ReplyItem> adopteAnswer(String answerId, boolean isAdopt) {
        return isAdopt ? AppComponentManager.getWebApi().adoptAnswer(answerId)
                : AppComponentManager.getWebApi().cancelAdoptAnswer(answerId);
    }
}
