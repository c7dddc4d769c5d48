package com.nd.module_cloudalbum.ui.adapter.group;

import android.content.Context;
import android.view.View;

import com.nd.module_cloudalbum.ui.adapter.AlbumDisplayAdapter;

import java.util.List;

/**
 * The albums of a group's members: the album grid without the add-album footer, where a tap
 * opens an album.
 */
public class GroupMemberAlbumListAdapter extends AlbumDisplayAdapter {

    public GroupMemberAlbumListAdapter(Context context, List data) {
        super(context, data, null);
        setIsShowFooterView(false);
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(final OnItemClickLitener listener) {
        setOnItemClickLitener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                listener.onItemClick(view, position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }
}
