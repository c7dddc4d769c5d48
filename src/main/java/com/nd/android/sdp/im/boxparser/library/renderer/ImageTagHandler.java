/*
 * Turns an img tag into an ImageSpan for the HtmlSpanner pipeline. It reads the src, width and
 * height attributes, treats the numbers as dp and converts them to pixels. It asks the config's
 * ImageUrlGetter for a placeholder and the final URL, then loads a drawable through ImageLoader2.
 * The drawable is sized to fit the screen or the view, and a LinkSpan is added when data-href is
 * present. ContextImageLoader loads the bitmap with Monet and returns the placeholder when it gets
 * no bitmap or an exception.
 */
package com.nd.android.sdp.im.boxparser.library.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.ImageUrlGetter;
import com.nd.android.sdp.im.boxparser.library.span.LinkSpan;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;
import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.wrapper.Monet;

import net.nightwhistler.htmlspanner.SpanStack;
import net.nightwhistler.htmlspanner.TagNodeHandler;

import org.htmlcleaner.TagNode;

public class ImageTagHandler extends TagNodeHandler {

    public static class ContextImageLoader implements ImageLoader2 {
        private final Context context;

        public ContextImageLoader(Context context) {
            this.context = context;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Drawable loadDrawable(String src, int placeholder, int width, int height) {
            try {
                // The bitmap is fetched at the requested size, so the drawable is ready when the
                // span is built.
                Bitmap bitmap = Monet.with(context).load(src).get(width, height);
                return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : ContextCompat.getDrawable(context, placeholder);
            } catch (Exception e) {
                e.printStackTrace();
                return ContextCompat.getDrawable(context, placeholder);
            }
        }
    }

    public interface ImageLoader2 {
        Drawable loadDrawable(String src, int placeholder, int width, int height);
    }

    private View view;
    private final ImageLoader2 imageLoader;

    public ImageTagHandler(View view, ImageLoader2 imageLoader) {
        this.view = view;
        this.imageLoader = imageLoader;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handleTagNode(TagNode tagNode, SpannableStringBuilder spannableStringBuilder, int start, int end, SpanStack spanStack) {

        //图片的网络地址
        String src = tagNode.getAttributeByName("src");

        //图片的宽
        String widthStr = tagNode.getAttributeByName("width");
        int imgWidth = 0;
        if (!TextUtils.isEmpty(widthStr)) {
            try {
                // A trailing "px" is dropped, so "120px" gives 120 before dp conversion. A bare
                // number is used as is, and an unparsable value leaves 0.
                imgWidth = Integer.parseInt(widthStr.endsWith("px") ? widthStr.substring(0, widthStr.length() - 2) : widthStr);
                // The parsed number is taken as dp and converted to pixels, so width and height
                // end up in pixels.
                imgWidth = (int) Utils.dp2px(view.getContext(), imgWidth);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        //图片的高
        String heightStr = tagNode.getAttributeByName("height");
        int imgHeight = 0;
        if (!TextUtils.isEmpty(heightStr)) {
            try {
                imgHeight = Integer.parseInt(heightStr.endsWith("px") ? heightStr.substring(0, heightStr.length() - 2) : heightStr);
                imgHeight = (int) Utils.dp2px(view.getContext(), imgHeight);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        //图片的默认图片
        spannableStringBuilder.append("\uFFFC");
        int placeholder = 0;
        // The config is found by walking up from the host view, which must sit inside a
        // Configable.
        ImageUrlGetter imgUrlGetter = Config.getConfig(view).getImageUrlGetter();
        if (imgUrlGetter != null && !TextUtils.isEmpty(src)) {
            placeholder = imgUrlGetter.getDefaultImg(src);
            // The URL is rewritten using the view's current width, which is 0 before layout.
            src = imgUrlGetter.getImageUrl(src, view.getWidth());
        }

        // 0 means there was no getter, no src, or the getter had no placeholder, so the config
        // default is used.
        if (placeholder == 0) {
            placeholder = Config.getConfig(view).getDefaultImg();
        }
        boolean isFit = false;
        // An image with a known width fits when the view is not laid out yet (width 0) or is
        // wide enough for the image.
        if (imgWidth > 0 && (view.getWidth() == 0 || view.getWidth() >= imgWidth)) {
            isFit = true;
        }

        Drawable drawable = imageLoader.loadDrawable(src, placeholder, imgWidth, imgHeight);
        if (isFit) {
            // The fit case caps the width at the screen width minus 50dp and keeps the aspect
            // ratio. For example, with w = 980 an image of 1200x600 becomes 980x490; smaller
            // images keep their size.
            int padding = (int) Utils.dp2px(view.getContext(), 50);
            int w = view.getContext().getResources().getDisplayMetrics().widthPixels - padding;
            if (imgWidth > w) {
                imgHeight = w * imgHeight / imgWidth;
                imgWidth = w;
            }
            drawable.setBounds(0, 0, imgWidth, imgHeight);
        } else {

            // The other case stretches the image to the view's width. An unknown width gives a
            // square, and a known one keeps the aspect ratio: with a view 600 wide, 800x400
            // becomes 600x300.
            if (imgWidth == 0) {
                imgHeight = view.getWidth();
            } else {
                imgHeight = view.getWidth() * imgHeight / imgWidth;
            }
            drawable.setBounds(0, 0, view.getWidth(), imgHeight);
        }

        // The span covers the object-replacement character appended above, from start to the
        // builder's end.
        spanStack.pushSpan(new ImageSpan(drawable), start, spannableStringBuilder.length());

        String linkHref = tagNode.getAttributeByName("data-href");
        if (!TextUtils.isEmpty(linkHref)) {
            // A LinkSpan over the same range makes the image itself the clickable link.
            spanStack.pushSpan(new LinkSpan(linkHref), start, spannableStringBuilder.length());
        }
    }
}
