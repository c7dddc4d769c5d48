/*
 * Callback that receives each item a ProgressSubscriber gets in onNext.
 */
package retrofit.http.subscribers;

/**
 * 描述	 当请求返回后在主线程中调用此接口的接口方法。用户可以实现此接口，对请求返回的结果进行处理。
 */
public interface SubscriberOnNextListener<T> {
    void onNext(T t);
}
