/*
 * Stands in for AttendenceGateWayApi without any data: listByType ignores its id and both flags
 * and emits a single null item, so subscribers receive null rather than a list of sign points.
 */
package com.nd.hy.android.lesson.data.mock;

import nd.sdp.elearning.studytasks.request.mock.BaseMockData;
import android.content.Context;

import com.nd.hy.android.lesson.data.client.AttendenceGateWayApi;
import com.nd.hy.android.lesson.data.model.SignPointData;

import java.util.List;

import rx.Observable;

/**
 * 签到
 */
public class MockAttendenceGateWayApi extends BaseMockData implements AttendenceGateWayApi {

    public MockAttendenceGateWayApi(Context context) {
        super(context);
    }

    @Override
    public Observable<List<SignPointData>> listByType(String id, boolean enable,
            boolean needSignCount) {
        return Observable.just(null);
    }
}
