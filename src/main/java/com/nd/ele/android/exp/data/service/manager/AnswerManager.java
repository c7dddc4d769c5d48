/*
 * Drives the answering of a paper through the answer api: starting it, uploading collected answer
 * bodies together with a mac value, submitting it, and reading back the paper answer and paged
 * answer lists. Every method forwards to the injected api except getServerTime, which is
 * synchronous and checks its result before converting it.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.data.exception.ExpBizException;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.ServerTime;
import com.nd.ele.android.exp.data.model.UserAnswerBody;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.List;

import rx.Observable;

public class AnswerManager extends BaseManager implements DataLayer.AnswerService {

    @Override
    public Observable<UserPaperAnswer> startPaper(String userPaperAnswerId) {
        return getAnswerApi().startPaper(userPaperAnswerId);
    }

    @Override
    public Observable<List<UserAnswerInfo>> putUserAnswers(String userPaperAnswerId, String macBody, List<UserAnswerBody> userAnswerBodys) {
        return getAnswerApi().submitAnswers(userPaperAnswerId, macBody, userAnswerBodys);
    }

    @Override
    public Observable<UserPaperAnswer> submitPaper(String userPaperAnswerId) {
        return getAnswerApi().submitPaper(userPaperAnswerId);
    }

    @Override
    public long getServerTime() {
        // This call returns a value directly rather than an Observable, so it runs on the caller's
        // thread.
        ServerTime serverTime = getAnswerApi().getServerTime();
        if (serverTime == null) {
            // A missing server time becomes an ExpBizException with a localized message instead of
            // a null dereference.
            throw new ExpBizException(AppContextUtil.getString(R.string.ele_exp_data_server_time_error));
        }
        return TimeUtils.formatLong(serverTime.getTime());
    }

    @Override
    public Observable<UserPaperAnswer> getUserPaperAnswer(String sessionId) {
        return getAnswerApi().getUserPaperAnswer(sessionId);
    }

    @Override
    public Observable<PagerContainer<UserAnswerInfo>> getUserAnswerInfoList(String filter, int offset, int limit) {
        // The order argument is always null here and the last argument is the fixed string
        // "pager".
        return getAnswerApi().getUserAnswerInfoList(filter, offset, limit, null, "pager");
    }
}
