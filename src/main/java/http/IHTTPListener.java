/*
 * Receives a request's outcome: an exception, or a typed result.
 */
package http;

/**
 * 自定义http接口
 */
public interface IHTTPListener<T> {
    void onException(Object sender, HTTPException exception);
    void onSuccess(Object sender,  T receiver);
}
