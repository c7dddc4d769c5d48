/*
 * Upload-side task info whose payload is a Dentry. Setting the payload also copies the dentry's
 * UUID, as a string, into the dentry id.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.data;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.bean.Dentry;

import java.util.UUID;

import nd.sdp.android.im.transmit_sdk.task.interfaces.data.IUploadTaskInfo;

/**
 * <p/>
 * 上传任务的bean
 */

public class UploadTaskInfo extends TransmitTaskInfo<Dentry> implements IUploadTaskInfo {
    public UploadTaskInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setData(Dentry data) {
        super.setData(data);
        // A null payload keeps whatever dentry id was set before.
        if (data != null) {
            String dentryId = getDentryId(data);
            setDentryId(dentryId);
        }
    }

    /**
     * A missing Dentry, or one without a UUID, gives the empty string and never null.
     */
    private String getDentryId(Dentry data) {
        String dentryId;
        if (data == null) {
            dentryId = "";
        } else {
            UUID uuid = data.getDentryId();
            dentryId = uuid == null ? "" : uuid.toString();
        }
        return dentryId;
    }

}
