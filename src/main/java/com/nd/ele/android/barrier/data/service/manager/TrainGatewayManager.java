/*
 * Implements DataLayer.TrainGatewayService over the injected TrainGateway, passing filter, offset,
 * limit and order through and fixing the result form to "pager", as BusinessCourseGatewayManager
 * does for business courses.
 */
package com.nd.ele.android.barrier.data.service.manager;

import com.nd.ele.android.barrier.data.model.PagerContainer;
import com.nd.ele.android.barrier.data.model.TrainLevelGame;
import com.nd.ele.android.barrier.data.service.DataLayer;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;

public class TrainGatewayManager extends BaseManager implements DataLayer.TrainGatewayService{

    public TrainGatewayManager(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<PagerContainer<TrainLevelGame>> getLevelGameList(String filter, int offset, int limit, String order){
        return getTrainGateway().getLevelGameList(filter, offset, limit, order, "pager");
    }
}
