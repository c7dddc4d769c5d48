/*
 * Configures the inherited uploader for group shared files. The group id set through setGid
 * decides the token source, the step run after transfer, the service name and the remote path. All
 * four overrides read the inherited mGid, so setGid must be called before an upload starts.
 */
package nd.sdp.android.im.core.im.transmit;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.file.FileInfo;
import com.nd.android.coresdk.message.file.interfaces.IFile;
import com.nd.android.coresdk.message.upload.DefaultUploader;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.bean.Dentry;

import nd.sdp.android.im.common.transmit.request.groupFile.GetGroupFileTokenImpl;
import nd.sdp.android.im.common.transmit.request.groupFile.GroupFileTransmitConfig;
import nd.sdp.android.im.common.transmit.request.groupFile.RegisterGroupFile;
import nd.sdp.android.im.transmit_sdk.task.interfaces.IDoAfterTransmit;

public class DefaultShareUploader extends DefaultUploader {

    public DefaultShareUploader(String conversationId) {
        super(conversationId);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stores the id in the inherited mGid without any check. A null id is passed on unchanged to
     * every override below.
     */
    public void setGid(String mGid) {
        this.mGid = mGid;
    }

    @Override
    @NonNull
    protected IGetToken getToken(IFile file) {
        // The file argument is ignored, so every file of this uploader gets its token by group id
        // alone.
        return new GetGroupFileTokenImpl(mGid);
    }

    @NonNull
    @Override
    protected IDoAfterTransmit<Dentry> getDoAfterTransmit(FileInfo fileInfo) {
        // fileInfo is ignored; the resulting Dentry is handed to a RegisterGroupFile built for the
        // same group id.
        return new RegisterGroupFile(mGid);
    }

    /**
     * 指定service，由{@link GroupFileTransmitConfig#getGroupServiceName(String)}根据mGid获取
     *
     * @return 指定的service名字
     */
    @Override
    protected String getServiceName() {
        return GroupFileTransmitConfig.getGroupServiceName(mGid);
    }

    /**
     * 构造指定的路径
     *
     * @return 路径格式{@link #getServiceName()}/{@link #mGid}/gshare/{@link IFile#getName()}
     */
    @NonNull
    @Override
    protected String getRemotePath(IFile file) throws IMCoreException {
        // Example: service "svc", mGid "42" and file "a.txt" give "svc/42/gshare/a.txt". The name
        // is appended as it is, with no escaping.
        return getServiceName() + "/" + mGid + "/gshare/" + file.getName();
    }
}
