/*
 * Read-only file tile backed by an AlarmContentFile: size, MD5, name and MIME come from that
 * record, files are stored under the alarm file folder, and tapping a file already on disk opens
 * it through TmAlarmFileUtils. Upload is turned off: isNeedUpload is false, no upload session
 * observable is offered, and the scope is 0.
 */
package com.nd.android.im.remind.ui.view.platter.tile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentFile;
import com.nd.android.im.remind.ui.view.platter.utils.TmAlarmFileUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.tilePlatter.defaultTile.DefaultIMFileTile;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;

public class FileTile extends DefaultIMFileTile {

    protected AlarmContentFile mData = null;

    public FileTile(@NonNull Context context,
                    @NonNull IPlatter container,
                    AlarmContentFile data) {
        // data must not be null, because its trimmed dentry ID is read before the field is
        // assigned.
        super(context, container, data.getTrimDentryID());
        mData = data;
        setEditable(false);

        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void procClickOnExistFile(String mPath) {
        TmAlarmFileUtils.openFile(getContext(),
                mPath,
                getContext().getString(R.string.alarm_open_file_not_support));
    }

    public String getMime() {
        return mData.getMime();
    }

    public String getContentFileName() {
        return mData.getName();
    }

    @Override
    public long getSize() {
        return mData.getFileSize();
    }

    @Override
    public String getStoreFolder() {
        return TmAlarmFileUtils.getFileFolder(getContext());
    }

    @Override
    public String getStoreName() {
        // A null or empty name falls back to mDentryID, so the stored file still gets a name.
        return TextUtils.isEmpty(mData.getName()) ? mDentryID : mData.getName();
    }

    /**
     * Returns the part after the first slash, so "image/png" gives "png". A MIME with no slash is
     * returned whole, and a null or empty MIME gives "".
     */
    public String getMimeExtension() {
        if (TextUtils.isEmpty(getMime())) {
            return "";
        }

        int point_pos = getMime().indexOf("/");
        if (point_pos < 0) {
            return getMime();
        }

        return getMime().substring(point_pos + 1, getMime().length());
    }

    @Override
    public String getMD5() {
        return mData.getMD5();
    }

    @Override
    public boolean isNeedUpload() {
        return false;
    }

    @Override
    public Observable<CSSession> getUploadSessionObservable() {
        return null;
    }

    @Override
    public int getScope() {
        return 0;
    }
}
