package com.nd.pbl.pblcomponent.base;

import com.nd.sdp.star.starmodule.ui.StarFragment;

/**
 * The life component's fragment (see StarFragment).
 */
public abstract class BaseFragment extends StarFragment {
}
