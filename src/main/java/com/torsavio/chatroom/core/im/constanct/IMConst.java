/*
 * Holds a shared parameter key; the private constructor blocks instantiation.
 */
package com.torsavio.chatroom.core.im.constanct;

public final class IMConst {

    public static final String PARAM_TYPE = "type";

    private IMConst() {
    }
}
