/*
 * Holds the extension attributes of one conversation in a map keyed by extension key, and mirrors
 * every write to the database through ConversationExtDBOperator. Each change to the map makes the
 * map's observer publish a copy of it on extSubject. getExtObsavble turns those copies into a
 * stream of one extension type. Rows loaded from the database enter through addExt, and in-memory
 * updates go through saveOrUpdate or delete. Both paths end in addToCache or a removal, so
 * subscribers see either kind of change.
 */
package nd.sdp.android.im.core.im.conversation.conversationExt;

import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.rx.ObservableHashMap;
import com.nd.android.coresdk.common.tools.SystemAndAppInfoUtil;
import com.nd.android.coresdk.common.tools.cloneUtils.ObjectCloner;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.im.conversation.ConversationExtDBOperator;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 会话扩展属性管理类
 */
public class ConversationExtManager {
    private final ConversationExtDBOperator dbOperator;
    /**
     * The observer given to this map publishes a snapshot each time its onChanged is called.
     */
    private final ObservableHashMap<String, IConversationExt> extMap;
    private String conversationId;
    /**
     * A PublishSubject replays nothing, so a subscriber sees only the snapshots emitted after it
     * subscribes.
     */
    private PublishSubject<Map<String, ? extends IConversationExt>> extSubject =
            PublishSubject.create();

    public ConversationExtManager(@NonNull String conversationId) {
        // An empty id is rejected because it becomes part of every row's primary key.
        if (TextUtils.isEmpty(conversationId)) {
            throw new IllegalArgumentException("conversationId can't be empty");
        }
        extMap = new ObservableHashMap<>(new DataSetObserver() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onChanged() {
                super.onChanged();
                if (SystemAndAppInfoUtil.isMainThread()) {
                    // 主线程中改到io线程发送
                    publishExtMap();
                } else {
                    // Subscribers get a copy, so later changes to the cache do not alter a
                    // snapshot already emitted.
                    Map<String, IConversationExt> snapshot = new HashMap<String, IConversationExt>(extMap);
                    // Serializes onNext calls made from different threads, since a Subject must
                    // not receive onNext concurrently.
                    synchronized (extSubject) {
                        extSubject.onNext(snapshot);
                    }
                }
            }
        });
        this.conversationId = conversationId;
        this.dbOperator = Instance.get(ConversationExtDBOperator.class);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void publishExtMap() {
        // The copy is taken here, on the calling thread, so it matches the map at the moment of
        // the change even though it is emitted later on the io scheduler.
        final Map<String, IConversationExt> snapshot = new HashMap<String, IConversationExt>(extMap);
        Observable.create(new Observable.OnSubscribe<Void>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Void> subscriber) {
                synchronized (extSubject) {
                    extSubject.onNext(snapshot);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Void>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }

    public void addToCache(IConversationExt extInfo) {
        if (extInfo != null && extInfo.getKey() != null) {
            // Any existing entry under the same key is dropped, so the new object replaces it
            // rather than updating it in place.
            extMap.remove(extInfo.getKey());
            extMap.put(extInfo.getKey(), extInfo);
        }
    }

    /**
     * 保存或者更新一个扩展属性
     * <p>参数extInfo为实现IConversationExt或者其子接口</p>
     * @param extInfo 会话扩展属性
     * @return true表示更新成功，false表示更新失败
     */
    public boolean saveOrUpdate(IConversationExt extInfo) {
        // Returns true for any non-null argument. The cast further down requires every extension
        // to extend AbstractConversationExt.
        if (extInfo == null) {
            return false;
        }

        ConversationExt conversationExtInfo = new ConversationExt();
        conversationExtInfo.setConversationIdAndKey(conversationId, extInfo.getKey());
        // An extension that has become empty, such as a cleared draft, is deleted instead of
        // saved.
        if (extInfo.isValid()) {
            // 会话属性有效
            addToCache(extInfo);
            // Gson writes all fields, including the inherited mConversationId and mKey, under
            // names that match what fromJson reads back.
            Gson gson = new Gson();
            // Only Cloneable extensions are copied; if the copy fails, the live object is
            // serialized instead.
            if (extInfo instanceof Cloneable) {
                try {
                    // 存入数据库时,使用拷贝方式
                    conversationExtInfo.setValue(gson.toJson(ObjectCloner.cloneObject(extInfo)));
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                    conversationExtInfo.setValue(gson.toJson(extInfo));
                }
            } else {
                conversationExtInfo.setValue(gson.toJson(extInfo));
            }

            // doAfterUpdate runs only after the row is written, so side effects such as the
            // draft's conversation time see the saved state.
            dbOperator.saveOrUpdate(conversationExtInfo);
            ((AbstractConversationExt)extInfo).doAfterUpdate();
        } else {
            //会话属性无效，应该删除
            delete(extInfo);
        }

        return true;
    }

    /**
     * 删除一个会话扩展属性,如果不存在则返回FALSE
     * <p>参数extInfo为实现IConversationExt或者其子接口</p>
     * @param extInfo 扩展属性对象
     * @return true表示删除成功，false表示删除失败
     */
    public boolean delete(IConversationExt extInfo) {
        // Returns true whenever the key is non-null, whether or not the attribute was cached or
        // stored.
        if (extInfo == null) {
            return false;
        }
        if (extInfo.getKey() == null) {
            return false;
        }

        IConversationExt info = extMap.get(extInfo.getKey());

        if (info != null) {
            extMap.remove(extInfo.getKey());
        }

        ConversationExt conversationExtInfo = new ConversationExt();
        conversationExtInfo.setConversationIdAndKey(conversationId, extInfo.getKey());
        ((AbstractConversationExt)extInfo).doAfterUpdate();
        dbOperator.delete(conversationExtInfo);
        return true;
    }

    /**
     * 删除列表中不长存的扩展属性。在删除会话时只需要调用此函数
     * @return boolean
     */
    public boolean deleteOnConversationRemoved() {
        // For an empty cache, nothing is deleted and the method still returns true.
        if (!extMap.isEmpty()) {
            //删除会话移除时需要删除的数据
            ArrayList<ConversationExt> list = new ArrayList<ConversationExt>();
            ArrayList<String> keys = new ArrayList<>();
            // The loop runs over a copy, so the cache is changed only after the loop and never
            // during the iteration.
            Map<String, IConversationExt> map = new ConcurrentHashMap<String, IConversationExt>(extMap);
            for (Map.Entry entry : map.entrySet()) {
                IConversationExt extInfo = (IConversationExt) entry.getValue();
                boolean needDelOnConversationRemoved = ((AbstractConversationExt)extInfo).isNeedDeleteOnConversationRemoved();

                if (needDelOnConversationRemoved) {
                    //此属性不需要保存,删除
                    ConversationExt conversationExtInfo = new ConversationExt();
                    conversationExtInfo.setConversationIdAndKey(conversationId, ((AbstractConversationExt)extInfo).getKey());
                    list.add(conversationExtInfo);
                    keys.add((String) entry.getKey());
                }
            }

            // The rows are deleted in one call, and then each matching key is removed from the
            // cache. Removal can trigger a publish per key.
            dbOperator.deleteList(list);
            for (String key : keys) {
                extMap.remove(key);
            }

        }
        return true;
    }

    /**
     * 根据key值从内存中获取会话的扩展属性
     * @param infoClass 扩展属性接口Class
     * @return 扩展属性接口对象
     */
    @Nullable
    public IConversationExt getExtraInfo(Class<? extends IConversationExt> infoClass) {
        if (infoClass == null) {
            return null;
        }

        // A fresh instance is created only to learn the key; for example, IConversationExt_Draft
        // resolves to ConversationExt_Draft with the key "DRAFT".
        IConversationExt extInfo = ConversationExtFactory.INSTANCE.createConversationExt(infoClass);
        if (extInfo == null) {
            return null;
        }

        IConversationExt info = extMap.get(extInfo.getKey());

        // The fresh object is not cached. It exists only for the caller until that caller passes
        // it to saveOrUpdate.
        if (info == null) {
            ((AbstractConversationExt)extInfo).setConversationId(conversationId);
            return extInfo;
        } else {
            //内存中已存在时直接返回内存中的对象，保证使用的是同一个对象
            return info;
        }
    }

    @Nullable
    public IConversationExt getExtraInfoByKey(@NonNull String key) {
        return extMap.get(key);
    }

    /**
     * Each snapshot is mapped to the first extension of the requested type with the flag false. If
     * none is present, a new factory-made instance is returned with the flag true.
     * distinctUntilChanged compares the pairs, so suppression relies on the extensions' equals.
     * onBackpressureBuffer keeps snapshots for slow subscribers.
     */
    public <T extends IConversationExt> Observable<Pair<T, Boolean>> getExtObsavble(final Class<T> clazz) {
        return extSubject.asObservable().map(new Func1<Map<String, ? extends IConversationExt>, Pair<T, Boolean>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Pair<T, Boolean> call(Map<String, ? extends IConversationExt> map) {
                        for (IConversationExt ext : map.values()) {
                            if (clazz.isInstance(ext)) {
                                return Pair.create((T) ext, false);
                            }
                        }
                        try {
                            return Pair.create((T) ConversationExtFactory.INSTANCE.createConversationExt(clazz),
                                    true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A factory failure ends the stream with an error.
                            throw new RuntimeException();
                        }
                    }
                }).distinctUntilChanged().onBackpressureBuffer();
    }

    /**
     * 通过数据库读取出来的扩展属性对象保存到内存中
     * @param extInfo 需要保存的扩展属性
     */
    public void addExt(ConversationExt extInfo) {
        // Turns a database row back into a cached extension: key, then class, then a new instance,
        // then fromJson. Rows with an unknown key, or that parse to an invalid value, are skipped.
        if (extInfo == null) {
            return;
        }
        Class<? extends IConversationExt> infoClass = ConversationExtFactory.INSTANCE.createConversationExtByKey(extInfo.getKey());
        if (infoClass != null) {
            try {
                IConversationExt ext = infoClass.newInstance();
                ext.fromJson(extInfo.getValue());
                if (ext.isValid()) {
                    ((AbstractConversationExt) ext).setConversationId(extInfo.getConversationId());
                    addToCache(ext);
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
