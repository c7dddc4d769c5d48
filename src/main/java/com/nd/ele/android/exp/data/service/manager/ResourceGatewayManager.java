/*
 * Implements ResourceGatewayService by forwarding each call to the resource API from BaseManager
 * and returning its Observable unchanged.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.Question;
import com.nd.ele.android.exp.data.model.RefPath;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Observable;

public class ResourceGatewayManager extends BaseManager
    implements DataLayer.ResourceGatewayService {

    public ResourceGatewayManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<RefPath> getRefPath() {
        return getResourceApi().getRefPath();
    }

    /**
     * The id list goes to the API as given, in the caller's order, with no batching, deduplication
     * or empty-list check.
     */
    @Override
    public Observable<List<Question>> getQuestionActionList(List<String> questionIds) {
        return getResourceApi().getQuestionActionList(questionIds);
    }

    /**
     * Handles ids the same way as getQuestionActionList but calls a different API method.
     */
    @Override
    public Observable<List<Question>> getQuestionStemList(List<String> questionIds) {
        return getResourceApi().getQuestionStemList(questionIds);
    }

    @Override
    public Observable<List<Paper>> getPapers(List<String> paperIds) {
        return getResourceApi().getPapers(paperIds);
    }
}
