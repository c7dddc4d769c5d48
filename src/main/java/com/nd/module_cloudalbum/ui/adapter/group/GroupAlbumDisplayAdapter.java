package com.nd.module_cloudalbum.ui.adapter.group;

import android.content.Context;

import com.nd.module_cloudalbum.ui.adapter.AlbumDisplayAdapter;

import java.util.List;

/**
 * A group's albums: the album grid of a user's page, with the group page's names for its
 * listeners.
 */
public class GroupAlbumDisplayAdapter extends AlbumDisplayAdapter {

    public GroupAlbumDisplayAdapter(Context context, List data) {
        super(context, data, null);
    }

    /** The group's albums (after the header), then the add-album cell: any member adds albums. */
    @Override
    public int getItemCount() {
        return (hasHeadView() ? getData().size() + 1 : getData().size()) + 1;
    }

    public interface OnItemClickLitener extends OnItemClickListener {
    }

    public interface onItemDeleteAlbumLintener extends OnItemDeleteAlbumListener {
    }

    public interface onItemRenameAlbumLintener extends OnItemRenameAlbumListener {
    }

    public interface onFooterViewClickInterface extends OnFooterViewClickInterface {
    }

    public void setmOnItemRenameLitener(onItemRenameAlbumLintener listener) {
        setmOnItemRenameListener(listener);
    }
}
