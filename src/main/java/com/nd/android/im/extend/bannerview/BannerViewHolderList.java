/*
 * Keeps banner holders keyed by tag and publishes them as a list sorted by priority. When the map
 * reports a change, its callback copies the values, sorts them and pushes the result into a
 * BehaviorSubject, so each subscriber, including a late one, gets the latest list. clear empties
 * the map, completes the current stream and starts a fresh subject.
 */
package com.nd.android.im.extend.bannerview;

import android.database.DataSetObserver;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.rx.ObservableHashMap;
import com.nd.android.coresdk.common.singleInstanceInterface.Clearable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * 通知栏View管理类.
 */
public class BannerViewHolderList implements Clearable {
    /**
     * Declared before mMap because field initializers run top to bottom, so the callback is
     * non-null when handed to the map.
     */
    private DataSetObserver mCallBack = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Copies the values so the published list does not follow later map changes.
            List<IBannerViewHolder> vValues = new ArrayList<IBannerViewHolder>(mMap.values());
            Collections.sort(vValues, mComparator);
            mListPublishSubject.onNext(vValues);
        }
    };

    /**
     * Holds the last published list and replays it to each new subscriber.
     */
    private BehaviorSubject<List<IBannerViewHolder>> mListPublishSubject = BehaviorSubject.create();

    private final ObservableHashMap<String, IBannerViewHolder> mMap = new ObservableHashMap<>(mCallBack);

    /**
     * Ascending priority, ties broken by the holders' own compareTo; priorities 2, 0, 1 are
     * published as 0, 1, 2.
     */
    private Comparator<IBannerViewHolder> mComparator = new Comparator<IBannerViewHolder>() {
        @Override
        public int compare(IBannerViewHolder o1, IBannerViewHolder o2) {
            if (o1.getPriority() > o2.getPriority()) {
                return 1;
            } else if (o1.getPriority() < o2.getPriority()) {
                return -1;
            } else {
                return o1.compareTo(o2);
            }
        }
    };

    public BannerViewHolderList() {

    }

    /**
     * 获取唯一实例
     *
     * @return 返回唯一实例
     */
    public static BannerViewHolderList getInstance() {
        return Instance.get(BannerViewHolderList.class);
    }

    /**
     * 添加
     *
     * @param pTag        tag，不能为空，不能重复
     * @param pHolder 需添加的item
     */
    public boolean add(String pTag, IBannerViewHolder pHolder) {
        // A null tag or holder, or a tag already present, is rejected with false and leaves the
        // map unchanged.
        if (pHolder == null || pTag == null) {
            return false;
        }

        if (mMap.containsKey(pTag)) {
            return false;
        }
        mMap.put(pTag, pHolder);
        return true;
    }

    /**
     * 更新
     *
     * @param pTag  tag，不能为空
     * @param pHolder 需替换的item
     */
    public boolean replace(String pTag, IBannerViewHolder pHolder) {
        if (pHolder == null || pTag == null) {
            return false;
        }

        // Unlike add, an absent tag is inserted, so replace returns true for any non-null
        // arguments.
        if (mMap.containsKey(pTag)) {
            mMap.replace(pTag, pHolder);
        } else {
            mMap.put(pTag, pHolder);
        }
        return true;
    }

    /**
     * 移除
     *
     * @param pTag tag
     */
    public void remove(String pTag) {
        if (pTag != null) {
            mMap.remove(pTag);
        }
    }

    /**
     * 获取当前item
     *
     * @return 返回结果
     */
    public Observable<List<IBannerViewHolder>> getViewObservable() {
        return mListPublishSubject.asObservable();
    }

    /**
     * 根据类型获取holders
     *
     * @param pClass 类型
     * @return 符合条件的holders
     */
    public <T extends IBannerViewHolder> List<T> getHolders(Class<T> pClass) {
        List<T> vHolders = new ArrayList<>();
        // Walks the unsorted map values and matches by runtime type, subclasses included.
        for (IBannerViewHolder vHolder : mMap.values()) {
            if (pClass.isInstance(vHolder)) {
                vHolders.add((T) vHolder);
            }
        }

        return vHolders;
    }

    @Override
    public void clear() {
        mMap.clear();
        // Current subscribers get onCompleted and see no later lists; only observables fetched
        // after clear follow the new subject.
        mListPublishSubject.onCompleted();
        mListPublishSubject = BehaviorSubject.create();
    }
}
