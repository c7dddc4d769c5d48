/*
 * Keeps the latest value and republishes each set() through a BehaviorSubject. A subscriber to
 * asObservable first receives the most recent value and then later ones. onError and onComplete
 * end the current stream and start a fresh subject.
 */
package nd.sdp.android.im.transmit_sdk.common.bean;

import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * 这个类主要是实现了用BehaviorSubject来替换直接取bean的方式
 * 使得所有的bean都通过订阅方式再处理
 */
public class BehaviorBean<T> {
    private T mBean;
    private BehaviorSubject<T> mBehaviorSubject = BehaviorSubject.create();
    private Observable<T> mSample;

    public BehaviorBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Deprecated
    public T get(){
        return mBean;
    }
    public void set(T bean){
        mBean = bean;
        mBehaviorSubject.onNext(bean);
    }

    public Observable<T> asObservable(){
        if (mSample == null)
            mSample = mBehaviorSubject.asObservable();
        return mSample;
    }
    public void onError(Exception e){
        mBehaviorSubject.onError(e);
        reset();
    }
    public void onComplete(){
        mBehaviorSubject.onCompleted();
        reset();
    }
    /**
     * Existing subscribers stay on the terminated subject. Only later asObservable calls see new
     * values, and mBean keeps the last value set.
     */
    private void reset(){
        mBehaviorSubject = BehaviorSubject.create();
        mSample = null;
    }
}
