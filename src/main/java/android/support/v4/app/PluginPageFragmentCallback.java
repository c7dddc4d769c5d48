package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;

import com.nd.sdp.replugin.appfactory.PluginAppFactory;

import java.lang.reflect.Field;

/**
 * Kept from shrinking because it is only reached by reflection through
 * BasePageFragment.newInstance.
 */
@Keep
public class PluginPageFragmentCallback implements PageFragmentCallback {
    private FragmentActivity mFragmentActivity;
    private PageContextWrapper mPageContextWrapper;

    public PluginPageFragmentCallback() {
    }

    public void onCreate(final BasePageFragment fragment) {
        // Must run after the fragment is attached, since the host activity is read here and used
        // by every later override.
        this.mFragmentActivity = fragment.getActivity();
        final Context context = PluginAppFactory.INSTANCE.fetchPluginContext(this.mFragmentActivity);
        this.mPageContextWrapper = new PageContextWrapper(context, this.mFragmentActivity);
        try {
            // The fragment's private host field is replaced so that views and started activities
            // go through the plugin context instead of the activity's own.
            Field mHost = Fragment.class.getDeclaredField("mHost");
            FragmentHostCallback<PluginFragmentHost> fragmentHostCallback = new FragmentHostCallback<PluginFragmentHost>(this.mPageContextWrapper, new Handler(), 0) {
                public PluginFragmentHost onGetHost() {
                    return new PluginPageFragmentCallback.PluginFragmentHost(PluginPageFragmentCallback.this.mFragmentActivity);
                }

                Activity getActivity() {
                    return PluginPageFragmentCallback.this.mFragmentActivity;
                }

                Context getContext() {
                    return PluginPageFragmentCallback.this.mPageContextWrapper;
                }

                public void onStartActivityFromFragment(Fragment fragment1, Intent intent, int requestCode, @Nullable Bundle options) {
                    // Only plain starts (requestCode -1) are allowed; a result request would need
                    // a FragmentActivity host to deliver the result, so it throws.
                    if(requestCode == -1) {
                        context.startActivity(intent);
                    } else {
                        throw new IllegalStateException("Starting activity with a requestCode requires a FragmentActivity host");
                    }
                }
            };
            // The host's activity field is also set so code reading it still finds the real
            // activity.
            Field mActivityField = FragmentHostCallback.class.getDeclaredField("mActivity");
            mActivityField.setAccessible(true);
            mActivityField.set(fragmentHostCallback, this.mFragmentActivity);
            mHost.setAccessible(true);
            mHost.set(fragment, fragmentHostCallback);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    public LayoutInflater getLayoutInflater(BasePageFragment fragment, Bundle savedInstanceState) {
        return LayoutInflater.from(this.getContext(fragment));
    }

    public Context getContext(BasePageFragment fragment) {
        return this.mPageContextWrapper;
    }

    public void onDestroy(BasePageFragment basePageFragment) {
    }

    /**
     * Context whose resources come from the plugin context while activity-bound parts stay on the
     * activity.
     */
    private static class PageContextWrapper extends ContextWrapper {
        private final Activity mActivity;

        public PageContextWrapper(Context base, Activity activity) {
            super(base);
            this.mActivity = activity;
        }

        public Object getSystemService(String name) {
            // The window service must come from the activity, since windows need an activity
            // token.
            return "window".equals(name)?this.mActivity.getSystemService(name):super.getSystemService(name);
        }

        /**
         * Reports the activity as base context so callers unwrapping it reach the activity.
         */
        public Context getBaseContext() {
            return this.mActivity;
        }
    }

    class PluginFragmentHost extends FragmentHostCallback<FragmentActivity> {
        PluginFragmentHost(FragmentActivity activity) {
            super(activity);
        }

        public LayoutInflater onGetLayoutInflater() {
            return LayoutInflater.from(PluginAppFactory.INSTANCE.fetchPluginContext(PluginPageFragmentCallback.this.mFragmentActivity));
        }

        @Nullable
        public FragmentActivity onGetHost() {
            return PluginPageFragmentCallback.this.mFragmentActivity;
        }

        Activity getActivity() {
            return PluginPageFragmentCallback.this.mFragmentActivity;
        }

        Context getContext() {
            return PluginPageFragmentCallback.this.mPageContextWrapper;
        }
    }
}
