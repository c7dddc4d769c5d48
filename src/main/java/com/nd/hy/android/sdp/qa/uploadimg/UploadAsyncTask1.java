package com.nd.hy.android.sdp.qa.uploadimg;

import com.nd.hy.android.commons.util.code.Base64Coder;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.frame.util.SafeAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads a question's local pictures, one after another, as private entries under the session's
 * folder; the listener hears of each.
 */
public class UploadAsyncTask1 extends SafeAsyncTask<Void> {

    private final CsContext1 mCsContext;
    private final List<String> mLocalFiles;
    private final IDataProcessListener mListener;

    public UploadAsyncTask1(CsContext1 csContext, List<String> localFiles, IDataProcessListener listener) {
        mCsContext = csContext;
        mLocalFiles = new ArrayList<>(localFiles);
        mListener = listener;
    }

    @Override
    public Void call() throws Exception {
        for (String localFile : mLocalFiles) {
            String fileName = Base64Coder.encodeString(localFile).replace('/', '_').replace('+', '-') + ".jpg";
            Dentry request = new Dentry.DentryBuilder()
                    .setName(fileName)
                    .setScope(0)
                    .setPath(mCsContext.getPath() + "/" + fileName)
                    .build();
            request.upload(localFile, new ExtendUploadData(), AppContextUtils.getContext(), mCsContext.getUUID(), mListener);
        }
        return null;
    }
}
