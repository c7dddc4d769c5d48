package com.nd.smartcan.content.s3;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * S3兼容存储的上传请求（单次上传与分块上传），授权头由内容服务签发：
 * 每个请求的data带Url、Date、Authorization、Host
 */
public class S3UpLoader {
    private static final Pattern UPLOAD_ID = Pattern.compile("<UploadId>([^<]+)</UploadId>");

    /** PUT整个文件，返回ETag */
    public String putObject(Map<String, Object> data, File file) throws IOException {
        HttpURLConnection conn = open(String.valueOf(data.get("Url")), "PUT", data);
        send(conn, file);
        return etag(conn);
    }

    /** 开始分块上传，返回uploadId */
    public String initiateMultipartUpload(Map<String, Object> data) throws IOException {
        HttpURLConnection conn = open(withQuery(String.valueOf(data.get("Url")), "uploads"), "POST", data);
        conn.setFixedLengthStreamingMode(0);
        conn.setDoOutput(true);
        conn.getOutputStream().close();
        check(conn);
        Matcher m = UPLOAD_ID.matcher(read(conn.getInputStream()));
        return m.find() ? m.group(1) : null;
    }

    /** 上传一个片段（data的Url已带partNumber），返回ETag */
    public String multipartUploadPartByFile(Map<String, Object> data, String uploadId, File part) throws IOException {
        HttpURLConnection conn = open(withQuery(String.valueOf(data.get("Url")), "uploadId=" + uploadId), "PUT", data);
        send(conn, part);
        return etag(conn);
    }

    /** 以各片段的ETag（按片段顺序）完成分块上传 */
    public void completeMultipartUpload(Map<String, Object> data, String uploadId, List<String> etags) throws IOException {
        StringBuilder xml = new StringBuilder("<CompleteMultipartUpload>");
        for (int i = 0; i < etags.size(); i++) {
            xml.append("<Part><PartNumber>").append(i + 1).append("</PartNumber><ETag>").append(etags.get(i))
                    .append("</ETag></Part>");
        }
        xml.append("</CompleteMultipartUpload>");
        byte[] body = xml.toString().getBytes("UTF-8");
        HttpURLConnection conn = open(withQuery(String.valueOf(data.get("Url")), "uploadId=" + uploadId), "POST", data);
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body);
        }
        check(conn);
    }

    private static HttpURLConnection open(String url, String method, Map<String, Object> data) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(20 * 1000);
        conn.setReadTimeout(60 * 1000);
        for (String header : new String[]{"Date", "Authorization"}) {
            if (data.get(header) != null) {
                conn.setRequestProperty(header, String.valueOf(data.get(header)));
            }
        }
        return conn;
    }

    private static void send(HttpURLConnection conn, File file) throws IOException {
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(file.length());
        try (OutputStream out = conn.getOutputStream(); InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[32 * 1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        check(conn);
    }

    private static String etag(HttpURLConnection conn) {
        String etag = conn.getHeaderField("ETag");
        return etag == null ? "" : etag.replace("\"", "");
    }

    private static void check(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        if (code / 100 != 2) {
            throw new IOException("S3 request failed: " + code + " " + read(conn.getErrorStream()));
        }
    }

    private static String withQuery(String url, String query) {
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
