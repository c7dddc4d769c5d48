/*
 * Shows a file message in a chat item and opens the file on request. setData records whether the
 * file is encrypted, then sets the size, the name with an encrypt tag added when encrypted, and
 * the icon. The icon comes from the file manager's disk lookup, which runs asynchronously; if that
 * lookup reports false, the icon falls back to a thumbnail url for image types or an icon chosen
 * by file name. openFile uses the same flag: plain images open in a full-screen gallery, other
 * plain files open with the system handler, and encrypted group files go to an encryption service
 * page. destroy cancels any pending icon lookups.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.nd.module_im.IMConst;
import com.nd.module_im.chatfilelist.utils.FileInfoUtil;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.UrlUtils;
import com.nd.module_im.common.utils.Util;
import com.nd.module_im.im.util.FileUtils2;
import com.nd.module_im.im.widget.chat_listitem.gallery.ChatPictureGallery;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.gallery.ImagePageBinder;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.model.ExternalImage;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.IBaseItemFileManager;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.Gallery;
import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.im.conversation.ConversationImpl_GRP;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.dataProvider.GroupSecretKeySignDataProvider;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class FileItemPresenter {
    private static final String TAG = "FileItemPresenter";
    private View mView;
    /**
     * Set by setData and read both when tagging the name and in openFile, so openFile follows the
     * file from the latest setData.
     */
    private boolean mIsEncrypted = false;
    /**
     * clear() in destroy unsubscribes the pending lookups but leaves the composite usable for
     * later adds.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public FileItemPresenter(View mView) {
        this.mView = mView;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setData(ISDPFile f, IBaseItemFileManager baseItemFileManager, ISDPMessage msg) {
        final ISDPFile f1 = f;
        // A null file returns early, leaving the view and the encryption flag from the previous
        // call untouched.
        if (null == f1) {
            return;
        }

        // Any exception is logged and swallowed, so the steps after the failing one are skipped
        // and the view may be only partly filled.
        try{
            
            // Must run before setFileName, since the tag is chosen from this flag.
            setEncryptFlag(f1);
            String fileName = f1.getName();
            if (TextUtils.isEmpty(fileName)) {
                fileName = "";
            }
            // File size
            String size =Util.getSize(f1.getFilesize());
            mView.setFileSize(size);
            setFileName(fileName);
            setFileIcon(baseItemFileManager, f, fileName);
        }catch (Exception e) {
            
            e.printStackTrace();
            Logger.w("ChatListItemVIew_File", "makeContent error : " + e.toString());
        }
    }

    private void setFileName(String fileName) {
        CharSequence text = getFileNameWithTag(fileName);
        mView.setFileName(text);
    }

    private CharSequence getFileNameWithTag(CharSequence text) {
        if (mIsEncrypted) {
            // Appending through a SpannableStringBuilder keeps any styling spans on the tag.
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            ssb.append(mView.getEncryptTag());
            text = ssb;
        }
        return text;
    }

    private void setEncryptFlag(ISDPFile f1) {
        // Only the value "1", ignoring case, counts as encrypted; with the literal on the left, a
        // null value gives false.
        mIsEncrypted = "1".equalsIgnoreCase(f1.getEncryption());
    }

    public boolean isFileEncrypted() {
        return mIsEncrypted;
    }

    public void destroy() {
        mCompositeSubscription.clear();
    }

    private void setFileIcon(IBaseItemFileManager manager, final ISDPFile sdpFile, final String fileName) {
        mCompositeSubscription.add(manager.getDiskFile()
                .compose(RxJavaUtils.<Pair<Boolean, File>>applyDefaultSchedulers())
                .subscribe(new Action1<Pair<Boolean, File>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Pair<Boolean, File> booleanFilePair) {
                        // When first is true, the file in second supplies the icon path with the
                        // large flag set; otherwise the icon is derived from the file's type.
                        if (booleanFilePair.first) {
                            mView.setFileIcon(booleanFilePair.second.getAbsolutePath(), null, true);
                        } else {
                            setFileIconBySdpFile(sdpFile, fileName);
                        }
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged and no icon is set.
                        throwable.printStackTrace();
                    }
                }));
    }

    private void setFileIconBySdpFile(ISDPFile sdpFile, String fileName) {
        String mime = sdpFile.getMimeType();
        // An empty mime type falls back to the file name's extension, which the checks below
        // compare to bare image extensions, ignoring case.
        if (TextUtils.isEmpty(mime) && !TextUtils.isEmpty(fileName)) {
            mime = FileUtils2.getExtension(fileName);
        }
        if ("jpg".equalsIgnoreCase(mime)
                || "bmp".equalsIgnoreCase(mime)
                || "jpeg".equalsIgnoreCase(mime)
                || "png".equalsIgnoreCase(mime)
                || "gif".equalsIgnoreCase(mime)) {
            // Image files show a remote thumbnail at the default thumb size instead of a generic
            // icon.
            String thumbUri = IMStringUtils.getFullImageUrl(sdpFile.getUrl(), IMConst.DEFAULT_THUMB_SIZE);
            if ("gif".equalsIgnoreCase(mime)) {
                // For gif, an extra parameter asking for webp is added to the thumbnail url.
                thumbUri += "&ext=webp";
            }

            mView.setFileIcon(thumbUri, fileName, false);
        } else {
            // For non-images the file name is passed as the path argument, with no second name and
            // the large flag set.
            mView.setFileIcon(fileName, null, true);
        }
    }

    public void openFile(Context context, ISDPMessage message, String filePath) {
        // A missing context, message or path, or a path with no file on disk, is only logged
        // before returning.
        if (context == null
                || message == null
                || TextUtils.isEmpty(filePath)
                || !FileUtils2.fileExists(filePath)) {
            Log.w(TAG, "openFile failed");
            return;
        }

        if (!mIsEncrypted) {
            if (FileInfoUtil.isBitmapFile(filePath)) {
                Activity activity = StyleUtils.contextWrapperToActivity(context);
                // The gallery needs a live activity, so a wrapped context is unwrapped first and a
                // finishing activity stops here.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Wraps the local path in the image loader's file scheme so the gallery can load
                // it.
                String uri = ImageDownloader.Scheme.FILE.wrap(filePath);
                if (TextUtils.isEmpty(uri)) {
                    return;
                }
                List<GalleryData> datas = new ArrayList<>();
                // The same uri is passed for both image arguments, and the local message id goes
                // with it.
                ExternalImage img = ExternalImage.create(Uri.parse(uri), Uri.parse(uri), (message.getLocalMsgID()));
                datas.add(img);

                Gallery.with(activity)
                        .data(datas)
                        .loader(Loader.with(activity)
                                .plugin(ChatPictureGallery.createLongClickPlugin())
                                .gesture(ChatPictureGallery.createGestureOptions())
                                .register(ExternalImage.class, new ImagePageBinder<ExternalImage>()))
                        .start();
            } else {
                FileInfoUtil.openFileBySystem(context, filePath);
            }
        } else {
            // Encrypted files open only in group conversations; for any other conversation this
            // returns silently.
            IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
            if (conversation == null || !(conversation instanceof ConversationImpl_GRP)) {
                return;
            }

            Group group = MyGroups.getInstance().getGroupByConversationId(conversation.getConversationId());
            if (group == null) {
                return;
            }

            String groupId = String.valueOf(group.getGid());
            // Casts to IFileMessage, so an encrypted file on another message type would throw; the
            // file url is sent as dentry_id.
            String root = ((IFileMessage) message).getFile().getUrl();
            Map<String, String> urlMap = new HashMap<>();
            urlMap.put("group_id", groupId);
            urlMap.put("file_path", filePath);
            urlMap.put("dentry_id", root);
            urlMap.put("provider_name", new GroupSecretKeySignDataProvider().getProviderName());
            String encodeParameter;
            try {
                // The joined parameter string is URL-encoded once more as a whole before it
                // follows the '?'. UTF-8 is always supported in Java, so the catch should not run
                // in practice.
                encodeParameter = URLEncoder.encode(UrlUtils.getUrlParamsByMap(urlMap), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Log.w(TAG, "openFile: URLEncoder error");
                return;
            }

            AppFactory.instance().goPage(context, "cmp://com.nd.sdp.component.encryptionservice/encrypt_file_open_file" + "?" + encodeParameter);
        }
    }

    /**
     * The third argument of setFileIcon says whether to show a large icon; getEncryptTag supplies
     * the text added after an encrypted file's name.
     */
    public interface View {
        void setFileSize(String size);
        void setFileName(CharSequence text);
        void setFileIcon(String path, String fileName, boolean isLargeIcon);
        CharSequence getEncryptTag();
    }

}
