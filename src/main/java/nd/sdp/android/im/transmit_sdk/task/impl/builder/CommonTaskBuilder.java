/*
 * Collects the settings shared by all upload and download builders and copies them into a
 * TransmitTask through initTask, which the concrete builders call from build. Each setter stores
 * one value and returns the builder for chaining. Direction matters: mIsUpload, set by the upload
 * builder's constructor, decides whether fromPath and toPath fill the local or the remote path. It
 * must therefore be fixed before those setters run, which holds because only a constructor sets
 * it.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.builder;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;

import nd.sdp.android.im.transmit_sdk.task.impl.task.TransmitTask;
import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.ICommonTaskBuilder;

/**
 * 通用任务建造者
 *
 */
public abstract class CommonTaskBuilder<R> implements ICommonTaskBuilder<R> {
    /**
     * False means download; the upload builder's constructor sets it to true before any path
     * setter can be called.
     */
    protected boolean mIsUpload = false;
    protected IGetToken mToken;
    /**
     * 本地文件路径
     */
    private String mLocalPath;
    /**
     * 上传到达的或者从服务器上下载的路径
     */
    private String mRemotePath;
    private String mMd5;
    protected IGetSession mSession;
    protected String mServiceName;
    private String mTag;
    /**
     * 服务器端上的文件id
     */
    protected String mDentryId;

    public CommonTaskBuilder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The source is the local file for an upload and the server path for a download. Example: for
     * a download, fromPath("/a") then toPath("/sdcard/a") gives remote "/a" and local "/sdcard/a".
     */
    @Override
    public ICommonTaskBuilder<R> fromPath(String fromPath){
        if (mIsUpload) {
            mLocalPath = fromPath;
        } else {
            mRemotePath = fromPath;
        }
        return this;
    }

    @Override
    public ICommonTaskBuilder<R> toPath(String toPath){
        if (mIsUpload) {
            mRemotePath = toPath;
        } else {
            mLocalPath = toPath;
        }
        return this;
    }

    @Override
    public ICommonTaskBuilder<R> getTokenBy(IGetToken token) {
        mToken = token;
        return this;
    }

    @Override
    public ICommonTaskBuilder<R> getSessionBy(IGetSession session) {
        mSession = session;
        return this;
    }

    @Override
    public ICommonTaskBuilder<R> groupBy(String tag) {
        mTag = tag;
        return this;
    }

    /**
     * Stored as is and handed to the task as its md5 in initTask; no check is made on its format.
     */
    @Override
    public ICommonTaskBuilder<R> quickTransmitBy(String md5) {
        mMd5 = md5;
        return this;
    }

    /**
     * 本地创建task必须设置的参数
     *
     * @param task task
     */
    void initTask(TransmitTask task) {
        // Only the service name is validated: null or empty throws IllegalArgumentException before
        // the task is touched. Every other field may be null and is copied unchanged.
        if (TextUtils.isEmpty(mServiceName)) {
            throw new IllegalArgumentException("service name can't be empty");
        }
        task.setLocalPath(mLocalPath);
        task.setRemotePath(mRemotePath);
        task.setSession(mSession);
        task.setToken(mToken);
        task.setServiceName(mServiceName);
        task.setDentryId(mDentryId);
        task.setMd5(mMd5);
        task.setTag(mTag);
    }

}
