/*
 * Shows one block of text: the layout is inflated and its content TextView is filled from the
 * String stored under KEY_CONTENT in the fragment arguments.
 */
package com.nd.component.devtool.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class FragLazyComTrackDetail extends Fragment {

    public static final String TAG = FragLazyComTrackDetail.class.getSimpleName();

    public static final String KEY_CONTENT = "key_content";

    public FragLazyComTrackDetail() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.maincomponent_devtoolfrag_component_track_detail, container, false);
        TextView contentView = rootView.findViewById(R.id.content);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The fallback text is shown when the key is missing or holds null, for example when a
            // clicked summary row had no stackDesc. With no arguments at all, the TextView keeps
            // the layout's own text.
            String content = bundle.getString(KEY_CONTENT, "something error");
            contentView.setText(content);
        }
        return rootView;
    }
}
