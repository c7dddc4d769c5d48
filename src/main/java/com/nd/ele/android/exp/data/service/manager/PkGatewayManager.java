package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.model.ModuleSettings;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.pk.PkAnswer;
import com.nd.ele.android.exp.data.model.pk.PkAnswerResult;
import com.nd.ele.android.exp.data.model.pk.PkDetailV2;
import com.nd.ele.android.exp.data.model.pk.PkRandomUser;
import com.nd.ele.android.exp.data.model.pk.PkRecord;
import com.nd.ele.android.exp.data.model.pk.PkUser;
import com.nd.ele.android.exp.data.model.pk.PkUserInfo;
import com.nd.ele.android.exp.data.service.DataLayer;

import java.util.List;

import rx.Observable;

/**
 * Forwards the PK gateway calls to its API.
 */
public class PkGatewayManager extends BaseManager implements DataLayer.PkGatewayService {

    @Override
    public Observable<PkUser> getPkUser(String pkId, long userId) {
        return getPkGatewayApi().getPkUser(pkId, userId);
    }

    @Override
    public Observable<PagerContainer<PkRecord>> getPkSearch(String filter, String order, int offset, int limit, String result, String role) {
        return getPkGatewayApi().getPkSearch(filter, order, offset, limit, result, role);
    }

    @Override
    public Observable<PkDetailV2> getPkDetailsV2(String pkId) {
        return getPkGatewayApi().getPkDetailsV2(pkId);
    }

    @Override
    public Observable<PkRecord> postPkChallenge(String pkId, long rivalId) {
        return getPkGatewayApi().postPkChallenge(pkId, rivalId);
    }

    @Override
    public Observable<PkRecord> getPkRecords(String pkRecordId, Long seed) {
        return getPkGatewayApi().getPkRecords(pkRecordId, seed);
    }

    @Override
    public Observable<PkAnswer> postPkAnswer(String pkId) {
        return getPkGatewayApi().postPkAnswer(pkId);
    }

    @Override
    public Observable<PkAnswerResult> getPkAnswerResult(String pkAnswerId, Long seed) {
        return getPkGatewayApi().getPkAnswerResult(pkAnswerId, seed);
    }

    @Override
    public Observable<PkUser> pkRandomMatch(String pkId) {
        return getPkGatewayApi().pkRandomMatch(pkId);
    }

    @Override
    public Observable<List<PkRandomUser>> pkRandomMatchV2(String pkId, int pairCount) {
        return getPkGatewayApi().pkRandomMatchV2(pkId, pairCount);
    }

    @Override
    public Observable<PkUserInfo> getCurrentUserPkInfos() {
        return getPkGatewayApi().getCurrentUserPkInfos();
    }

    @Override
    public Observable<ModuleSettings> getModuleSettings(int projectId) {
        return getPkGatewayApi().getModuleSettings(projectId);
    }
}
