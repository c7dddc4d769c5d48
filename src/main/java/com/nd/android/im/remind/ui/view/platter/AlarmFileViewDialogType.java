package com.nd.android.im.remind.ui.view.platter;

import com.nd.android.im.remind.ui.view.platter.tile.AudioTile;
import com.nd.android.im.remind.ui.view.platter.tile.FileTile;
import com.nd.android.im.remind.ui.view.platter.view.AudioTileView;
import com.nd.android.im.remind.ui.view.platter.view.FileTileView;
import com.nd.android.im.remind.ui.view.platter.view.ImageTileView;
import com.nd.android.im.remind.ui.view.platter.view.VideoTileView;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseIMImageTile;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseIndividualThumbTile;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;

/**
 * The kinds of a remind's file tiles on its dialog's platter, each with the view that shows it.
 */
public enum AlarmFileViewDialogType {
    IMAGE(0, BaseIMImageTile.class, ImageTileView.class),
    VIDEO(1, BaseIndividualThumbTile.class, VideoTileView.class),
    AUDIO(2, AudioTile.class, AudioTileView.class),
    FILE(3, FileTile.class, FileTileView.class);

    private final int mValue;
    private final Class<? extends BaseTile> mTileClass;
    private final Class<?> mViewClass;

    AlarmFileViewDialogType(int value, Class<? extends BaseTile> tileClass, Class<?> viewClass) {
        mValue = value;
        mTileClass = tileClass;
        mViewClass = viewClass;
    }

    public int getValue() {
        return mValue;
    }

    public Class<?> getViewClass() {
        return mViewClass;
    }

    public static AlarmFileViewDialogType getType(int value) {
        for (AlarmFileViewDialogType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return null;
    }

    /** The kind of the tile (a voice before a file, which it is too). */
    public static AlarmFileViewDialogType getType(BaseTile tile) {
        for (AlarmFileViewDialogType type : values()) {
            if (type.mTileClass.isInstance(tile)) {
                return type;
            }
        }
        return FILE;
    }
}
