package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;

/**
 * Fragment that can hand its context and inflater to a callback chosen at runtime; with no
 * callback class set it behaves like a plain Fragment.
 */
public class BasePageFragment extends Fragment {
    @Nullable
    private PageFragmentCallback mPageFragmentCallback;
    @Nullable
    private static Class<? extends PageFragmentCallback> sPageFragmentCallbackClass;

    public BasePageFragment() {
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is created once per onCreate; context and inflater calls made before this
        // point use the default Fragment behaviour.
        this.mPageFragmentCallback = this.createPageFragmentCallback();
        if(this.mPageFragmentCallback != null) {
            this.mPageFragmentCallback.onCreate(this);
        }

    }

    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        return this.mPageFragmentCallback == null?super.getLayoutInflater(savedInstanceState):this.mPageFragmentCallback.getLayoutInflater(this, savedInstanceState);
    }

    public Context getContext() {
        return this.mPageFragmentCallback == null?super.getContext():this.mPageFragmentCallback.getContext(this);
    }

    public void onDestroy() {
        super.onDestroy();
        if(this.mPageFragmentCallback != null) {
            this.mPageFragmentCallback.onDestroy(this);
        }

    }

    /**
     * Static, so the class applies to every BasePageFragment created afterwards, not to existing
     * ones.
     */
    public static void setPageFragmentCallbackClass(Class<? extends PageFragmentCallback> pageFragmentCallbackClass) {
        sPageFragmentCallbackClass = pageFragmentCallbackClass;
    }

    @Nullable
    protected PageFragmentCallback createPageFragmentCallback() {
        // Instantiation needs an accessible no-argument constructor; if it fails the error is only
        // printed and null is returned, falling back to default behaviour.
        if(sPageFragmentCallbackClass != null) {
            try {
                return sPageFragmentCallbackClass.newInstance();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Gives the Fragment's own context even when a callback overrides getContext.
     */
    public Context getSuperContext() {
        return super.getContext();
    }
}
