/*
 * Uploads files and form fields as one multipart POST on an AsyncTask background thread.
 * onPreExecute rejects a non-network URL before any work starts. doInBackground adds every file
 * under one part name, then the form parts, and measures the body. It sends the body and returns
 * the response text. Progress percentages and the final string reach the optional callbacks on the
 * main thread.
 */
package http;

import android.os.AsyncTask;
import android.webkit.URLUtil;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpMultipartPost extends AsyncTask<HttpResponse, Integer, String> {

    private static final String BOUNDARY = "---------------------------7da2137580612";

    private static final String TAG = HttpMultipartPost.class.getSimpleName();
    /**
     * Stays UTF-8 unless the constructor receives a non-empty value.
     */
    private String encode = "UTF-8";
    private String filePartName;                 //请求体文件流的名字
    private String url;                        //请求路径
    private FormBodyPart[] parts;            //FormBodyPart请求体参数名和值
    private String[] files;            //请求体的文件
    /**
     * Set only after every part is added, so the percentage covers the whole request body.
     */
    private long totalSize;                    //文件流总长度
    private CallBack call;
    private CallBackMsg callMsg;

    /**
     * 构建post表单
     * @param url 请求路径
     * @param encode 编码
     * @param filePartName 请求体文件流的名字
     * @param filePath 请求体的文件
     * @param formBodyParts FormBodyPart请求体参数名和值
     */
    public HttpMultipartPost(String url, String encode, String filePartName, String[] filePath, FormBodyPart... formBodyParts) {
        this.url = url;
        this.filePartName = filePartName;
        this.files = filePath;
        this.parts = formBodyParts;

        // encode must be non-null, because equals is called on it.
        if (!encode.equals("")) {
            this.encode = encode;
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 请求进度回调
     * @param call CallBack
     */
    public void setCallBack(CallBack call) {
        this.call = call;
    }

    /**
     * 请求结果回调
     * @param callMsg CallBackMsg
     */
    public void setCallBackMsg(CallBackMsg callMsg) {
        this.callMsg = callMsg;
    }

    @Override
    protected void onPreExecute() {
        //判断url是否合法
        if (!URLUtil.isNetworkUrl(this.url)) {
            // execute runs onPreExecute on the calling thread, so this exception surfaces from
            // execute and doInBackground never runs.
            throw new IllegalArgumentException("unvalid url for post");
        }
    }

    @Override
    protected String doInBackground(HttpResponse... params) {
        String responseString = "";
        //创建请求对象
        HttpClient client = new DefaultHttpClient();
        HttpContext httpContext = new BasicHttpContext();
        HttpPost post = new HttpPost(url);
        try {
            NDMultiPartEntity entity = new NDMultiPartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE, new NDMultiPartEntity.ProgressListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void transferred(long num) {
                    // Converts bytes sent into a whole percent. For example, 512 of 2048 bytes
                    // gives (512 / 2048.0) * 100 = 25.
                    publishProgress((int) ((num / (float) totalSize) * 100));
                }
            });

            //设置上传多个文件的请求体
            for (String file : files) {
                // Every file shares the same part name, so the server receives them as repeated
                // values of one field.
                entity.addPart(filePartName, new FileBody(new File(file)));
            }

            //设置请求体的参数，如传入图片时配套的参数
            for (FormBodyPart part : parts) {
                entity.addPart(part);
            }
            totalSize = entity.getContentLength();
            //设置post请求体
            post.setEntity(entity);
            //发起请求并获取返回结果
            HttpResponse wxResponse =client.execute(post, httpContext);
            // The body is read with EntityUtils' default charset handling.
            responseString = EntityUtils.toString(wxResponse.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
            // Only I/O failures are turned into this fixed JSON message, so callMsg still receives
            // a string. Other exceptions are not caught here.
            responseString="{\"msg\":\"post failed!\"}";
        } finally {
            // Runs on success and on failure, closing this task's own client.
            client.getConnectionManager().shutdown();
        }
        return responseString;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // values[0] is the single percentage published by the progress listener.
        if (call!=null)
            call.update(values[0]);
    }

    @Override
    protected void onPostExecute(String s) {
        // Receives either the server's body or the fixed failure JSON.
        if (callMsg!=null)
            callMsg.msg(s);
    }


    public interface CallBackMsg{
        void msg(String msg);
    }

    public interface CallBack{
        void update(Integer value);
    }
}
