package android.support.v4.app;

import android.support.annotation.Nullable;

import com.nd.sdp.replugin.appfactory.SkinPluginPageFragmentCallback;

/**
 * Page fragment that takes its context and inflater from the skin: the skin callback wraps the
 * page fragment callback set for all page fragments, if any.
 */
public class BaseSkinPageFragment extends BasePageFragment {

    @Nullable
    @Override
    protected PageFragmentCallback createPageFragmentCallback() {
        return new SkinPluginPageFragmentCallback(super.createPageFragmentCallback());
    }
}
