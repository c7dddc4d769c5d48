/*
 * Groups the main list screen's contract. The presenter fetches product categories, the
 * organization's configuration and the modules the current user may see under rbac. The view
 * receives the products, plus UI-thread results saying whether the live and replay sections are
 * enabled or why loading failed.
 */
package com.nd.sdp.live.core.list.presenter;

import android.support.annotation.UiThread;

import com.nd.sdp.live.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.live.core.base.presenter.BaseContractView;
import com.nd.sdp.live.core.list.bean.Product;

import java.util.List;

public class SmartListMainContract {
    public interface Presenter extends BaseContractPresenter {
        /**
         * 获取产品列表分类
         */
        void getProducts();

        /**
         * 获取组织的配置
         */
        void getOrgConfig();

        /**
         * 获取当前用户rbac的可见的模块，直播，回放等
         */
        void getRbacLayout();
    }

    public interface View extends BaseContractView {
        /**
         * 设置产品分类列表
         */
        void setProducts(List<Product> procuts);

        /**
         * 加载产品栏目成功
         */
        @UiThread
        void loadFragmentSuccess(boolean liveEnable, boolean replayEnable);

        /**
         * 加载产品栏目失败
         */
        @UiThread
        void loadFragmentFail(String msg);
    }
}
