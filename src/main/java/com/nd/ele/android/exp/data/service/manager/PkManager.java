/*
 * Implements PkService by forwarding list, rule, prediction and share-link requests to the Pk API
 * from BaseManager and returning each Observable unchanged.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.model.ActionRuleBody;
import com.nd.ele.android.exp.data.model.ActionRules;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.pk.PkInfo;
import com.nd.ele.android.exp.data.model.pk.PkPrediction;
import com.nd.ele.android.exp.data.model.pk.PkShareLink;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;

public class PkManager extends BaseManager implements DataLayer.PkService {

    public PkManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Always adds the fixed string "pager" as the last argument, as ExamManager does for its
     * session list.
     */
    @Override
    public Observable<PagerContainer<PkInfo>> getPks(String filter, int offset, int size, String order) {
        return getPkApi().getPks(filter, offset, size, order, "pager");
    }

    /**
     * The rule query travels as one ActionRuleBody rather than as separate id and action strings
     * as in the gateway managers.
     */
    @Override
    public Observable<ActionRules> actionRules(ActionRuleBody actionRuleBody) {
        return getPkApi().actionRules(actionRuleBody);
    }

    /**
     * userId and rivalId are primitive longs, so callers cannot pass null for either.
     */
    @Override
    public Observable<PkPrediction> getPkPrediction(String pkId, long userId, long rivalId) {
        return getPkApi().getPkPrediction(pkId, userId, rivalId);
    }

    @Override
    public Observable<PkShareLink> getPkShareLink(String pkId) {
        return getPkApi().getPkShareLink(pkId);
    }
}
