package com.nd.ele.collection.service.impl;

import com.nd.ele.collection.data.CollectionList;
import com.nd.ele.collection.service.init.ClientApiManager;
import com.nd.ele.collection.service.protocol.DataLayer;

import rx.Observable;

/**
 * Reads the favorites from the collection server.
 */
public class CollectionManager implements DataLayer.CollectionService {

    @Override
    public Observable<CollectionList> getMyCollectionList(String tag, int pageNo, int pageSize) {
        return ClientApiManager.getCollectionClientApi().getMyCollectionList(tag, pageNo, pageSize);
    }
}
