/*
 * Probes a video URL before playback by opening an HTTP connection with 10-second connect and read
 * timeouts. It rejects status 400 and above, requires a media-like Content-Type, and reads a few
 * bytes to show that data arrives. Success returns true; each failure becomes a specific
 * ErrorLogException subtype built with the connection's headers and body. The status and content
 * type are logged through LogUtil along the way, and the stream and connection are released in
 * finally on every path.
 */
package com.nd.sdp.ele.android.video.tools;

import android.text.TextUtils;

import com.nd.sdp.ele.android.video.exception.ConnectTimeoutException;
import com.nd.sdp.ele.android.video.exception.ContentTypeException;
import com.nd.sdp.ele.android.video.exception.ErrorLogException;
import com.nd.sdp.ele.android.video.exception.FileNotFoundException;
import com.nd.sdp.ele.android.video.exception.ReadDataFailException;
import com.nd.sdp.ele.android.video.exception.ResponseCodeException;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public class VideoChecker {
    public VideoChecker() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Accepted values are matched as substrings of the trimmed Content-Type.
     */
    private static final String CORRECT_STREAM_CONNECTION_TYPE = "application/octet-stream";
    private static final String CORRECT_VIDEO_CONNECTION_TYPE = "video";
    private static final String CORRECT_AUDIO_CONNECTION_TYPE = "audio";
    private static final String CORRECT_M3U8_CONNECTION_TYPE = "application/vnd.apple.mpegurl";

    /**
     * Size of the probe buffer; one read call is made and its returned count is not checked, so
     * only an IOException fails this step.
     */
    private static final int READ_BYTE_NUMBER = 10;

    private static final int CONNECT_TIME_OUT = 10 * 1000;
    private static final int READ_TIME_OUT = 10 * 1000;

    /**
     * A null or empty URL throws NullPointerException, not an ErrorLogException.
     */
    public static boolean check(String urlStr) throws ErrorLogException {
        if (TextUtils.isEmpty(urlStr)) {
            throw new NullPointerException();
        }

        HttpURLConnection httpUrlConnection = null;
        InputStream inputStream = null;

        try {

            URL url = new URL(urlStr);

            httpUrlConnection = (HttpURLConnection) url.openConnection();
            httpUrlConnection.setConnectTimeout(CONNECT_TIME_OUT);
            httpUrlConnection.setReadTimeout(READ_TIME_OUT);
            httpUrlConnection.setUseCaches(false);
            httpUrlConnection.setDoInput(true);

            // The connection is made on this call, so unknown-host and timeout errors arise here
            // and reach the outer catches.
            int statuFlag = httpUrlConnection.getResponseCode();
            LogUtil.responseCode(statuFlag);
            // For status 400 and above the error stream is taken, so the thrown exception can
            // capture the server's error body.
            inputStream = statuFlag >= 400 ? httpUrlConnection.getErrorStream() : httpUrlConnection.getInputStream();
            if (statuFlag >= 400) {
                throw new ResponseCodeException()
                        .getResponseHeaderValue(httpUrlConnection)
                        .getResponseBodyValue(inputStream);
            }

            String contentType = httpUrlConnection.getContentType();
            LogUtil.contentType(contentType);
            // Matching is by substring, so any "video/..." or "audio/..." type passes. A missing
            // Content-Type header is rejected as a content type error.
            if (contentType != null && (contentType.trim().contains(CORRECT_STREAM_CONNECTION_TYPE)
                    || contentType.trim().contains(CORRECT_VIDEO_CONNECTION_TYPE)
                    || contentType.trim().contains(CORRECT_AUDIO_CONNECTION_TYPE)
                    || contentType.trim().contains(CORRECT_M3U8_CONNECTION_TYPE))) {

                // A read timeout here is a SocketTimeoutException caught by this inner IOException
                // handler, so it becomes ReadDataFailException rather than
                // ConnectTimeoutException.
                try {
                    byte[] temp = new byte[READ_BYTE_NUMBER];
                    inputStream.read(temp);
                } catch (IOException exception) {
                    throw new ReadDataFailException()
                            .getResponseHeaderValue(httpUrlConnection)
                            .getResponseBodyValue(inputStream)
                            .getException(exception);
                }

            } else {
                throw new ContentTypeException()
                        .getResponseHeaderValue(httpUrlConnection)
                        .getResponseBodyValue(inputStream);
            }
        } catch (MalformedURLException exception) {

            // When URL parsing fails nothing has been opened yet, so both builders receive null.
            throw new com.nd.sdp.ele.android.video.exception.MalformedURLException()
                    .getResponseHeaderValue(httpUrlConnection)
                    .getResponseBodyValue(inputStream)
                    .getException(exception);

        } catch (UnknownHostException exception) {

            throw new com.nd.sdp.ele.android.video.exception.UnknownHostException()
                    .getResponseHeaderValue(httpUrlConnection)
                    .getResponseBodyValue(inputStream)
                    .getException(exception);

        } catch (SocketTimeoutException exception) {

            // Timeouts while connecting or while waiting for the status line both arrive here and
            // become ConnectTimeoutException.
            throw new ConnectTimeoutException()
                    .getResponseHeaderValue(httpUrlConnection)
                    .getResponseBodyValue(inputStream)
                    .getException(exception);

        } catch (IOException exception) {

            // The more specific IOException subclasses are caught above; every other I/O failure
            // is reported as FileNotFoundException.
            throw new FileNotFoundException()
                    .getResponseHeaderValue(httpUrlConnection)
                    .getResponseBodyValue(inputStream)
                    .getException(exception);

        } finally {
            // The exceptions are built before this block runs, so their builders see the stream
            // and connection still open; a failure to close is only printed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
        return true;
    }
}
