package nd.sdp.common.leaf.core.base;

import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * As base {@link Fragment}, {@link BaseRxFragment} provides :
 *
 * <p> Lifecycle management, see {@link RxFragment};
 *
 * <p> RxJava Api improvement;
 *
 * <p> Default error handling {@link #bind(Observable)} and  {@link #request(Observable,
 * ResultResponse)}.
 */
public abstract class BaseRxFragment extends RxFragment {

    public BaseRxFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Bind {@link Observable} to current {@link RxFragment} life. {@link #compose(Observable.Transformer)}
     * {@link Schedulers#io()}, {@link AndroidSchedulers#mainThread()}, {@link #onErrorResumeNext(Func1)}.
     *
     * @param observable
     * @param <T>        The downstream type
     * @return An {@link Observable} transformed by the Operations
     */
    protected <T> Observable<T> bind(Observable<T> observable) {
        // Lifecycle binding first, then io for work and the main thread for delivery; errors are
        // rewrapped as LeafException after observeOn.
        return observable.compose(this.<T>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(
                        new Func1<Throwable, Observable<? extends T>>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public Observable<? extends T> call(Throwable throwable) {
                                // Needs an attached fragment, since getActivity() is dereferenced
                                // to get the application context.
                                throwable = BaseHelper.getThrowable(getActivity().getApplicationContext(), throwable);
                                return Observable.error(throwable);
                            }
                        })
                .asObservable();
    }

    /**
     * Shorthand to {@link #bind(Observable) bind} a {@link Subscriber} to {@link
     * Observable} with given own {@link ResultResponse}.
     *
     * @param observable
     * @param response
     * @param <T>
     */
    protected <T> void request(Observable<T> observable, final ResultResponse<T> response) {
        // Same chain as bind, with errors mapped to ErrorMessage for the callback; completion is
        // ignored.
        observable.compose(this.<T>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<T>() {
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
                        // Relies on the fragment still being attached when the error arrives.
                        response.onError(BaseHelper.getErrorMessage(getActivity().getApplicationContext(), e));
                    }

                    @Override
                    public void onNext(T t) {
                        response.onSuccess(t);
                    }
                });
    }
}
