/*
 * Rounds an offset down to a page boundary; for example, 250 with page size 100 gives 200.
 */
package com.nd.module_im.im.chatImage.grid;

import com.nd.sdp.imapp.fix.Hack;

public final class GridUtils {
    public GridUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static int alignDown(int offset, int pageSize) {
        return (offset / pageSize) * pageSize;
    }
}
