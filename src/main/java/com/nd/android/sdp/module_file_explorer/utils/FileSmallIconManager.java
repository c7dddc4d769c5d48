package com.nd.android.sdp.module_file_explorer.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.nd.android.sdp.module_file_explorer.helper.FileCategoryHelper;
import com.nd.android.sdp.module_file_explorer.iconStragedy.IconStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.DocSmallStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.ExcelSmallStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.MusicSmallStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.PPTSmallStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.PicSmallStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.TextSmallStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.VideoSmallStragedy;
import com.nd.app.factory.tbdx.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The small icons of files, for lists: the small icon of the file's kind; a picture's, a video's
 * or an app's own image is loaded as FileIconManager loads it, the small icon showing meanwhile.
 */
public enum FileSmallIconManager implements IFileIconManager {
    INSTANCE;

    private final List<IconStragedy> mIconStragedies = Arrays.<IconStragedy>asList(new PicSmallStragedy(),
            new ExcelSmallStragedy(), new PPTSmallStragedy(), new MusicSmallStragedy(), new DocSmallStragedy(),
            new VideoSmallStragedy(), new TextSmallStragedy());

    @Override
    public int getIconByMime(Context pContext, String mime) {
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        return getIconByExt(pContext, TextUtils.isEmpty(ext) ? "" : ext.toLowerCase());
    }

    @Override
    public int getIconByFileName(Context pContext, String pFileName) {
        return getIconByExt(pContext, pFileName.lastIndexOf(".") != -1 ? FileUtil.fileExt(pFileName) : pFileName);
    }

    @Override
    public int getIconByExt(Context pContext, String pExtensionFromMimeType) {
        if (!TextUtils.isEmpty(pExtensionFromMimeType)) {
            String ext = pExtensionFromMimeType.startsWith(".") ? pExtensionFromMimeType.substring(1) : pExtensionFromMimeType;
            for (IconStragedy stragedy : mIconStragedies) {
                int icon = stragedy.getIcon(pContext, ext);
                if (icon > 0) {
                    return icon;
                }
            }
        }
        return R.drawable.clouddisk_icon_unknown;
    }

    @Override
    public void setFileIcon(Context ctx, String uri, String mime, ImageView ivFileIcon) {
        setFileIcon(ctx, uri, mime, ivFileIcon, null, null);
    }

    @Override
    public void setFileIcon(Context ctx, String uri, String mime, ImageView ivFileIcon, DisplayImageOptions displayImageOptions) {
        setFileIcon(ctx, uri, mime, ivFileIcon, displayImageOptions, null);
    }

    @Override
    public void setFileIcon(Context ctx, String uri, String mime, ImageView ivFileIcon,
                            DisplayImageOptions displayImageOptions, HashMap<String, String> requestProertyHashMap) {
        if (ctx == null || (TextUtils.isEmpty(uri) && TextUtils.isEmpty(mime)) || ivFileIcon == null) {
            return;
        }
        int icon = TextUtils.isEmpty(mime) ? getIconByFileName(ctx, uri) : getIconByExt(ctx, mime);
        FileCategoryHelper.FileCategory category = FileExplorerUtil.getFileCategory(uri, mime);
        if (category != FileCategoryHelper.FileCategory.Picture && category != FileCategoryHelper.FileCategory.Video
                && category != FileCategoryHelper.FileCategory.Apk) {
            ivFileIcon.setImageResource(icon);
            return;
        }
        DisplayImageOptions options = displayImageOptions != null ? displayImageOptions
                : new DisplayImageOptions.Builder().showImageOnLoading(icon).showImageForEmptyUri(icon)
                .showImageOnFail(icon).cacheInMemory(true).cacheOnDisk(true).build();
        FileIconManager.INSTANCE.setFileIcon(ctx, uri, mime, ivFileIcon, options, requestProertyHashMap);
    }
}
