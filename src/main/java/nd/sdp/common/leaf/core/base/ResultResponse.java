package nd.sdp.common.leaf.core.base;

/**
 * Result of a request started through request(observable, response): each item, or the error as
 * an {@link ErrorMessage}.
 */
public interface ResultResponse<T> {
    void onSuccess(T t);

    void onError(ErrorMessage errorMessage);
}
