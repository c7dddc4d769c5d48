/*
 * Sets up Glide for this app: applyOptions gives ViewTarget its own tag id and prefers ARGB_8888
 * decoding, and registerComponents lets DentryImage models load as InputStream data through
 * DentryImageLoader.Factory. Glide calls applyOptions while it is being built and
 * registerComponents afterwards, so the tag id and decode format are set before any image request
 * runs.
 */
package com.nd.ent.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.nd.app.factory.tbdx.R;
import com.nd.ent.EntLog;
import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;

import java.io.InputStream;

public class DentryImageGlideModule implements GlideModule {
    private static final String TAG = "DentryImageGlideModule";

    /**
     * Logger taken from EntGlide when the module is constructed. It is used only to record a
     * failed setTagId call.
     */
    private final ILog mILog = EntGlide.getILog();

    public DentryImageGlideModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 设置 tag id 失败时只记录日志
        try {
            // Glide then stores its request on this id rather than on the view's plain tag, so
            // views keep setTag free for other uses.
            ViewTarget.setTagId(R.id.ent_glide_tag_id);
        } catch (Exception e) {
            mILog.d(TAG, EntLog.getMessage(e));
        }

        // ARGB_8888 uses four bytes per pixel, twice RGB_565. PREFER lets Glide still choose
        // another format for some decodes.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(DentryImage.class, InputStream.class, new DentryImageLoader.Factory());
    }
}
