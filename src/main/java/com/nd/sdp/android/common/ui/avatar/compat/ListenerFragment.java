package com.nd.sdp.android.common.ui.avatar.compat;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment without a view that tells the avatars of the current user on its page when the page
 * comes back, so that a changed avatar is shown again.
 */
public class ListenerFragment extends Fragment {

    public interface OnFragmentResume {
        void onResume(ListenerFragment listenerFragment);
    }

    private final List<OnFragmentResume> mListeners = new ArrayList<>();

    public void addOnFragmentResume(OnFragmentResume listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnFragmentResume(OnFragmentResume listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        for (OnFragmentResume listener : new ArrayList<>(mListeners)) {
            listener.onResume(this);
        }
    }
}
