/*
 * Mirrors the live part contract for the replay side. The presenter requests categories from an
 * offset. On the UI thread, the view receives either the loaded category list or a failure
 * message.
 */
package com.nd.sdp.live.core.list.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.nd.sdp.live.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.live.core.base.presenter.BaseContractView;
import com.nd.sdp.livepush.core.liveinfo.bean.LiveCategory;

import java.util.List;

public interface IReplayPartContract {
    interface Presenter extends BaseContractPresenter {
        void getLiveCategory(@NonNull int offset);
    }

    interface View extends BaseContractView {
        /**
         * 加载产品栏目成功
         */
        @UiThread
        void loadFragmentSuccess(@NonNull List<LiveCategory> p);

        /**
         * 加载产品栏目失败
         */
        @UiThread
        void loadFragmentFail(String msg);
    }
}
