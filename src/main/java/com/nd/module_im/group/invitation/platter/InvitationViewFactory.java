/*
 * Gives the platter a view for each tile and a view-type code for view reuse, both chosen from the
 * tile's class.
 */
package com.nd.module_im.group.invitation.platter;

import android.content.Context;
import android.view.View;

import com.nd.sdp.im.editwidget.tilePlatter.platter.IViewFactory;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;
import com.nd.sdp.imapp.fix.Hack;

public class InvitationViewFactory implements IViewFactory {

    public InvitationViewFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View getViewByType(Object item, Context context) {
        // Every item is cast to BaseTile, so the platter must only hold tiles.
        return createView((BaseTile) item, context);
    }

    @Override
    public int getViewType(Object item) {
        return getViewTypeFor((BaseTile) item);
    }

    @Override
    public int getViewTypeCount() {
        return InvitationTileType.values().length;
    }


    public View createView(BaseTile tile, Context context) {
        View view = null;
        // Returns null for tiles that are neither image nor video tiles.
        if(tile instanceof InvitationImageTile){
            view = new InvitationImageTileView(context);
        }else if(tile instanceof InvitationVideoTile){
            view = new InvitationVideoTileView(context);
        }
        return view;
    }

    public int getViewTypeFor(BaseTile tile) {
        // Unknown tiles get the Image code, so every returned code stays below getViewTypeCount.
        InvitationTileType result = InvitationTileType.fromTile(tile);
        return result.getCode();
    }
}
