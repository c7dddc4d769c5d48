/*
 * Shows the social platform grid inside ShareActivity's panel. It inflates share_panel and wires
 * the shaded background to post EVENTBUS_EXIST, which finishes the activity. It then fills a
 * SharePanelAdapter with the platforms from SocializeConfig and the entity from ShareBox's
 * service. The fragment keeps no arguments or fields, so getInstance just returns a new instance.
 */
package com.nd.android.socialshare.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.socialshare.ShareBox;
import com.nd.android.socialshare.sdk.bean.SocializeConfig;
import com.nd.android.socialshare.view.LineGridView;
import com.nd.android.socialshare.view.SharePanelAdapter;
import com.nd.app.factory.tbdx.R;

public class ShareFragment extends Fragment {

    public static ShareFragment getInstance() {
        return new ShareFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.share_panel, null);
        initViews(contentView);
        return contentView;
    }

    private void initViews(View contentView) {
        View shadeLayout = contentView.findViewById(R.id.shade_layout);
        shadeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.postEvent("EVENTBUS_EXIST", null);
            }
        });
        LineGridView gridView = (LineGridView) contentView.findViewById(R.id.grid_view);
        SharePanelAdapter adapter = new SharePanelAdapter(getActivity());
        // Reads the entity from ShareBox's service, so it relies on ShareBox having been
        // initialized, which ShareActivity does in onCreate. The third adapter argument is passed
        // as null.
        adapter.setData(SocializeConfig.getSocializeConfig().getPlatforms(), ShareBox.getInstance().getUMSocialService().getEntity(), null);
        gridView.setAdapter(adapter);
    }
}
