/*
 * Shows a group-share downloadable file in a list and changes behavior only for files flagged as
 * secret. Non-secret files defer tag setup and file opening to the parent. Secret files always
 * show a visible tag with a secret marker, combined with a top marker when the file is pinned, and
 * open through an encryption component page instead of directly. The bound data must be both a
 * CSBaseFile and a GroupShareFile, since both casts are made.
 */
package com.nd.anroid.im.groupshare.ui.base;

import android.view.View;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseFile;
import com.nd.android.im.filecollection.ui.base.item.viewHolder.download.common.CommonDownloadFileView;
import com.nd.anroid.im.groupshare.sdk.domainModel.file.GroupShareFile;
import com.nd.module_im.common.utils.UrlUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 跟 {@link com.nd.anroid.im.groupshare.sdk.domainModel.file.GroupShareFile
 *      GroupShareFile} 配套的视图
 *
 */
public class GSCommonDownloadFileView extends CommonDownloadFileView {

    public GSCommonDownloadFileView(View itemView) {
        super(itemView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void setupTag() {
        if (!isSecret()) {
            super.setupTag();
            return;
        }

        if (mData.isTop()) {
            mTvTag.setText(GSCommonUiUtils.generateSecretAndTopTag(itemView.getContext()));
            mTvTag.setVisibility(View.VISIBLE);
        } else {
            mTvTag.setText(GSCommonUiUtils.generateSecretTag(itemView.getContext()));
            mTvTag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void openFile(String localPath) {
        if (!isSecret()) {
            super.openFile(localPath);
            return;
        }

        // The page receives the tenant ID as group_id, the local path, the dentry ID and the name
        // of the data provider that signs the group secret key.
        Map<String, String> map = new HashMap<>();
        map.put("group_id", String.valueOf((((GroupShareFile) mData).getTenant().getTenantID())));
        map.put("file_path", localPath);
        map.put("dentry_id", mData.getBeanData().getDentryID());
        map.put("provider_name", "com.nd.module_im.group.dataProvider.GroupSecretKeySignDataProvider");

        // The joined parameter string is URL-encoded again as a whole, so its own '=' and '&'
        // become %3D and %26 inside the final query.
        String paramsByMap = UrlUtils.getUrlParamsByMap(map);
        try {
            paramsByMap = URLEncoder.encode(paramsByMap, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If encoding fails, the method returns and nothing is opened.
            return;
        }
        String url = "cmp://com.nd.sdp.component.encryptionservice/encrypt_file_open_file?" + paramsByMap;
        // The item view's context is used to navigate to the component page.
        AppFactory.instance().goPage(itemView.getContext(), url);
    }

    /**
     * <p>Description: 判断文件是否被加密</p>
     * @return 是否加密
     */
    private boolean isSecret() {
        // Casts the bound data to CSBaseFile, so the data must be of that type.
        return ((CSBaseFile) mData).isSecret();
    }
}
