package com.nd.module_im.appFactoryComponent.friend;

import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.IBlackListChangedObserver;

/**
 * Whether a user is on the current user's blacklist: his uid gives "1" or "0", and the observers of
 * his uid hear the new value when he is added to or removed from it.
 */
public class BlockStateDataProvider extends KvDataProviderBase {

    public BlockStateDataProvider() {
        super();

        _IMManager.instance.getMyFriends().addBlackListChangedObserver(new IBlackListChangedObserver() {
            @Override
            public void onInited() {

            }

            @Override
            public void onAddBlackList(String uri) {
                notifyChange(uri, "1");
            }

            @Override
            public void onRemoveBlackList(String uri) {
                notifyChange(uri, "0");
            }
        });
    }

    @Override
    public List<String> getProviderFilter() {
        return new ArrayList<>();
    }

    @Override
    public String getProviderName() {
        return "com.nd.social.im.GetBlockState";
    }

    @Override
    public String getString(String s) {
        return _IMManager.instance.getMyFriends().isInBlackList(s) ? "1" : "0";
    }
}
