/*
 * Base for collected entities that holds the entity's bean data, its parent and its HTTP operator.
 * Rename and stick become lazy Observables that call the operator on subscription and emit true on
 * success. The owner's display name is found by first looking up a friend remark name through a
 * key-value data provider, with the contact cache as the fallback when none is found.
 */
package com.nd.android.im.filecollection.sdk.domainModel;

import android.text.TextUtils;

import com.nd.android.im.filecollection.sdk.basicService.IEntityHttpOperator;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.domainModel.base.IEntityOperator;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 收藏基础实体
 */
public abstract class CSBaseEntity implements ICSEntity, IEntityOperator {

    /**
     * Parent entity; it stays null until a subclass constructor or setParent sets it.
     */
    protected ICSEntity mParent = null;

    protected IEntityHttpOperator mHttpOperator = null;

    protected IEntityBean         mEntityBean   = null;

    public CSBaseEntity(IEntityHttpOperator pHttpOperator, IEntityBean pBean) {
        mHttpOperator = pHttpOperator;
        mEntityBean = pBean;
    }

    /**
     * 重命名
     */
    @Override
    public Observable<Boolean> rename(final String pNewName) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                try {
                    // Only DaoException is caught and passed to onError; an unchecked exception
                    // from the operator propagates out of call instead.
                    mHttpOperator.rename(CSBaseEntity.this, pNewName);
                    pSubscriber.onNext(true);
                    pSubscriber.onCompleted();
                } catch (DaoException pE) {
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                }
            }
        });
    }

    @Override
    public void setParent(ICSEntity pParent) {
        this.mParent = pParent;
    }

    /**
     * 置顶
     */
    @Override
    public Observable<Boolean> stick(final boolean pIsTop) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                try {
                    mHttpOperator.stick(CSBaseEntity.this, pIsTop);
                    pSubscriber.onNext(true);
                    pSubscriber.onCompleted();
                } catch (DaoException pE) {
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                }
            }
        });
    }

    @Override
    public void setBeanData(IEntityBean pBean) {
        mEntityBean = pBean;
    }

    @Override
    public IEntityBean getBeanData() {
        return mEntityBean;
    }

    @Override
    public Observable<String> getOwnerNameObservable() {
        // The owner ID becomes the string lookup key, so getBeanData() must not be null here. A
        // null or empty name is mapped to an empty string, so subscribers never receive null.
        return getNameFriendRemarkFirst("" + getBeanData().getOwnerID()).map(new Func1<CharSequence, String>() {
            @Override
            public String call(CharSequence charSequence) {
                return TextUtils.isEmpty(charSequence) ? "" : charSequence.toString();
            }
        });
    }

    /**
     * Parses the provider value as a JSON object and reads its remarkname field. optString gives
     * an empty string when the field is missing, and empty input or a parse failure gives null.
     */
    private String value2RemarkName(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return new JSONObject(value).optString("remarkname");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private Observable<CharSequence> getNameFriendRemarkFirst(final String uri) {
        return Observable.create(new Observable.OnSubscribe<CharSequence>() {
            @Override
            public void call(Subscriber<? super CharSequence> subscriber) {
                // Looks up the friend-info provider on each subscription; if the provider is
                // unavailable the chain emits null and falls back to the contact cache.
                IKvDataProvider providerBase = AppFactory.instance().getIApfData().getDataCenter().getKvProvider("com.nd.social.im.GetFriendInfo");
                if (providerBase != null) {
                    String value = providerBase.getString(uri);
                    subscriber.onNext(value2RemarkName(value));
                } else {
                    subscriber.onNext(null);
                }
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<CharSequence, Observable<CharSequence>>() {
            @Override
            public Observable<CharSequence> call(CharSequence charSequence) {
                // A null or empty remark name, including the empty string from a missing field,
                // switches to the contact cache display name for the same user ID.
                return !TextUtils.isEmpty(charSequence) ? Observable.just(charSequence) : ContactCacheManager.getInstance().getDisplayName(ContactCacheType.USER, uri);
            }
        });
    }
}
