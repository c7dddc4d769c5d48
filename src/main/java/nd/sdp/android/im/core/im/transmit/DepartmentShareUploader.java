/*
 * Keeps the parent's token, post-transfer step and service name but takes the remote directory
 * from a key-value provider. getRemotePath finds the provider by a fixed name and reads the JSON
 * string stored under the group id. It then puts the value of csDir in front of the file name. A
 * missing provider or a value that does not parse surfaces as IMCoreException.
 */
package nd.sdp.android.im.core.im.transmit;

import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.file.interfaces.IFile;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 部门共享专用Uploader
 */
public class DepartmentShareUploader extends DefaultShareUploader {

    public DepartmentShareUploader(String conversationId) {
        super(conversationId);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * 部门共享使用csDir作为路径。而csDir根据mGid从数据中取出
     * csDir的key是mGid
     */
    @NonNull
    @Override
    protected String getRemotePath(IFile file) throws IMCoreException {
        // The provider is looked up again on each call rather than kept in a field.
        IKvDataProvider kvDataProvider = AppFactory.instance().getDataCenter().getKvProvider(
                "com.nd.sdp.component.groupshareplug-in.TenantInfoTaker");
        if (kvDataProvider == null) {
            throw new IMCoreException(
                    "con't get data provider from com.nd.sdp.component.groupshareplug-in" +
                    ".TenantInfoTaker");
        }
        Log.d("DepartmentShareUploader", "getRemotePath: " + kvDataProvider);
        // The stored value for mGid must be a JSON object holding csDir, such as {"csDir":"dir/"}.
        String result = kvDataProvider.getString(mGid);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getString throws JSONException when "csDir" is absent. csDir is
            // joined with no separator, so it must end with "/": "dir/" and "a.txt" give
            // "dir/a.txt".
            return jsonObject.getString("csDir") + file.getName();
        } catch (JSONException e) {
            // Wraps the parse failure so callers only ever see IMCoreException from this method.
            throw new IMCoreException(e);
        }
    }
}
