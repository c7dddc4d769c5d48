/*
 * Keeps a registry of dancing avatar holders keyed by string and publishes a freshly sorted
 * snapshot whenever the map changes. Mutations go through ExObservableHashMap, whose change
 * callback copies the values and sorts them ascending by priority, then by sub-priority. The
 * callback pushes the sorted list into a BehaviorSubject, so late subscribers get the latest
 * snapshot. clear() empties the map, completes the current subject and replaces it. Streams
 * obtained earlier therefore end, and callers must call getViewObservable() again to receive new
 * lists.
 */
package com.nd.android.im.extend.dancingavatarview;

import android.database.DataSetObserver;
import android.support.annotation.Keep;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.rx.ObservableHashMap;
import com.nd.android.coresdk.common.singleInstanceInterface.Clearable;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * 伴舞消息列表管理,非线程安全
 */
@Keep
public class DancingAvatarViewHolderList implements Clearable {
    //监听实现
    private DataSetObserver mCallBack = new DataSetObserver() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onChanged() {
            super.onChanged();
            // Copying the values gives subscribers a list the map cannot alter later; an empty map
            // yields an empty list.
            List<IDancingAvatarViewHolder> values = new ArrayList<>(mMap.values());
            Collections.sort(values, mComparator);
            mListPublishSubject.onNext(values);
        }
    };
    //伴舞消息列表更新
    private BehaviorSubject<List<IDancingAvatarViewHolder>> mListPublishSubject = BehaviorSubject.create();
    //伴舞消息列表
    private final ExObservableHashMap mMap = new ExObservableHashMap(mCallBack);
    //排序方式
    private Comparator<IDancingAvatarViewHolder> mComparator = new Comparator<IDancingAvatarViewHolder>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public int compare(IDancingAvatarViewHolder o1, IDancingAvatarViewHolder o2) {
            // Sorts ascending, lower priority first with ties broken by lower sub-priority: (2,
            // 10) comes before (2, 40), which comes before (3, 0). Comparing instead of
            // subtracting keeps long sub-priorities from overflowing an int result.
            int result = 1;
            if (o1.getPriority() > o2.getPriority()){
                result = 1;
            }else if (o1.getPriority() < o2.getPriority()){
                result = -1;
            }else{
                if (o1.getSubPriority() > o2.getSubPriority()){
                    result = 1;
                }else if (o1.getSubPriority() < o2.getSubPriority()){
                    result = -1;
                }else{
                    result = 0;
                }
            }
            return result;
        }
    };


    public DancingAvatarViewHolderList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取实例
     *
     * @return 伴舞消息列表实例
     */
    public static DancingAvatarViewHolderList getInstance() {
        return Instance.get(DancingAvatarViewHolderList.class);
    }

    /**
     * 添加伴舞消息数据
     *
     * @param key 数据的Key
     * @param dancingAvatarViewHolder 伴舞消息数据
     */
    public boolean add(String key, IDancingAvatarViewHolder dancingAvatarViewHolder) {
        // Returns false and changes nothing when either argument is null. Putting an existing key
        // replaces its holder, as Map.put does, and the map change leads to a new sorted list.
        boolean isSuccess = true;
        if (key != null && dancingAvatarViewHolder != null) {
            mMap.put(key, dancingAvatarViewHolder);
        }else{
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * 删除伴舞消息数据
     *
     * @param key 数据的Key
     */
    public void remove(String key) {
        // A null key is ignored rather than passed to the map.
        if (key != null) {
            mMap.remove(key);
        }
    }

    /**
     * 批量添加伴舞消息数据
     *
     * @param map 伴舞消息数据表
     */
    public void addAll(Map<String, IDancingAvatarViewHolder> map) {
        if (map != null) {
            mMap.putAll(map);
        }
    }

    /**
     * 批量删除伴舞消息数据
     *
     * @param keyList 批量删除的key列表
     */
    public void removeAll(List<String> keyList) {
        if (keyList != null) {
            // A null list is ignored. Any other list, including an empty one, ends in an explicit
            // notification and so republishes the sorted list.
            mMap.removeAll(keyList);
        }
    }

    /**
     * 获取合并后的伴舞消息列表
     *
     * @return 合并后的伴舞消息列表
     */
    public Observable<List<IDancingAvatarViewHolder>> getViewObservable() {
        // asObservable hides the subject so callers cannot push lists themselves. The returned
        // stream is bound to the current subject and completes on clear().
        return mListPublishSubject.asObservable();
    }

    @Override
    public void clear() {
        // Existing subscribers receive onCompleted and are not attached to the new subject.
        // DancingAvatarViewDisplay ignores completion, so it keeps the views it last showed.
        mMap.clear();
        //onCompleted之后不能再发布消息
        mListPublishSubject.onCompleted();
        //重新生成Subject
        mListPublishSubject = BehaviorSubject.create();
    }

    /**
     * 扩展类, 支持批量删除
     */
    class ExObservableHashMap extends ObservableHashMap<String, IDancingAvatarViewHolder> {

        /**
         * Kept so removeAll can call the observer directly after its loop of super.remove calls.
         */
        private final DataSetObserver mDataSetObserver;

        public ExObservableHashMap(DataSetObserver dataSetObserver) {
            super(dataSetObserver);
            mDataSetObserver = dataSetObserver;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void removeAll(List<String> keyList) {
            if (keyList != null) {
                for (String key : keyList) {
                    super.remove(key);
                }
                mDataSetObserver.onChanged();
            }
        }
    }
}
