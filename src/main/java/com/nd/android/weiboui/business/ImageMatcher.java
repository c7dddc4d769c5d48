/*
 * Finds the first image whose entry in a microblog's comma-separated image list equals the entry
 * at the same position in its cipher's image list, served through a single eagerly created
 * instance. Returns null when either list is empty or no position matches.
 */
package com.nd.android.weiboui.business;

import com.nd.android.weibo.bean.microblog.MicroBlogCipher;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;

import utils.StringUtils;

public class ImageMatcher {
    private static ImageMatcher instance = new ImageMatcher();

    public static ImageMatcher getInstance() {
        return instance;
    }

    private ImageMatcher() {

    }

    /**
     * 根据微博对应的cipher信息，取出第一张与之相同的图片
     */
    public String getMatchingImage(MicroblogInfoExt microBlogDisp) {
        String matchingImage = null;
        MicroBlogCipher cipher = AttachInfo.getMicroBlogCipher(microBlogDisp);
        if (StringUtils.isEmpty(microBlogDisp.getImage()) || StringUtils.isEmpty(cipher.getImageList())) {
            return matchingImage;
        }
        String[] fakeimageArray = microBlogDisp.getImage().split(",");
        String[] trueimageArray = cipher.getImageList().split(",");
        // Positions are compared pairwise, up to the length of the shorter of the two lists.
        for (int i = 0; i < fakeimageArray.length && i < trueimageArray.length; i++) {
            // E.g. images "a,b,c" against cipher "x,b" compare a with x, then b with b, and return
            // "b"; "c" is never checked.
            if (fakeimageArray[i].equals(trueimageArray[i])) {
                matchingImage = fakeimageArray[i];
                break;
            }

        }
        return matchingImage;
    }
}
