package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogImage;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.utils.weibo.WeiboLayoutUtils;
import com.nd.weibo.WeiboConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * How a microblog's attachments are laid out: the privileged picture layout it names (its
 * addition's "layout_id", or a draft's), its pictures and its audio and video, and the size a
 * picture shows at.
 */
public final class AttachLayoutUtils {

    private AttachLayoutUtils() {
    }

    /** The privileged picture layout of the microblog, "" when it has none. */
    public static String getLayoutId(MicroblogInfoExt microblog, boolean isLocal) {
        if (isLocal) {
            PostParam postParam = microblog.getPostParam();
            return postParam == null || postParam.getLayoutId() == null ? "" : postParam.getLayoutId();
        }
        String addition = microblog.getAddition();
        if (TextUtils.isEmpty(addition)) {
            return "";
        }
        try {
            return new JSONObject(addition).optString("layout_id");
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Fills the lists with the microblog's pictures and with its audio and video: a draft's
     * local files, else those the server holds.
     */
    public static void fillAttachInfos(MicroblogInfoExt microblog, boolean isLocal, List<AttachInfo> pictures,
                                       List<AttachInfo> audioAndVideo) {
        pictures.clear();
        audioAndVideo.clear();
        if (isLocal) {
            PostParam postParam = microblog.getPostParam();
            if (postParam == null) {
                return;
            }
            if (postParam.getLocalImgPathList() != null) {
                pictures.addAll(postParam.getLocalImgPathList());
            }
            if (postParam.getAudioInfo() != null) {
                audioAndVideo.add(postParam.getAudioInfo());
            }
            if (postParam.getVideoInfo() != null) {
                audioAndVideo.add(postParam.getVideoInfo());
            }
            return;
        }
        List<MicroblogImage> images = microblog.getMicroblogImages();
        if (images != null && !images.isEmpty()) {
            for (MicroblogImage image : images) {
                AttachInfo picture = new AttachInfo(AttachInfo.TYPE_IMAGE, image.getId(), image.getImageExt());
                picture.width = image.getImageWidth();
                picture.height = image.getImageHeight();
                pictures.add(picture);
            }
        } else if (!TextUtils.isEmpty(microblog.getImage())) {
            for (String id : microblog.getImage().split(",")) {
                pictures.add(new AttachInfo(AttachInfo.TYPE_IMAGE, id));
            }
        }
        for (int i = 0; i < pictures.size(); i++) {
            pictures.get(i).setIndex(i);
        }
        if (!TextUtils.isEmpty(microblog.getAudioId())) {
            audioAndVideo.add(new AttachInfo(AttachInfo.TYPE_AUDIO, microblog.getAudioId()));
        }
        if (!TextUtils.isEmpty(microblog.getVideoId())) {
            audioAndVideo.add(new AttachInfo(AttachInfo.TYPE_VIDEO, microblog.getVideoId()));
        }
    }

    /**
     * {width, height} of a lone picture: its own proportions within the content width (half of it
     * in a list, all of it in a detail), square when its size is not known.
     */
    public static int[] getAttachSize(AttachInfo attachInfo, boolean isDetail) {
        Context context = WeiboConfig.appContext;
        int maxWidth = WeiboLayoutUtils.getContentWidth(context) / (isDetail ? 1 : 2);
        if (attachInfo.width <= 0 || attachInfo.height <= 0) {
            return new int[]{maxWidth, maxWidth};
        }
        int width = Math.min(maxWidth, attachInfo.width);
        return new int[]{width, width * attachInfo.height / attachInfo.width};
    }
}
