/*
 * Maps files to display icons and pushes them into ImageViews. The single enum instance holds two
 * collections: an ordered list of extension strategies that give a static drawable id, and a map
 * from file category to an IconLoader that draws a real thumbnail for pictures, videos and APKs.
 * The static block at the end fills both once, when the enum class initializes. Each setFileIcon
 * variant checks its inputs and works out the category and a fallback drawable. It shows that
 * fallback itself when no loader applies or a local file is missing; otherwise it hands the view
 * and display options to the category's loader, either directly or as a Subscription.
 */
package com.nd.android.sdp.module_file_explorer.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.nd.android.sdp.module_file_explorer.helper.FileCategoryHelper;
import com.nd.android.sdp.module_file_explorer.iconLoader.IconLoader;
import com.nd.android.sdp.module_file_explorer.iconLoader.impl.ApkIconLoader;
import com.nd.android.sdp.module_file_explorer.iconLoader.impl.ImageIconLoader;
import com.nd.android.sdp.module_file_explorer.iconLoader.impl.VideoIconLoader;
import com.nd.android.sdp.module_file_explorer.iconStragedy.IconStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.DocStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.ExcelStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.ExtStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.MusicStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.PPTStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.PicStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.TextStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.VideoStragedy;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public enum FileIconManager implements IFileIconManager {

    INSTANCE;

    /**
     * Consulted in registration order; the first strategy that gives a positive id decides the
     * icon, so earlier entries take priority.
     */
    private final List<IconStragedy> mIconStragedies;

    @Override
    public int getIconByMime(Context pContext, String mime) {
        // The platform map turns a type such as "image/png" into "png". An unknown type leaves the
        // extension empty and so yields the unknown icon.
        String extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        String lowExtension = "";
        if (!TextUtils.isEmpty(extensionFromMimeType)) {
            lowExtension = extensionFromMimeType.toLowerCase();
        }

        return getIconByExt(pContext, lowExtension);
    }

    @Override
    public int getIconByFileName(Context pContext, String pFileName) {
        String fileExt;
        // A name with a dot is reduced with FileUtil.fileExt. A name without one is used as the
        // extension itself, so passing "pdf" works like "a.pdf".
        if (pFileName.lastIndexOf(".") != -1) {
            fileExt = FileUtil.fileExt(pFileName);
        } else {
            fileExt = pFileName;
        }
        return getIconByExt(pContext, fileExt);
    }

    @Override
    public int getIconByExt(Context pContext, String pExtensionFromMimeType) {
        if (!TextUtils.isEmpty(pExtensionFromMimeType)) {
            // One leading dot is stripped so ".pdf" and "pdf" match alike.
            if (pExtensionFromMimeType.startsWith(".")) {
                pExtensionFromMimeType = pExtensionFromMimeType.substring(1);
            }
            for (IconStragedy _stragedy : mIconStragedies) {
                int _icon = _stragedy.getIcon(pContext, pExtensionFromMimeType);
                if (_icon > 0) {
                    return _icon;
                }
            }
        }
        // Returned for an empty extension or when no strategy gives a positive id.
        return R.drawable.clouddisk_icon_unknown;
    }

    /**
     * Only categories present here get a loaded thumbnail; every other category shows the static
     * icon from the strategies.
     */
    private final Map<FileCategoryHelper.FileCategory, IconLoader> mIconLoaders;

    /**
     * Enum constants are built before the class's static block runs, so both collections start
     * empty here and are filled by the registrations at the end of the class.
     */
    FileIconManager() {

        mIconStragedies = new ArrayList<>();
        mIconLoaders = new HashMap<>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void regStragedy(IconStragedy pIconStragedy) {
        mIconStragedies.add(pIconStragedy);
    }

    private void regIconLoader(FileCategoryHelper.FileCategory pCategory, IconLoader pIconLoader) {
        mIconLoaders.put(pCategory, pIconLoader);
    }


    /**
     * 设置icon
     *
     * @param ctx                   Context
     * @param isLocalFile           isLocalFile
     * @param filePath              filePath
     * @param fileName              fileName
     * @param ivFileIcon            icon控件
     * @param displayImageOptions   displayImageOptions
     * @param requestProertyHashMap requestProertyHashMap
     */
    @Deprecated
    public void setFileIcon(Context ctx, boolean isLocalFile, String filePath, String fileName, ImageView ivFileIcon,
                     DisplayImageOptions displayImageOptions,
                     HashMap<String, String> requestProertyHashMap) {

        //如果没有文件信息
        if (ctx == null
                || (TextUtils.isEmpty(filePath)
                && TextUtils.isEmpty(fileName))
                || ivFileIcon == null) {
            return;
        }

        //如果图片加载器不可用
        if (!ImageLoader.getInstance().isInited()) {
            return;
        }

        // Local files are classified and given a fallback icon by path first and remote ones by
        // name first, each falling back to the other value when it is empty.
        FileCategoryHelper.FileCategory fc = getFileCategory(isLocalFile, filePath, fileName);
        int defaultImageId;
        if (isLocalFile) {
            defaultImageId = getIconByFileName(ctx, TextUtils.isEmpty(filePath) ? fileName : filePath);
        } else {
            defaultImageId = getIconByFileName(ctx, TextUtils.isEmpty(fileName) ? filePath : fileName);
        }
        if (fc == null
                || !mIconLoaders.containsKey(fc)) {
            ivFileIcon.setImageResource(defaultImageId);
            return;
        }

        boolean isFileExist = false;
        String mime = null;
        // A local file must exist on disk before a loader is used, and the FileUtil.fileExt result
        // of its path is what gets passed on as mime. Remote files take that value from the name
        // without any existence check.
        if (isLocalFile) {
            try {
                File file = new File(filePath);
                isFileExist = file.exists();
                mime = FileUtil.fileExt(filePath);
            } catch (Exception e) {
                isFileExist = false;
            }
            if (!isFileExist) {
                ivFileIcon.setImageResource(defaultImageId);
                return;
            }
        } else {
            mime = FileUtil.fileExt(fileName);
        }

        if (TextUtils.isEmpty(mime)) {
            ivFileIcon.setImageResource(defaultImageId);
            return;
        }

        DisplayImageOptions options;
        // The default options show the fallback drawable while loading, for an empty uri and on
        // failure, and they cache in memory and on disk.
        if (displayImageOptions == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(defaultImageId)
                    .showImageForEmptyUri(defaultImageId)
                    .showImageOnFail(defaultImageId)
                    .resetViewBeforeLoading(false)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        } else {
            options = displayImageOptions;
        }


        IconLoader iconLoader = mIconLoaders.get(fc);
        iconLoader.load(ctx, isLocalFile, filePath, mime, ivFileIcon, options, requestProertyHashMap);
    }

    @Override
    public void setFileIcon(Context ctx, String uri, String mime, ImageView ivFileIcon) {
        // The shorter overloads pass null options and headers, so the built-in default options
        // apply.
        setFileIcon(ctx, uri, mime, ivFileIcon, null, null);
    }

    @Override
    public void setFileIcon(Context ctx, String uri, String mime, ImageView ivFileIcon, DisplayImageOptions displayImageOptions) {
        setFileIcon(ctx, uri, mime, ivFileIcon, displayImageOptions, null);
    }

    /**
     * 设置icon
     *
     * @param ctx                   Context
     * @param uri                   uri
     * @param mime                  mime
     * @param ivFileIcon            icon控件
     * @param displayImageOptions   displayImageOptions
     * @param requestProertyHashMap requestProertyHashMap
     */
    @Override
    public void setFileIcon(Context ctx, String uri, String mime, ImageView ivFileIcon,
                            DisplayImageOptions displayImageOptions, HashMap<String, String> requestProertyHashMap) {
        //如果没有文件信息
        if (ctx == null
                || (TextUtils.isEmpty(uri)
                && TextUtils.isEmpty(mime))
                || ivFileIcon == null) {
            // These early returns leave the view untouched, unlike the later fallbacks, which set
            // the default drawable.
            return;
        }

        //如果图片加载器不可用
        if (!ImageLoader.getInstance().isInited()) {
            return;
        }

        // The category comes from mime when it is given, otherwise from the uri's path.
        FileCategoryHelper.FileCategory fc = FileExplorerUtil.getFileCategory(uri, mime);

        boolean isLocalFile = true;
        // A uri starting with a prefix from the app's resource list counts as remote and skips the
        // disk check below.
        if (!TextUtils.isEmpty(uri) && FileExplorerUtil.isHtthUri(ctx, uri)) {
            isLocalFile = false;
        }

        int defaultImageId;
        // The fallback drawable comes from mime passed as-is to getIconByExt when mime is present,
        // or from the uri treated as a file name otherwise.
        if (TextUtils.isEmpty(mime)) {
            defaultImageId = getIconByFileName(ctx, uri);
        } else {
            defaultImageId = getIconByExt(ctx, mime);
        }
        if (fc == null
                || !mIconLoaders.containsKey(fc)) {
            ivFileIcon.setImageResource(defaultImageId);
            return;
        }

        if (isLocalFile) {
            boolean isFileExist = false;
            try {
                // A null uri with a non-empty mime makes the File constructor throw. That is
                // caught and treated as a missing file, so the fallback drawable is shown.
                File file = new File(uri);
                isFileExist = file.exists();
            } catch (Exception e) {
                isFileExist = false;
            }
            if (!isFileExist) {
                ivFileIcon.setImageResource(defaultImageId);
                return;
            }
        }

        DisplayImageOptions options;
        if (displayImageOptions == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(defaultImageId)
                    .showImageForEmptyUri(defaultImageId)
                    .showImageOnFail(defaultImageId)
                    .resetViewBeforeLoading(false)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        } else {
            options = displayImageOptions;
        }

        IconLoader iconLoader = mIconLoaders.get(fc);
        iconLoader.load(ctx, isLocalFile, uri, mime, ivFileIcon, options, requestProertyHashMap);
    }

    /**
     * Returns the loader's Subscription so the caller can cancel the load; null means no loader
     * was started.
     */
    public Subscription setFileIconAsync(Context ctx, String uri, String mime, ImageView ivFileIcon) {
        return setFileIconAsync(ctx, uri, mime, ivFileIcon, null, null);
    }

    public Subscription setFileIconAsync(Context ctx, String uri, String mime, ImageView ivFileIcon,
                                         DisplayImageOptions displayImageOptions) {
        return setFileIconAsync(ctx, uri, mime, ivFileIcon, displayImageOptions, null);
    }


    /**
     * 设置icon
     *
     * @param ctx                   Context
     * @param uri                   uri
     * @param mime                  mime
     * @param ivFileIcon            icon控件
     * @param displayImageOptions   displayImageOptions
     * @param requestProertyHashMap requestProertyHashMap
     */
    public Subscription setFileIconAsync(Context ctx, String uri, String mime, ImageView ivFileIcon,
                                         DisplayImageOptions displayImageOptions, HashMap<String, String> requestProertyHashMap) {
        //如果没有文件信息
        if (ctx == null
                || (TextUtils.isEmpty(uri)
                && TextUtils.isEmpty(mime))
                || ivFileIcon == null) {
            return null;
        }

        //如果图片加载器不可用
        if (!ImageLoader.getInstance().isInited()) {
            return null;
        }

        FileCategoryHelper.FileCategory fc = FileExplorerUtil.getFileCategory(uri, mime);

        boolean isLocalFile = true;
        if (!TextUtils.isEmpty(uri) && FileExplorerUtil.isHtthUri(ctx, uri)) {
            isLocalFile = false;
        }

        int defaultImageId;
        if (TextUtils.isEmpty(mime)) {
            defaultImageId = getIconByFileName(ctx, uri);
        } else {
            defaultImageId = getIconByExt(ctx, mime);
        }
        // Null is returned both when nothing was shown and when the fallback drawable was set
        // directly; only a loader call yields a Subscription.
        if (fc == null
                || !mIconLoaders.containsKey(fc)) {
            ivFileIcon.setImageResource(defaultImageId);
            return null;
        }

        if (isLocalFile) {
            boolean isFileExist = false;
            try {
                File file = new File(uri);
                isFileExist = file.exists();
            } catch (Exception e) {
                isFileExist = false;
            }
            if (!isFileExist) {
                ivFileIcon.setImageResource(defaultImageId);
                return null;
            }
        }


        DisplayImageOptions options;
        if (displayImageOptions == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(defaultImageId)
                    .showImageForEmptyUri(defaultImageId)
                    .showImageOnFail(defaultImageId)
                    .resetViewBeforeLoading(false)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        } else {
            options = displayImageOptions;
        }


        IconLoader iconLoader = mIconLoaders.get(fc);
        // The Subscription comes from the loader, and unsubscribing it is up to the caller.
        return iconLoader.loadAsync(ctx, isLocalFile, uri, mime, ivFileIcon, options, requestProertyHashMap);
    }

    /**
     * 获取文件类型
     *
     * @param isLocalFile 是否是本地文件
     * @param uri         uri
     * @param fileName    文件名
     * @return 文件种类
     */
    @Deprecated
    public static FileCategoryHelper.FileCategory getFileCategory(boolean isLocalFile, String uri, String fileName) {
        FileCategoryHelper.FileCategory fc = null;
        // Local files prefer uri and fall back to fileName; remote files prefer fileName and fall
        // back to uri; if both are empty the result is null.
        if (isLocalFile) {
            if (TextUtils.isEmpty(uri)) {
                if (!TextUtils.isEmpty(fileName)) {
                    fc = FileCategoryHelper.getCategoryFromPath(fileName);
                }
            } else {
                fc = FileCategoryHelper.getCategoryFromPath(uri);
            }
        } else {
            if (TextUtils.isEmpty(fileName)) {
                if (!TextUtils.isEmpty(uri)) {
                    fc = FileCategoryHelper.getCategoryFromPath(uri);
                }
            } else {
                fc = FileCategoryHelper.getCategoryFromPath(fileName);
            }
        }
        return fc;
    }

    /**
     * 获取文件类型
     *
     * @param uri         文件路径
     * @param mime  mime
     * @return 文件种类
     */
    @Deprecated
    public static FileCategoryHelper.FileCategory getFileCategory(String uri,  String mime) {
        FileCategoryHelper.FileCategory category;
        // Same order as FileExplorerUtil.getFileCategory: a non-empty mime wins, then the uri's
        // path, otherwise null.
        if (TextUtils.isEmpty(mime)) {
            if (TextUtils.isEmpty(uri)) {
                return null;
            } else {
                category = FileCategoryHelper.getCategoryFromPath(uri);
            }
        } else {
            category = FileCategoryHelper.getCategoryFromMime(mime);
        }
        return category;
    }

    static {
        // Registration order is lookup order: ExtStragedy is asked first and TextStragedy last.
        FileIconManager.INSTANCE.regStragedy(new ExtStragedy());
        FileIconManager.INSTANCE.regStragedy(new PicStragedy());
        FileIconManager.INSTANCE.regStragedy(new ExcelStragedy());
        FileIconManager.INSTANCE.regStragedy(new PPTStragedy());
        FileIconManager.INSTANCE.regStragedy(new MusicStragedy());
        FileIconManager.INSTANCE.regStragedy(new DocStragedy());
        FileIconManager.INSTANCE.regStragedy(new VideoStragedy());
        FileIconManager.INSTANCE.regStragedy(new TextStragedy());

        // Picture, Video and Apk are the only categories given loaders, so the setFileIcon
        // variants show the static icon for every other category.
        FileIconManager.INSTANCE.regIconLoader(FileCategoryHelper.FileCategory.Picture, new ImageIconLoader());
        FileIconManager.INSTANCE.regIconLoader(FileCategoryHelper.FileCategory.Video, new VideoIconLoader());
        FileIconManager.INSTANCE.regIconLoader(FileCategoryHelper.FileCategory.Apk, new ApkIconLoader());
    }
}
