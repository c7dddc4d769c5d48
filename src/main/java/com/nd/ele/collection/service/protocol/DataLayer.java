package com.nd.ele.collection.service.protocol;

import com.nd.ele.collection.data.CollectionList;

import rx.Observable;

/**
 * The collection pages' data: the services they read through.
 */
public class DataLayer {

    private final CollectionService mCollectionService;

    public DataLayer(CollectionService collectionService) {
        mCollectionService = collectionService;
    }

    public CollectionService getCollectionService() {
        return mCollectionService;
    }

    public interface CollectionService {

        /** Page pageNo (from 0) of pageSize favorites, of one tag or all when tag is null. */
        Observable<CollectionList> getMyCollectionList(String tag, int pageNo, int pageSize);
    }
}
