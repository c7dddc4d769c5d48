/*
 * Adapts the business course search to DataLayer.BusinessCourseGatewayService. The inherited
 * constructor injects the gateway, and getLevelGameList forwards its four arguments unchanged
 * while always requesting the "pager" result form, so the response arrives as one PagerContainer
 * page.
 */
package com.nd.ele.android.barrier.data.service.manager;

import com.nd.ele.android.barrier.data.model.BusinessCourseLevelGame;
import com.nd.ele.android.barrier.data.model.PagerContainer;
import com.nd.ele.android.barrier.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;

public class BusinessCourseGatewayManager extends BaseManager implements DataLayer.BusinessCourseGatewayService{

    public BusinessCourseGatewayManager(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<PagerContainer<BusinessCourseLevelGame>> getLevelGameList(String filter, int offset, int limit, String order) {
        return getBusinessCourseGateway().getLevelGameList(filter, offset, limit, order, "pager");
    }
}
