/*
 * Holds the per-tile settings that image and video tiles hand off to: where the media came from,
 * which session source supplies upload sessions, and a storage scope fixed at Public. Each tile
 * creates its own instance and sets the session source after construction. Tiles call
 * configureThumb to give the thumbnail its scope, store folder and store name before upload. The
 * Context kept here is turned into an Activity only when the gallery is opened, so the gallery can
 * be launched later from a tile click.
 */
package com.nd.module_im.group.invitation.platter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.module_im.group.invitation.CSSessionSource;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.Gallery;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.im.editwidget.filetransmit.Uploadable;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ThumbFile;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class DefaultPlatterTileModel implements PlatterTileModel {
    /**
     * Stays FromPicker until a tile calls setSource; video tiles read it to decide whether to
     * transcode before upload.
     */
    protected UploadSource source = UploadSource.FromPicker;
    protected transient CSSessionSource invitation = null;
    private Context context = null;
    /**
     * Never reassigned in this class, so every thumbnail configured here and every getScope result
     * uses the Public scope value.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private Uploadable.CSScope scope = Uploadable.CSScope.Public;

    public DefaultPlatterTileModel(@NonNull Context context) {
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void configureThumb(ThumbFile thumbFile, String folderName, String fileName) {
        thumbFile.setScope(scope.getValue());
        thumbFile.setStoreFolder(folderName);
        thumbFile.setStoreName(fileName);
    }

    @Override
    public UploadSource getSource() {
        return source;
    }

    @Override
    public void setSource(@NonNull UploadSource source) {
        this.source = source;
    }

    @Override
    public CSSessionSource getInvitation() {
        return invitation;
    }

    @Override
    public void setInvitation(CSSessionSource invitation) {
        this.invitation = invitation;
    }

    @Override
    public void openGallery(@NonNull GalleryData data) {
        // If the context doesn't resolve to an Activity, or that Activity is already finishing,
        // the call returns without opening anything.
        Activity activity = StyleUtils.contextWrapperToActivity(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        List<GalleryData> list = new ArrayList<>();
        list.add(data);
        Gallery.with(activity)
                .data(list)
                .tapExit()
                .start();
    }

    public int getScope() {
        return scope.getValue();
    }
}
