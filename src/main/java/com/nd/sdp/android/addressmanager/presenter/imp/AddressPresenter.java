/*
 * Runs the address add, edit, delete, set-default and default-detail requests against the SDK
 * address service and reports each result to a render view. Each public ...Presenter method wraps
 * one Observable built below, subscribes on the io scheduler and observes on the main thread. It
 * uses a callback from getSubscriber, which forwards the single emitted Address to refreshView
 * with code 2 for delete and 1 otherwise. Each request kind keeps its own subscription field, and
 * finish unsubscribes all five; start does nothing, so callers trigger requests directly.
 */
package com.nd.sdp.android.addressmanager.presenter.imp;

import com.nd.sdp.android.addressmanager.Constants;
import com.nd.sdp.android.addressmanager.presenter.IPresenter;
import com.nd.sdp.android.addressmanager.view.IRenderView;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.trade.sdk.address.AddressSdkManager;
import com.nd.social.trade.sdk.address.bean.Address;
import com.nd.social.trade.sdk.address.bean.ParamObj;
import com.nd.social.trade.sdk.address.service.IAddressService;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

import utils.LogUtils;

/**
 * Function:  地址的增加、编辑、删除及详情接口
 */

public class AddressPresenter implements IPresenter<Address> {
    /**
     * Holds add requests. Once finish has unsubscribed this CompositeSubscription, anything added
     * later is unsubscribed at once, so add results stop reaching the view.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Holds only the latest edit request: a plain Subscription replaced on each call, unlike the
     * composite fields, which accumulate every request.
     */
    private Subscription subscription1 = Subscriptions.empty();
    /**
     * Default-address detail requests accumulate here until finish.
     */
    private final CompositeSubscription subscription2 = new CompositeSubscription();
    /**
     * Delete requests accumulate here until finish.
     */
    private final CompositeSubscription subscription3 = new CompositeSubscription();
    /**
     * Set-default requests accumulate here until finish.
     */
    private final CompositeSubscription subscription4 = new CompositeSubscription();

    private IRenderView iRenderView;

    public AddressPresenter(IRenderView iRenderView) {
        this.iRenderView = iRenderView;
    }

    /**
     * Sends the edited address and reports with code 1, the same code as add and set-default, so
     * refreshView cannot tell these results apart by code alone.
     */
    public void modifyAddressPresenter(Address address) {
        // The previous modify request is unsubscribed before the field is reassigned, so finish
        // cancels the only one still held.
        if (subscription1 != null) {
            subscription1.unsubscribe();
        }
        subscription1 = modifyAddress(address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscriber(1));
    }

    /**
     * Loads the default address through getDefaultAddressDetail rather than one by id, and reports
     * with code 1.
     */
    public void getAddressDetailPresenter() {
        subscription2.add(getAddressDefaultDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscriber(1)));
    }


    /**
     * The only caller of getSubscriber(2), so the view receives delete results, success or
     * failure, under code 2.
     */
    public void deleteAddressPresenter(String addressId) {
        subscription3.add(deleteAddress(addressId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscriber(2)));
    }


    /**
     * Passes id to the service's modifyAddressDefault and reports the returned Address with code
     * 1.
     */
    public void modifyAddressDefaultPresenter(String id) {
        subscription4.add(modifyAddressDefault(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscriber(1)));
    }



    /**
     * Sends the new address and reports the service's returned Address with code 1.
     */
    public  void addAddressPresenter(Address address) {
        subscription.add(addAddress(address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscriber(1)));
    }

    /**
     * type selects the view code: 2 stays 2, and any other value maps to 1. onError and onNext use
     * the same code, so a failure arrives as that code with null. When DaoException is caught
     * inside the Observable, onNext itself receives null. Example: deleteAddressPresenter passes
     * 2, so a runtime error still ends in refreshView(2, null).
     */
    private Subscriber<Address> getSubscriber(final int type) {
        return new Subscriber<Address>() {
            @Override
            public void onStart() {
            }
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
               if (type == 2) {
                   iRenderView.refreshView(2, null);
               } else {
                   iRenderView.refreshView(1, null);
               }
            }
            @Override
            public void onNext(Address addressList) {
                if (type == 2) {
                    iRenderView.refreshView(2, addressList);
                } else {
                    iRenderView.refreshView(1, addressList);
                }
            }
        };
    }

    /**
     * Looked up from the SDK singleton on every request, inside the io-thread call, rather than
     * cached in a field.
     */
    private IAddressService getAddressServer() {
         return AddressSdkManager.getInstance().getAddressService();
    }

    /**
     * 编辑地址
     */
    public Observable<Address> modifyAddress(final Address address) {
        // Template for every Observable below. On subscription it runs one synchronous service
        // call with a ParamObj carrying the business type from Constants and emits exactly one
        // value. A DaoException is logged and null is emitted instead. Exceptions of other types
        // reach the subscriber's onError.
        return Observable.create(new Observable.OnSubscribe<Address>() {
            @Override
            public void call(Subscriber<? super Address> subscriber) {
                IAddressService addressinterface = getAddressServer();
                Address result = null;
                try {
                    ParamObj obj = new ParamObj();
                    obj.setBizTypeVaule(Constants.getBizTypeVaule());
                    result = addressinterface.modifyAddress(address, obj);
                } catch (DaoException e) {
                    LogUtils.e(e.getMessage());
                }
                subscriber.onNext(result);
            }
        });
    }

    /**
     * 获取地址详情
     */
    public Observable<Address> getAddressDetail(final String addressId) {
        // Same pattern as modifyAddress, fetching the address identified by addressId.
        return Observable.create(new Observable.OnSubscribe<Address>() {
            @Override
            public void call(Subscriber<? super Address> subscriber) {
                IAddressService addressinterface = getAddressServer();
                Address result = null;
                try {
                    ParamObj obj = new ParamObj();
                    obj.setBizTypeVaule(Constants.getBizTypeVaule());
                    result = addressinterface.getAddressDetail(addressId, obj);
                } catch (DaoException e) {
                    LogUtils.e(e.getMessage());
                }
                subscriber.onNext(result);
            }
        });
    }

    /**
     * Same pattern, asking the service for the default address without any id.
     */
    public Observable<Address> getAddressDefaultDetail() {
        return Observable.create(new Observable.OnSubscribe<Address>() {
            @Override
            public void call(Subscriber<? super Address> subscriber) {
                IAddressService addressinterface = getAddressServer();
                Address result = null;
                try {
                    ParamObj obj = new ParamObj();
                    obj.setBizTypeVaule(Constants.getBizTypeVaule());
                    result = addressinterface.getDefaultAddressDetail(obj);
                } catch (DaoException e) {
                    LogUtils.e(e.getMessage());
                }
                subscriber.onNext(result);
            }
        });
    }

    /**
     * Same pattern, emitting whatever Address the service returns for the delete, or null on
     * DaoException.
     */
    public Observable<Address> deleteAddress(final String addressId) {
        return Observable.create(new Observable.OnSubscribe<Address>() {
            @Override
            public void call(Subscriber<? super Address> subscriber) {
                IAddressService addressinterface = getAddressServer();
                Address result = null;
                try {
                    ParamObj obj = new ParamObj();
                    obj.setBizTypeVaule(Constants.getBizTypeVaule());
                    result = addressinterface.deleteAddress(addressId, obj);
                } catch (DaoException e) {
                    LogUtils.e(e.getMessage());
                }
                subscriber.onNext(result);
            }
        });
    }



    /**
     * Same pattern, passing id to the service's set-default call.
     */
    public Observable<Address> modifyAddressDefault(final String id) {
        return Observable.create(new Observable.OnSubscribe<Address>() {
            @Override
            public void call(Subscriber<? super Address> subscriber) {
                IAddressService addressinterface = getAddressServer();
                Address result = null;
                try {
                    ParamObj obj = new ParamObj();
                    obj.setBizTypeVaule(Constants.getBizTypeVaule());
                    result = addressinterface.modifyAddressDefault(id, obj);
                } catch (DaoException e) {
                    LogUtils.e(e.getMessage());
                }
                subscriber.onNext(result);
            }
        });
    }

    /**
     * Same pattern, emitting the service's result for the added address, or null on DaoException.
     */
    public Observable<Address> addAddress(final Address address) {
        return Observable.create(new Observable.OnSubscribe<Address>() {
            @Override
            public void call(Subscriber<? super Address> subscriber) {
                IAddressService addressinterface = getAddressServer();
                Address result = null;
                try {
                    ParamObj obj = new ParamObj();
                    obj.setBizTypeVaule(Constants.getBizTypeVaule());
                    result = addressinterface.addAddress(address, obj);
                } catch (DaoException e) {
                    LogUtils.e(e.getMessage());
                }
                subscriber.onNext(result);
            }
        });
    }

    /**
     * Requests start only from the public ...Presenter methods, so nothing runs here.
     */
    @Override
    public void start() {

    }

    /**
     * Stops results from reaching the view. The composites also cancel anything added after this
     * point. subscription1 is instead replaced by the next modifyAddressPresenter call.
     */
    @Override
    public void finish() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (subscription1 != null) {
            subscription1.unsubscribe();
        }
        if (subscription2 != null) {
            subscription2.unsubscribe();
        }
        if (subscription3 != null) {
            subscription3.unsubscribe();
        }
        if (subscription4 != null) {
            subscription4.unsubscribe();
        }
    }
}
