package com.nd.ele.collection.view.my;

import com.nd.ele.collection.data.CollectionInfo;

import java.util.List;

/**
 * The favorites list page and its presenter.
 */
public interface MyCollectionListContract {

    interface View {
        void addCollectionListAndClearOld(List<CollectionInfo> collectionInfoList);

        void addCollectionList(List<CollectionInfo> collectionInfoList);

        void setLoadingMoreIndicator(boolean active);

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(int msgId);

        void showErrorIndicator(String msg);

        void showEmptyView(int msgId);

        void showEmptyView(String msg);
    }

    interface Presenter {
        void start();

        void unSubscribe();

        void onRefreshing();

        void onLoadingMore(int listItemCount);
    }
}
