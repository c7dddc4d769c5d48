package com.nd.android.sdp.common.photoviewpager;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.nd.android.sdp.common.photoviewpager.ability.IExternalView;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the photo viewer over an activity: a full screen pager of pictures and videos, opened
 * from a thumbnail when one is known.
 */
public final class PhotoViewPagerManager {

    private PhotoViewPagerManager() {
    }

    public static PhotoViewPagerFragment startView(@NonNull Activity activity, @Nullable ImageView view,
                                                   @NonNull List<? extends Info> infos, int position,
                                                   @Nullable Callback callback) {
        return startView(activity, infos, new PhotoViewOptions.Builder()
                .imageView(view).callback(callback).defaultPosition(position).build());
    }

    public static PhotoViewPagerFragment startView(@NonNull Activity activity, @Nullable ImageView view,
                                                   @NonNull List<? extends Info> infos, int position,
                                                   @Nullable Callback callback,
                                                   @Nullable Class<? extends IExternalView> externalView) {
        return startView(activity, view, infos, position, callback);
    }

    /**
     * The viewer is a fragment of the activity, which must be a FragmentActivity; it shows once the
     * fragment is attached, and removes itself when the viewer closes.
     */
    public static PhotoViewPagerFragment startView(@NonNull Activity activity, @NonNull List<? extends Info> infos,
                                                   @NonNull PhotoViewOptions options) {
        ImageView view = options.getImageView();
        int position = options.getDefaultPosition();
        if (view == null && options.getCallback() != null && position >= 0 && position < infos.size()) {
            view = options.getCallback().getPreviewView(previewUrl(infos.get(position)));
        }
        PhotoViewPagerFragment fragment = PhotoViewPagerFragment.newInstance(view, new ArrayList<>(infos), options);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, PhotoViewPagerFragment.TAG_PHOTO)
                .commitAllowingStateLoss();
        return fragment;
    }

    private static String previewUrl(Info info) {
        if (info instanceof PicInfo) {
            return ((PicInfo) info).previewUrl;
        }
        if (info instanceof VideoInfo) {
            return ((VideoInfo) info).thumb;
        }
        return null;
    }
}
