/*
 * Lets an event processor tell the chain to stop, to pass the event on to lower-priority
 * processors, or that the event is not its own.
 */
package com.nd.android.coresdk.common.enumConst;

import com.nd.sdp.imapp.fix.Hack;

public enum ProcessorResult {
    /** 不进行后续的处理 */
    FINISH,
    /** 执行后续处理(优先级较低的处理器的处理) */
    CONTINUE,
    /** 该事件不对应这个处理器，不做处理 */
    UNKNOWN;

    ProcessorResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
