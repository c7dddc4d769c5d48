package com.nd.android.store.view.base.presenter;

import android.app.Activity;

/**
 * A page of the MVP pattern: its presenter reaches the activity through it.
 */
public interface MVPView {
    Activity getActivity();
}
