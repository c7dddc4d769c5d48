/*
 * Declares a presenter and view pair that adds nothing to BaseContractPresenter and
 * BaseContractView, so implementers provide only the base members.
 */
package com.nd.sdp.live.core.mapply.presenter;

import com.nd.sdp.live.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.live.core.base.presenter.BaseContractView;

public class IRemindTimeSelContract {
    public interface Presenter extends BaseContractPresenter {

    }

    public interface View extends BaseContractView {

    }
}
