/*
 * Links a presenter that requests replay segments from an offset with a view. The view replaces or
 * appends segment lists, reports a failed request and is told when no more segments remain.
 */
package com.nd.sdp.live.core.list.presenter;

import com.nd.sdp.live.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.live.core.base.presenter.BaseContractView;
import com.nd.sdp.live.core.play.entity.ReplaySegment;

import java.util.List;

public interface ReplaySegmentContract {
    interface Presenter extends BaseContractPresenter {
        void requestSegmentList(int offset);
    }

    interface View extends BaseContractView {
        void requestListError();

        void setSegmentList(List<ReplaySegment> segments);

        void addSegmentList(List<ReplaySegment> segments);

        void notifyNoMore();
    }
}
