/*
 * Builds the bottom-bar function list for a chat screen as an Observable and lets an externally
 * registered adjuster reshape it. create asks createBottomFunctions for a stream, which reads
 * adjusters registered under a metadata key and keeps those whose type equals getChatType. With a
 * match, the supported list goes through the first such adjuster; otherwise the subclass's
 * built-in list is emitted. create then swaps a null or empty result for the built-in list, while
 * subclasses supply that list, the chat type and optionally a wider supported list, reading chat
 * state from the shared provider.
 */
package com.nd.module_im.im.presenter.bottomFunction.creator;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.android.coresdk.common.tools.MetaDataUtils;
import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.im.presenter.IChatFragmentInfoProvider;
import com.nd.module_im.im.presenter.bottomFunction.ChatType;
import com.nd.module_im.im.presenter.bottomFunction.IBottomFunctionAdjuster;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public abstract class BaseBottomFunctionCreator<T extends IChatFragmentInfoProvider> implements IBottomFunctionCreator{

    private static final String TAG = "BaseBottomFunctionCreator";
    /**
     * Chat state source that subclasses read while building lists, typed by T so each subclass
     * gets its narrower provider interface.
     */
    protected T mChatFragmentInfoProvider;

    public BaseBottomFunctionCreator(T provider) {
        mChatFragmentInfoProvider = provider;
    }

    public Observable<List<IBottomFunction>> create() {
        return createBottomFunctions()
                .map(new Func1<List<IBottomFunction>, List<IBottomFunction>>() {
                    @Override
                    public List<IBottomFunction> call(List<IBottomFunction> o) {
                        // Falls back so an adjuster that returns null or removes every entry still
                        // leaves the built-in functions rather than an empty bar.
                        return (o == null || o.isEmpty()) ? createBuiltInBottomFunctions() : o;
                    }
                });
    }

    @Override
    public IChatFragmentInfoProvider getChatFragmentInfoProvider() {
        return mChatFragmentInfoProvider;
    }

    /**
     * @return 返回支持的全部功能插件，默认为创建方法列表，子类可以覆盖此方法
     */
    @Nullable
    protected List<IBottomFunction> createAllSupportBottomFunctions() {
        return createBuiltInBottomFunctions();
    }

    protected Observable<List<IBottomFunction>> createBottomFunctions(){
        Observable<List<IBottomFunction>> observable = null;

        // Adjusters are looked up on every call to create, while the list builders below run only
        // when the returned Observable is subscribed.
        Set<IBottomFunctionAdjuster> adjusters = MetaDataUtils.initFromMetaData("im_chat_bottom_function_adjuster", IBottomFunctionAdjuster.class);

        // No registered adjusters or a null chat type means nothing can match, so the built-in
        // list is emitted directly.
        if (!adjusters.isEmpty() && getChatType() != null) {
            List<IBottomFunctionAdjuster> filterAdjuster = getAdjusterByType(adjusters, getChatType());

            if (filterAdjuster.isEmpty()) {
                observable = Observable.create(new Observable.OnSubscribe<List<IBottomFunction>>() {
                    @Override
                    public void call(Subscriber<? super List<IBottomFunction>> subscriber) {
                        subscriber.onNext(createBuiltInBottomFunctions());
                        subscriber.onCompleted();
                    }
                });
            } else {//如果找到多个调整器，仅使用第一个
                // Which adjuster counts as first follows the set's iteration order, so several
                // matches for one type are not ranked here.
                final IBottomFunctionAdjuster firstAdjuster = filterAdjuster.get(0);
                observable = Observable.create(new Observable.OnSubscribe<List<IBottomFunction>>() {
                    @Override
                    public void call(Subscriber<? super List<IBottomFunction>> subscriber) {
                        // The adjuster starts from the supported list, which subclasses may make
                        // wider than the built-in one, so it can add as well as drop entries.
                        subscriber.onNext(createAllSupportBottomFunctions());
                        subscriber.onCompleted();
                    }
                }).flatMap(new Func1<List<IBottomFunction>, Observable<List<IBottomFunction>>>() {
                    @Override
                    public Observable<List<IBottomFunction>> call(List<IBottomFunction> list) {
                        // The creator itself is passed so the adjuster can read its provider and
                        // chat type.
                        return firstAdjuster.adjust(BaseBottomFunctionCreator.this, list);
                    }
                });
            }
        } else {//如果未找到Adjuster，则创建内置的功能
            observable = Observable.create(new Observable.OnSubscribe<List<IBottomFunction>>() {
                @Override
                public void call(Subscriber<? super List<IBottomFunction>> subscriber) {
                    subscriber.onNext(createBuiltInBottomFunctions());
                    subscriber.onCompleted();
                }
            });
        }

        return observable;
    }

    @NonNull
    protected List<IBottomFunctionAdjuster> getAdjusterByType(Set<IBottomFunctionAdjuster> adjusters, ChatType mType) {
        List<IBottomFunctionAdjuster> filterAdjuster;
        // A null type matches nothing and yields an empty list, so callers can rely on the result
        // never being null.
        if (mType == null) {
            filterAdjuster = new ArrayList<>();
        } else {
            filterAdjuster = new ArrayList<>();
            for (IBottomFunctionAdjuster a : adjusters) {
                Logger.e(TAG, "adjuster type:" + a.getType().getValue() + " find:" + mType.getValue());
                // Enum constants are singletons, so identity comparison selects every adjuster
                // declaring exactly this type.
                if (a.getType() == mType) {
                    filterAdjuster.add(a);
                }
            }
        }
        return filterAdjuster;
    }

    protected abstract List<IBottomFunction> createBuiltInBottomFunctions();
}
