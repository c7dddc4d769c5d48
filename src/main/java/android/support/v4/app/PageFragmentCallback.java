package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

/**
 * Takes part in a {@link BasePageFragment}'s life: it is told of its creation and end, and gives
 * the context and layout inflater the fragment uses (e.g. a plug-in's or a skin's).
 */
public interface PageFragmentCallback {

    void onCreate(BasePageFragment fragment);

    LayoutInflater getLayoutInflater(BasePageFragment fragment, Bundle savedInstanceState);

    Context getContext(BasePageFragment fragment);

    void onDestroy(BasePageFragment fragment);
}
