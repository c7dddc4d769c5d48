/*
 * Loads the child districts of one DistrictInfo through the address service's cache DAO and passes
 * both cached and server results to a SelectedAddressView. loadAreas marks the presenter busy,
 * shows progress, builds a listener that routes cache and server data to the view, then posts a
 * RetrieveDataCommand that queries the DAO for that district's id. The listener hides progress at
 * most once: either when non-empty cached data arrives or when done fires. done also clears the
 * busy flag that isLoading reports.
 */
package com.nd.android.store.view.activity.presenter;

import android.os.Handler;

import com.nd.android.store.communication.listener.DataRetrieveErrorListener;
import com.nd.android.store.view.activity.view.SelectedAddressView;
import com.nd.android.store.view.base.presenter.BasePresenter;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.address.DistrictInfo;
import com.nd.android.storesdk.bean.address.DistrictList;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.Map;

public class AreaPresenter extends BasePresenter<SelectedAddressView> {
    /**
     * Set true at the start of loadAreas and cleared only in the listener's done callback, so it
     * stays true while a request is in flight.
     */
    private boolean mbLoading;

    public AreaPresenter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void loadAreas(final DistrictInfo districtInfo, final boolean useCache) {
        mbLoading = true;
        getView().showProgress(true);
        //加载基层地区数据
        DataRetrieveErrorListener listener = new DataRetrieveErrorListener(getView().getActivity()) {
            // Guards hideProgressOnce so that a non-empty cache hit followed by done issues
            // showProgress(false) only once.
            boolean progressHidden = false;

            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCacheDataRetrieve(Object data, boolean bResultOverride) {
                handleCacheResult((DistrictList) data, bResultOverride);
            }

            @Override
            public void onServerDataRetrieve(Object data) {
                handleServerResult((DistrictList) data);
            }

            @Override
            public void handleException(Exception e) {
                getView().showLoadFailMsg(e);
            }

            public void handleCacheResult(DistrictList data, boolean bResultOverride) {
                // Null or empty cached data leaves the spinner showing until done runs. The view
                // still receives that data, with false marking it as the cached copy.
                if (null != data && null != data.getItems() && !data.getItems().isEmpty()) {
                    hideProgressOnce();
                }
                getView().addAreas(districtInfo, data, false);
            }

            public void handleServerResult(DistrictList data) {
                // true marks this list as the server result, so the view can tell it apart from
                // the earlier cached call.
                getView().addAreas(districtInfo, data, true);
            }

            @Override
            public void done() {
                mbLoading = false;
                hideProgressOnce();
            }

            @Override
            public Handler getCallBackLooperHandler() {
                return getView().getHandler();
            }

            private void hideProgressOnce() {
                if (!progressHidden) {
                    getView().showProgress(false);
                    progressHidden = true;
                }
            }
        };


        // The listener built above is posted with the command, and retrieveData casts it back to
        // IDataRetrieveListener before handing it to the DAO.
        CommandHandler.postCommand(new RetrieveDataCommand() {

            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void retrieveData(Object listener, Map params, boolean bUseCache) {
                retrieveAreas((IDataRetrieveListener) listener, params, bUseCache);
            }

            // The DAO is chosen by the district id as a string plus the useCache flag captured
            // from loadAreas. The bUseCache value supplied by the framework is passed separately
            // to get.
            public void retrieveAreas(IDataRetrieveListener listener, Map<String, Object> params, boolean bUseCache) {
                ServiceFactory.INSTANCE.getAddressService()
                        .getAddressCacheDao(String.valueOf(districtInfo.getId()), useCache)
                        .get(listener, params, bUseCache);
            }
        }, listener, null, true);
    }

    /**
     * True from the start of loadAreas until done fires, so a caller can check it before starting
     * another load.
     */
    public boolean isLoading() {
        return mbLoading;
    }
}
