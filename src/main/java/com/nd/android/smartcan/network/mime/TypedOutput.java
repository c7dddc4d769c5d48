package com.nd.android.smartcan.network.mime;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A request body: its MIME type, length (-1 when unknown), file name for multipart parts, and
 * its bytes.
 */
public interface TypedOutput {

    String fileName();

    String mimeType();

    long length();

    void writeTo(OutputStream out) throws IOException;
}
