package com.nd.android.common.update;

import android.content.Context;

import com.nd.android.common.update.interfaces.IParseVersionInfo;
import com.nd.android.common.update.interfaces.IVersionEntity;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.android.common.update.utils.ToolsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the update server of the app's environment (update_host) for the newest version, and reads
 * its JSON answer: {"version_code", "version_name", "force_update", "describe", "download_url",
 * "checksum", "size", "patch_download_url", "patch_checksum", "patch_size"}.
 */
public class DefaultParseVersionInfo implements IParseVersionInfo {

    private final Context mContext;

    private final String mUid;

    public DefaultParseVersionInfo(Context context, String uid) {
        mContext = context;
        mUid = uid;
    }

    @Override
    public String getUrl() {
        return ToolsUtil.getUpdateUrl(mContext, mUid);
    }

    @Override
    public IVersionEntity json2pojo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return new CustomVersionEntiry(null, null, new VersionInfo(object));
        } catch (JSONException | NullPointerException e) {
            return new CustomVersionEntiry("PARSE_DATA_ERROR", e.getMessage(), null);
        }
    }

    static class VersionInfo implements IVersionInfo {

        private static final long serialVersionUID = 1L;

        private final String versionCode;
        private final String versionName;
        private final boolean forceUpdate;
        private final String describe;
        private final String downloadUrl;
        private final String checksum;
        private final String size;
        private final String patchDownloadUrl;
        private final String patchChecksum;
        private final String patchSize;

        VersionInfo(JSONObject object) throws JSONException {
            versionCode = object.getString("version_code");
            versionName = object.optString("version_name");
            forceUpdate = object.optBoolean("force_update");
            describe = object.optString("describe");
            downloadUrl = object.optString("download_url");
            checksum = object.optString("checksum");
            size = object.optString("size");
            patchDownloadUrl = object.optString("patch_download_url");
            patchChecksum = object.optString("patch_checksum");
            patchSize = object.optString("patch_size");
        }

        @Override
        public String getVersionCode() {
            return versionCode;
        }

        @Override
        public String getVersionName() {
            return versionName;
        }

        @Override
        public boolean isForceUpdate() {
            return forceUpdate;
        }

        @Override
        public String getVersionDescribe() {
            return describe;
        }

        @Override
        public String getDownloadUrl() {
            return downloadUrl;
        }

        @Override
        public String getChecksum() {
            return checksum;
        }

        @Override
        public String getSize() {
            return size;
        }

        @Override
        public String getPatchDownloadUrl() {
            return patchDownloadUrl;
        }

        @Override
        public String getPatchChecksum() {
            return patchChecksum;
        }

        @Override
        public String getPatchSize() {
            return patchSize;
        }
    }
}
