package com.nd.sdp.android.uc.client.util;

import com.nd.sdp.imapp.fix.Hack;

import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedOutput;

/**
 * Shared zero-length JSON body, usable wherever a retrofit request needs a body but has nothing to
 * send.
 */
public class EmptyOutput extends TypedByteArray {
    // C H E C K S T Y L E-OFF: ConstantName|DeclarationOrder
    public static final TypedOutput INSTANCE = new EmptyOutput("application/json", new byte[]{});

    public EmptyOutput(String mimeType, byte[] bytes) {
        super(mimeType, bytes);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
