package com.nd.android.skin.base;

import android.support.v4.app.Fragment;

import com.nd.android.skin.ISkinDelegate;

/**
 * A fragment that takes the skin of its screen (the screen's Skin).
 */
public class BaseFragment extends Fragment implements ISkinDelegate {
}
