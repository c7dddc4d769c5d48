/*
 * Static helpers for particles. getFontSize and getColor resolve server tokens into app resources
 * by name (a fontsize<token> dimen or a color<token> color), or parse a literal #color. getRoundBg
 * builds a solid rounded background, and the loadIcon and loadAvatar methods start Glide loads of
 * dentry images. The two private builders hold the shared Glide setup (fit center, placeholder and
 * error image). TvTarget places a loaded icon as the start compound drawable of a TextView.
 */
package com.nd.sdp.userinfoview.single.internal.view.types;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nd.app.factory.tbdx.R;
import com.nd.ent.EntLog;
import com.nd.ent.EntUiUtil;
import com.nd.ent.glide.AvatarUrlCreator;
import com.nd.ent.glide.CSImageUrlCreator;
import com.nd.ent.glide.DentryImage;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.UIVException;
import com.nd.sdp.userinfoview.single.di.UserInfoViewDagger;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 粒子图工具类
 */
final class ParticleUtil {
    private static final String TAG = "ParticleUtil";

    private ParticleUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static final String FONTSIZE_S = "fontsize%s";

    /**
     * 根据相应{@code fontSize}后缀值获取字体size
     *
     * @param context  自定义view的上下文
     * @param fontSize 可能没有
     * @return 字体的大小(px)
     */
    static float getFontSize(Context context, String fontSize) {
        // A missing size falls back to token 4, so the dimen named fontsize4 is used. The lookup
        // is by name in the application's package; an unknown token yields id 0, and getDimension
        // then throws Resources.NotFoundException.
        fontSize = TextUtils.isEmpty(fontSize) ? "4" : fontSize;
        Resources resources = context.getResources();

        int fontSizeId = resources.getIdentifier(String.format(FONTSIZE_S, fontSize
        ), "dimen", context.getApplicationContext().getPackageName());
        return resources.getDimension(fontSizeId);
    }

    private static final String COLOR = "color%s";

    /**
     * 根据相应{@code bgColor}值/颜色值, 获取颜色
     *
     * @param context   自定义view的上下文
     * @param colorOrId 颜色值(eg. #00000000)/颜色id{@code s}(eg. "red")
     * @return {@link Color}
     */
    static int getColor(Context context, String colorOrId) {
        int colorId;
        // There are three forms: an empty value gives a fully transparent color, a leading # is
        // parsed as a literal color, and anything else is looked up as a color resource. For
        // example, "red" resolves the color named colorred.
        if (TextUtils.isEmpty(colorOrId)) {
            colorId = Color.parseColor("#00000000"); // 透明
        } else if (colorOrId.charAt(0) == '#') {
            try {
                colorId = Color.parseColor(colorOrId);
            } catch (Exception ex) {
                UserInfoViewDagger.instance.getUserInfoViewCmp().iLog().w(TAG, EntLog.getMessage(ex), ex);

                throw new UIVException(context.getString(R.string.uivs_error_invalid_color));
            }
        } else {
            Resources resources = context.getResources();
            int id = resources.getIdentifier(String.format(COLOR, colorOrId), "color", context.getApplicationContext().getPackageName());
            colorId = ResourcesCompat.getColor(resources, id, null);
        }

        return colorId;
    }


    /**
     * 获取背景图
     *
     * @param radius 半径(px)
     * @param color  颜色值{@link Color}
     * @return 背景图
     */
    @NonNull
    static ShapeDrawable getRoundBg(float radius, int color) {
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        // RoundRectShape takes an x and a y radius for each of the four corners, so eight equal
        // values round every corner alike. The null inset leaves it a filled shape.
        float[] bgRadius = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape roundRectShape = new RoundRectShape(bgRadius, null, null);

        shapeDrawable.setShape(roundRectShape);
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(color);
        return shapeDrawable;
    }


    /**
     * 为TextView增加服务端文件图标(dentry)
     *
     * @param dentry   dentry id
     * @param style    风格
     * @param target   目标控件
     * @param iconSize 图标大小 (px)
     */
    static void loadIcon(String dentry, int style, TextView target, int iconSize) {
        Context context = target.getContext();
        // Unlike the ImageView overload, the result goes through TvTarget. TvTarget requests an
        // iconSize square and sets it as the TextView's start drawable rather than as an image.
        CSImageUrlCreator csImageUrlCreator = new CSImageUrlCreator(dentry, style);
        DrawableRequestBuilder<DentryImage> into = ParticleUtil.iconBuild(context)
                .load(new DentryImage(csImageUrlCreator));

        into.into(new TvTarget<GlideDrawable>(iconSize, target));
    }

    /**
     * 为ImageView增加服务端文件图标(dentry)
     *
     * @param dentry dentry id
     * @param style  风格
     * @param target 目标控件
     */
    static void loadIcon(String dentry, int style, ImageView target) {
        GlideDrawableImageViewTarget target1 = new GlideDrawableImageViewTarget(target);
        DrawableRequestBuilder<DentryImage> into = ParticleUtil.iconBuild(target.getContext())
                .load(new DentryImage(new CSImageUrlCreator(dentry, style)));
        into.into(target1);
    }

    /**
     * 加载头像
     *
     * @param uid       用户id
     * @param style     头像size风格
     * @param target    目标view
     * @param imageMask 头像蒙版值, "fillet"为圆角, 其他为圆形
     */
    static void loadAvatar(long uid, int style, ImageView target, String imageMask) {
        Context context = target.getContext();
        DrawableRequestBuilder<DentryImage> drawableRequestBuilder = ParticleUtil.avatarBuild(context)
                .load(new DentryImage(new AvatarUrlCreator(uid, style)));

        // Only the exact value fillet gives 5dp rounded corners after a center crop. Null or any
        // other mask crops the avatar to a circle.
        if ("fillet".equals(imageMask)) {
            int radius = EntUiUtil.dip2px(context, 5.0F);
            drawableRequestBuilder = drawableRequestBuilder.bitmapTransform(
                    new CenterCrop(context),
                    new RoundedCornersTransformation(context, radius, 0));
        } else {
            drawableRequestBuilder = drawableRequestBuilder.bitmapTransform(new CropCircleTransformation(context));
        }

        drawableRequestBuilder.into(new GlideDrawableImageViewTarget(target));
    }


    /**
     * Shared avatar setup: loads DentryImage models, fit-centers them, and uses the same
     * placeholder drawable both while loading and on error.
     */
    private static DrawableRequestBuilder<DentryImage> avatarBuild(Context context) {
        return Glide.with(context)
                    .from(DentryImage.class)
                    .fitCenter()
                    .error(R.drawable.uivcs_placeholder)
                    .placeholder(R.drawable.uivcs_placeholder);
    }

    /**
     * Icon setup differs from the avatar setup in its placeholder and error image and in an
     * explicit cross-fade.
     */
    private static DrawableRequestBuilder<DentryImage> iconBuild(Context context) {
        return Glide.with(context)
                    .from(DentryImage.class)
                    .fitCenter()
                    .crossFade()
                    .error(R.drawable.uivcs_error_100)
                    .placeholder(R.drawable.uivcs_error_100);
    }

    /**
     * Glide target for TextViews. Each callback bounds the drawable to an iconSize square before
     * setting it as the start compound drawable, because setCompoundDrawablesRelative draws a
     * drawable with the bounds it already has. The placeholder, the error image and the final
     * image all use that one slot, each replacing the last.
     */
    private static final class TvTarget<Z extends GlideDrawable> extends SimpleTarget<Z> {
        private final TextView mTextView;
        private final int mIconSize;

        private TvTarget(int iconSize, TextView textView) {
            // Passing iconSize as both width and height asks Glide to decode the image at that
            // square size.
            super(iconSize, iconSize);
            mTextView = textView;
            mIconSize = iconSize;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
            resource.setBounds(0, 0, mIconSize, mIconSize);
            TextViewCompat.setCompoundDrawablesRelative(mTextView, resource, null, null, null);
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            // The placeholder gets the same square bounds as the final icon, so the text keeps its
            // position when the real icon replaces it.
            placeholder.setBounds(0, 0, mIconSize, mIconSize);
            TextViewCompat.setCompoundDrawablesRelative(mTextView, placeholder, null, null, null);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            errorDrawable.setBounds(0, 0, mIconSize, mIconSize);
            TextViewCompat.setCompoundDrawablesRelative(mTextView, errorDrawable, null, null, null);
        }
    }

}
