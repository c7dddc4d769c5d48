/*
 * Gives each tile class an integer view-type code for the platter's view reuse, together with the
 * view class that shows it.
 */
package com.nd.module_im.group.invitation.platter;

import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;
import com.nd.sdp.imapp.fix.Hack;

public enum InvitationTileType {
    Image(0, InvitationImageTile.class, InvitationImageTileView.class),
    Video(1, InvitationVideoTile.class, InvitationVideoTileView.class);

    private int code;
    private Class tileClass;
    @SuppressWarnings("unused")
    private Class viewClass;

    InvitationTileType(int code, Class tileClass, Class viewClass) {
        this.code = code;
        this.tileClass = tileClass;
        this.viewClass = viewClass;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getCode() {
        return code;
    }

    /**
     * Matches the tile's exact runtime class, so a subclass of a listed tile class falls back to
     * Image, as any unknown tile does.
     */
    public static InvitationTileType fromTile(BaseTile tile) {
        for (InvitationTileType value : values()) {
            if (value.tileClass.equals(tile.getClass())) {
                return value;
            }
        }
        return Image;
    }

    public Class getTileClass() {
        return tileClass;
    }
}
