package nd.sdp.common.leaf.core.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import rx.Observable;

/**
 * DialogFragment whose streams bound through {@link #bindToLifecycle()} end with its life.
 */
public abstract class RxDialogFragment extends DialogFragment {

    private final LifecycleBinder mBinder = new LifecycleBinder();

    /**
     * Ends the stream at the event that undoes the current one (see {@link LifecycleBinder}).
     */
    public final <T> Observable.Transformer<T, T> bindToLifecycle() {
        return mBinder.bindToLifecycle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinder.on(LifecycleBinder.Event.CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        mBinder.on(LifecycleBinder.Event.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        mBinder.on(LifecycleBinder.Event.RESUME);
    }

    @Override
    public void onPause() {
        mBinder.on(LifecycleBinder.Event.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        mBinder.on(LifecycleBinder.Event.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mBinder.on(LifecycleBinder.Event.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mBinder.on(LifecycleBinder.Event.DESTROY);
        super.onDestroy();
    }
}
