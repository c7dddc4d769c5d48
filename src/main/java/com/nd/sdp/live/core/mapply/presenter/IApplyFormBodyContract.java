/*
 * Declares the presenter and view pair for the form body. The presenter loads the proposer name
 * and a product, and the view receives them and exposes the org config and the ApplySubmitRequest
 * being built.
 */
package com.nd.sdp.live.core.mapply.presenter;

import com.nd.sdp.live.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.live.core.base.presenter.BaseContractView;
import com.nd.sdp.live.core.config.dao.resp.OrgConfigResp;
import com.nd.sdp.live.core.list.bean.Product;
import com.nd.sdp.live.core.mapply.dao.req.ApplySubmitRequest;

public class IApplyFormBodyContract {
    public interface Presenter extends BaseContractPresenter {
        void requestPageBaseData();

        void requestProduct();
    }

    public interface View extends BaseContractView {
        void setProposerName(String proposerName);

        void setPresenterData(String presenterData);

        OrgConfigResp getOrgConfig();

        ApplySubmitRequest getApplySubmitRequest();

        /**
         * ApplyFormBodyPresenter calls this only when the product list is non-empty, so the view
         * may never receive a product.
         */
        void setProduct(Product product);
    }
}
