/*
 * Callback that receives the Throwable a ProgressSubscriber gets in onError.
 */
package retrofit.http.subscribers;

/**
 * 描述	 请求返回后在主线程中异常时调用此接口的接口方法。
 */
public interface SubscriberOnErrorListener {
    void onError(Throwable e);
}
