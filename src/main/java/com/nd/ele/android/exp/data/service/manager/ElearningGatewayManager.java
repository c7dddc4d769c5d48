/*
 * Implements ElearningGatewayService by passing the project id unchanged to the e-learning gateway
 * API from BaseManager and returning that API's Observable of ProjectInfo as is.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.model.ProjectInfo;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;

public class ElearningGatewayManager extends BaseManager
        implements DataLayer.ElearningGatewayService {

    public ElearningGatewayManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<ProjectInfo> getProjectInfo(String projectId) {
        return getElearningGatewayApi().getProjectInfo(projectId);
    }
}
