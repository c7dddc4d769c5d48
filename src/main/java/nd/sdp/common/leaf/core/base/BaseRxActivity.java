package nd.sdp.common.leaf.core.base;

import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * As base activity, {@link BaseRxActivity} provides :
 *
 * <p> Lifecycle management, see {@link RxActivity};
 *
 * <p> RxJava Api improvement;
 *
 * <p> Default error handling {@link #bind(Observable)}, {@link #request(Observable, ResultResponse)}.
 */
public abstract class BaseRxActivity extends RxActivity {

    public BaseRxActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Bind {@link Observable} to current {@link RxActivity} life. {@link #compose(Observable.Transformer)}
     * {@link Schedulers#io()}, {@link AndroidSchedulers#mainThread()}, {@link #onErrorResumeNext(Func1)}.
     *
     * @param observable
     * @param <T>        The downstream type
     * @return An {@link Observable} transformed by the Operations
     */
    public <T> Observable<T> bind(Observable<T> observable) {
        // Order matters: lifecycle binding comes first so teardown cuts the upstream, work runs on
        // io, results arrive on the main thread, and the error mapping sits after observeOn so it
        // runs on the main thread.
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
                                // Errors reach subscribers as LeafException carrying a ready
                                // ErrorMessage, never as the raw throwable.
                                throwable = BaseHelper.getThrowable(getApplicationContext(), throwable);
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
        // Same scheduling as bind, but errors go straight to the callback as ErrorMessage and
        // completion is ignored.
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
                          // The application context is used so building the message does not
                          // depend on the activity still being alive.
                          response.onError(BaseHelper.getErrorMessage(getApplicationContext(), e));
                      }

                      @Override
                      public void onNext(T t) {
                          response.onSuccess(t);
                      }
                  });
    }
}
