/*
 * Icon-grid holder for group-share files that adds handling for secret files. Secret files get a
 * dedicated tag and open through an encryption component page instead of the base local open.
 * Non-secret files fall through to the base holder's behavior in both cases, and isSecret reads
 * the flag from the bound mData.
 */
package com.nd.anroid.im.groupshare.ui.collection.item.icon;

import android.view.View;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseFile;
import com.nd.android.im.filecollection.ui.collection.item.viewHolder.icon.FileCollectionIconViewHolder;
import com.nd.anroid.im.groupshare.sdk.domainModel.file.GroupShareFile;
import com.nd.anroid.im.groupshare.ui.base.GSCommonUiUtils;
import com.nd.module_im.common.utils.UrlUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网盘文件icon ViewHolder
 *
 */
public class GSFileCollectionIconViewHolder extends FileCollectionIconViewHolder {
    public GSFileCollectionIconViewHolder(View itemView) {
        super(itemView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void setupTag() {
        if (!isSecret()) {
            super.setupTag();
        } else {
            // 机密文件
            if (mData.isTop()) {
                mTvTag.setText(GSCommonUiUtils.generateSecretAndTopTag(itemView.getContext()));
                mTvTag.setVisibility(View.VISIBLE);
            } else {
                mTvTag.setText(GSCommonUiUtils.generateSecretTag(itemView.getContext()));
                mTvTag.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void openFile(String localPath) {
        if (!isSecret()) {
            super.openFile(localPath);
        } else {
            // Secret files are handed to a component page with the group (tenant) ID, the local
            // path, the dentry ID and the data provider class name as query parameters.
            Map<String, String> map = new HashMap<>();
            // Casts mData to GroupShareFile; the factory registers this holder for the file class
            // it is given, which is GroupShareFile in the collection activity.
            map.put("group_id", String.valueOf(((GroupShareFile) mData).getTenant().getTenantID()));
            map.put("file_path", localPath);
            map.put("dentry_id", mData.getBeanData().getDentryID());
            map.put("provider_name", "com.nd.module_im.group.dataProvider.GroupSecretKeySignDataProvider");

            String params = UrlUtils.getUrlParamsByMap(map);
            try {
                // The whole joined parameter string is encoded once more as UTF-8 before it is
                // appended after the '?'. If encoding fails, the file is not opened at all.
                params = URLEncoder.encode(params, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }

            AppFactory.instance().goPage(itemView.getContext(), "cmp://com.nd.sdp.component.encryptionservice/encrypt_file_open_file?" + params);
        }
    }

    private boolean isSecret() {
        return ((CSBaseFile) mData).isSecret();
    }
}
