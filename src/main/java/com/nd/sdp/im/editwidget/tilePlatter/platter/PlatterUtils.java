package com.nd.sdp.im.editwidget.tilePlatter.platter;

import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers over a platter's tiles.
 */
public final class PlatterUtils {
    private PlatterUtils() {
    }

    /**
     * The tiles of the list that are of the given class (or a subclass of it), in their order.
     */
    public static List<BaseTile> getExistedTiles(List<BaseTile> pTiles, Class pTileClass) {
        List<BaseTile> result = new ArrayList<>();
        if (pTiles != null) {
            for (BaseTile tile : pTiles) {
                if (pTileClass.isInstance(tile)) {
                    result.add(tile);
                }
            }
        }
        return result;
    }
}
