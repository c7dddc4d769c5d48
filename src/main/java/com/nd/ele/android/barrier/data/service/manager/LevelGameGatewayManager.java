/*
 * Implements DataLayer.LevelGameGatewayService by supplying the user id that the REST call needs,
 * read from UCManagerUtils at call time, then forwarding level, session and answer time to the
 * injected gateway.
 */
package com.nd.ele.android.barrier.data.service.manager;

import com.nd.ele.android.barrier.data.model.UserLevelResult;
import com.nd.ele.android.barrier.data.service.DataLayer;
import com.nd.ele.android.barrier.data.utils.UCManagerUtils;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;

public class LevelGameGatewayManager extends BaseManager implements DataLayer.LevelGameGatewayService {

    public LevelGameGatewayManager(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<UserLevelResult> getUserLevelResult(String levelId, String sessionId, Long userLatestAnswerTime) {
        // The argument order differs from the interface method: the user id goes second, before
        // the session id.
        return getLevelGameGateway().getUserLevelResult(levelId, UCManagerUtils.getUserId(), sessionId, userLatestAnswerTime);
    }
}
