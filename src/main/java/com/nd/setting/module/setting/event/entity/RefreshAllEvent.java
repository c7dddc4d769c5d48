/*
 * Fieldless marker type: receivers act on its class alone and redraw the whole page.
 */
package com.nd.setting.module.setting.event.entity;

import com.nd.sdp.imapp.fix.Hack;

/**
 * <P>function:刷新整个页面的EventBus
 * </P>
 */
public class RefreshAllEvent {

    public RefreshAllEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
