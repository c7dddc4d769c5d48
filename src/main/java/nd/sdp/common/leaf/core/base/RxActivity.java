package nd.sdp.common.leaf.core.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import rx.Observable;

/**
 * AppCompatActivity whose streams bound through {@link #bindToLifecycle()} end with its life.
 */
public abstract class RxActivity extends AppCompatActivity {

    private final LifecycleBinder mBinder = new LifecycleBinder();

    /**
     * Ends the stream at the event that undoes the current one (see {@link LifecycleBinder}).
     */
    public final <T> Observable.Transformer<T, T> bindToLifecycle() {
        return mBinder.bindToLifecycle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinder.on(LifecycleBinder.Event.CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mBinder.on(LifecycleBinder.Event.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBinder.on(LifecycleBinder.Event.RESUME);
    }

    @Override
    protected void onPause() {
        mBinder.on(LifecycleBinder.Event.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mBinder.on(LifecycleBinder.Event.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mBinder.on(LifecycleBinder.Event.DESTROY);
        super.onDestroy();
    }
}
