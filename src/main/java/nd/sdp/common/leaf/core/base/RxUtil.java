package nd.sdp.common.leaf.core.base;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A helper class as RxJava util.
 */
public class RxUtil {

    /**
     * Must be set by init before request delivers an error, because getErrorMessage reads
     * resources from it.
     */
    static Context context;

    RxUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stores the context used to build error messages.
     *
     * @param context Application context
     */
    public static void init(Context context) {
        RxUtil.context = context;
    }

    /**
     * Shorthand to subscribe an {@link Observable} with given own {@link ResultResponse}.
     *
     * @param observable
     * @param response
     * @param <T>
     */
    public static <T> void request(Observable<T> observable, final ResultResponse<T> response) {
        // Unlike the base classes, this has no lifecycle binding; the subscription lives until the
        // observable ends.
        observable.subscribeOn(Schedulers.io())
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
                          response.onError(BaseHelper.getErrorMessage(context, e));
                      }

                      @Override
                      public void onNext(T t) {
                          response.onSuccess(t);
                      }
                  });
    }
}
