/*
 * Clickable span over an inline image in a message's text. Each span keeps the image source, mime
 * type, local message id and its order index. A click collects every ImageClickSpan in the same
 * TextView, sorts them by index, and builds thumbnail and large-image URLs for each one. It then
 * opens a fullscreen gallery positioned on the clicked image. The TextView is held weakly, so the
 * span does not keep the view alive.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.nd.module_im.IMConst;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.im.widget.chat_listitem.gallery.ChatPictureGallery;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.gallery.ImagePageBinder;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.model.ExternalImage;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.Gallery;
import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageClickSpan extends ClickableSpan implements Comparable<ImageClickSpan>{
    private String src;
    private String mime;
    /**
     * Weak reference; if the view has been collected, clicks are ignored.
     */
    private WeakReference<TextView> mTextView;
    private String mLocalMsgId;
    /**
     * Order key used by compareTo; it sets the image's place in the gallery.
     */
    private int mIndex;

    public ImageClickSpan(TextView textView, String mLocalMsgId, String src, String mime, int index) {
        super();
        this.src = src;
        this.mime = mime;
        mTextView = new WeakReference<>(textView);
        this.mLocalMsgId = mLocalMsgId;
        mIndex = index;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View widget) {
        if (widget.getTag() != null) {
            widget.setTag(null);
            return;
        }
        TextView tv = mTextView.get();
        if (tv==null) {
            return;
        }
        // The gallery needs an Activity, so the click is dropped when the context does not resolve
        // to one or the Activity is finishing.
        Activity activity = StyleUtils.contextWrapperToActivity(tv.getContext());
        if (activity == null || activity.isFinishing()) {
            return;
        }

        List<GalleryData> galleryDatas = new ArrayList<>();

        Spannable spannable = (Spannable) tv.getText();
        ImageClickSpan[] list = spannable.getSpans(0, spannable.length(), ImageClickSpan.class);
        // Sorting with compareTo orders images by mIndex, not by where the spans sit in the text.
        Arrays.sort(list);
        int selectIndex = 0;
        for (int i = 0; i < list.length; i++) {
            ImageClickSpan span = list[i];
            Uri thumbUri = null;
            String thumb ;
            String url ;
            // The thumbnail always uses the thumb size; the large URL for a gif uses the variant
            // without an extension, and other types use the standard form.
            thumb = IMStringUtils.getFullImageUrl(span.src, IMConst.DEFAULT_THUMB_SIZE);
            if ("gif".equalsIgnoreCase(span.mime)) {
                url = IMStringUtils.getFullImageUrlWithoutExt(span.src, IMConst.DEFAULT_BIG_SIZE);
            } else {
                url = IMStringUtils.getFullImageUrl(span.src, IMConst.DEFAULT_BIG_SIZE);
            }
            // Spans with an empty URL are skipped, so selectIndex is the position in the gallery
            // list rather than in the sorted span array.
            if (!TextUtils.isEmpty(url)) {
                // A null thumbnail URL leaves thumbUri null; the entry is still added with its
                // large URL.
                if (thumb != null) {
                    thumbUri = Uri.parse(thumb);
                }
                galleryDatas.add(ExternalImage.create(thumbUri, Uri.parse(url), mLocalMsgId));
                // Spans are compared by identity. For example, with spans indexed 0, 1 and 2 and
                // an empty URL on span 1, clicking span 2 gives selectIndex 1. If the clicked span
                // has no URL, the gallery opens at 0.
                if (span == this) {
                    selectIndex = galleryDatas.size() - 1;
                }
            }
        }
        Gallery.with(activity)
                .data(galleryDatas)
                .position(selectIndex)
                .loader(Loader.with(activity)
                        .plugin(ChatPictureGallery.createLongClickPlugin())
                        .gesture(ChatPictureGallery.createGestureOptions())
                        .register(ExternalImage.class, new ImagePageBinder<ExternalImage>()))
                .start();

    }

    @Override
    public int compareTo(@NonNull ImageClickSpan another) {
        // Ascending by index: comparing index 3 with index 1 returns 2, so the second span sorts
        // first.
        return another == null ? -1 : mIndex - another.mIndex;
    }
}
