package com.nd.android.smartcan.network.mime;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.UUID;

/**
 * A multipart/form-data body of text fields and files.
 */
public class MultipartTypedOutput implements TypedOutput {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final String mBoundary = UUID.randomUUID().toString();
    private final byte[] mBytes;

    public MultipartTypedOutput(Map<String, String> fields, Map<String, File> files) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (fields != null) {
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                out.write(("--" + mBoundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes(UTF8));
                out.write(String.valueOf(entry.getValue()).getBytes(UTF8));
                out.write("\r\n".getBytes(UTF8));
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                out.write(("--" + mBoundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(UTF8));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes(UTF8));
            }
        }
        out.write(("--" + mBoundary + "--\r\n").getBytes(UTF8));
        mBytes = out.toByteArray();
    }

    @Override
    public String fileName() {
        return null;
    }

    @Override
    public String mimeType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public long length() {
        return mBytes.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(mBytes);
    }
}
