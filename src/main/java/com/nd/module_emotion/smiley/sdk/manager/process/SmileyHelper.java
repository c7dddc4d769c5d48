package com.nd.module_emotion.smiley.sdk.manager.process;

import android.text.TextUtils;

import com.nd.module_emotion.smiley.sdk.manager.bean.EmotionImgs;
import com.nd.module_emotion.smiley.sdk.manager.bean.EmotionLanguage;
import com.nd.module_emotion.smiley.sdk.manager.bean.EmotionPackage;
import com.nd.module_emotion.smiley.sdk.manager.bean.smiley.Smiley;
import com.nd.module_emotion.smiley.sdk.manager.http.EmotionMallHostConfig;
import com.nd.module_emotion.smiley.sdk.manager.http.constants.EmotionRequestHost;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Smiley帮助类
 */
public final class SmileyHelper implements EmotionRequestHost {

    /**
     * Subfolder names under the package path: RES holds the full-size images and THUMBNAIL_RES the
     * thumbnails. Both path builders and getSmileyResourcePath use them, so renaming one changes
     * every path this class produces.
     */
    private static final String RES           = "res";
    private static final String THUMBNAIL_RES = "thumbnail_res";

    private SmileyHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取Smiley，若没相应的Smiley，返回null
     */
    public static Smiley findSmiley(EmotionPackage emotionPkg, String smileyId) {
        // Stays null when the package is null, the id is empty, the smiley list is null or empty,
        // or nothing matches, so callers must handle null.
        Smiley smiley = null;
        if (emotionPkg != null && !TextUtils.isEmpty(smileyId)) {
            List<Smiley> smileyList = emotionPkg.getSmileys();
            if (smileyList == null || smileyList.isEmpty()) {
                return smiley;
            }

            for (Smiley smileyItem : smileyList) {
                // Skips null entries and entries without an id. The equals test is case-sensitive,
                // and the break makes the first match win when ids repeat.
                if (smileyItem != null && !TextUtils.isEmpty(smileyItem.getId()) && smileyItem.getId().equals(smileyId)) {
                    smiley = smileyItem;
                    break;
                }
            }
        }
        return smiley;
    }

    /**
     * 获取smiley资源原图的绝对路径
     *
     * @param emotionPkg EMOTION包
     * @param smileyId   smiley id
     * @return smiley资源原图的绝对路径
     */
    public static String getSmileyPath(EmotionPackage emotionPkg, String smileyId) {
        // Returns an empty string rather than null when the lookup fails, so callers test with
        // isEmpty.
        String smileyPath = "";
        if (emotionPkg == null || TextUtils.isEmpty(smileyId)) {
            return smileyPath;
        }

        final Smiley smiley = findSmiley(emotionPkg, smileyId);
        if (smiley != null && !TextUtils.isEmpty(smiley.getId())) {
            // The path is built without checking that the file exists. For example, package path
            // "/data/pkg", file name "s1" and smiley extension "png" give "/data/pkg/res/s1.png".
            // The dot is added here, so the extension is expected without one.
            smileyPath = emotionPkg.getPath() + File.separator + RES + File.separator + smiley.getFilename() + "." +
                    emotionPkg.getSmileyExt();
        }

        return smileyPath;
    }

    /**
     * 获取smiley资源缩略图的绝对路径
     *
     * @param emotionPkg EMOTION包
     * @param smileyId   smiley id
     * @return smiley资源缩略图的绝对路径
     */
    public static String getSmileyThumbnailPath(EmotionPackage emotionPkg, String smileyId) {
        String thumbnailPath = "";
        if (emotionPkg == null || TextUtils.isEmpty(smileyId)) {
            return thumbnailPath;
        }

        final Smiley smiley = findSmiley(emotionPkg, smileyId);
        if (smiley != null && !TextUtils.isEmpty(smiley.getId())) {
            // Mirrors getSmileyPath but uses the thumbnail name and the thumbnail extension. For
            // example, "/data/pkg", "s1_t" and "jpg" give "/data/pkg/thumbnail_res/s1_t.jpg".
            thumbnailPath = emotionPkg.getPath() + File.separator + THUMBNAIL_RES + File.separator + smiley.getThumbnail() +
                    "." + emotionPkg.getThumbExt();
        }

        return thumbnailPath;
    }

    /**
     * 获取smiley资源（原图及缩略图）的路径，本地文件存在时取本地路径，否则取网络路径
     *
     * @param emotionPkg EMOTION包
     * @param smileyId   smiley id
     * @return smiley资源（原图及缩略图）的路径，格式为：
     * <p>
     * {
     * "smiley": "原图路径",
     * "thumbnail": "缩略图路径"
     * }
     * </p>
     */
    public static String getSmileyResourcePath(EmotionPackage emotionPkg, String smileyId, String env) {
        // An empty string means the package or id is missing or the smiley was not found.
        // Otherwise the result always holds both keys.
        String resDetail = "";
        if (emotionPkg == null || TextUtils.isEmpty(smileyId)) {
            return resDetail;
        }

        final Smiley smiley = findSmiley(emotionPkg, smileyId);
        if (smiley == null || TextUtils.isEmpty(smiley.getId())) {
            return resDetail;
        }

        String smileyPath = emotionPkg.getPath() + File.separator + RES + File.separator + smiley.getFilename() + "." +
                emotionPkg.getSmileyExt();
        String thumbnailPath = emotionPkg.getPath() + File.separator + THUMBNAIL_RES + File.separator + smiley.getThumbnail()
                + "." + emotionPkg.getThumbExt();

        // The network URLs are the defaults, so "smiley" and "thumbnail" are always present. Each
        // key is then overridden on its own, which means the result can mix a local full image
        // with a network thumbnail.
        JSONObject result = getNetworkSmileyResourcePath(emotionPkg.getPkgId(), smileyId, env);

        if (isFileExists(smileyPath)) {
            try {
                result.put("smiley", "file://" + smileyPath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (isFileExists(thumbnailPath)) {
            try {
                result.put("thumbnail", "file://" + thumbnailPath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        resDetail = result.toString();

        return resDetail;
    }

    /**
     * 获取smiley资源（原图及缩略图）的网络路径
     *
     * @param emotionId Emotion包ID
     * @param smileyId  smiley id
     * @return smiley资源（原图及缩略图）的网络路径，格式为：
     * <p>
     * {
     * "smiley": "原图路径",
     * "thumbnail": "缩略图路径"
     * }
     * </p>
     */
    public static JSONObject getNetworkSmileyResourcePath(String emotionId, String smileyId, String env) {
        JSONObject result = new JSONObject();

        // Combines package id and smiley id into the code sent to the server. For example, package
        // "p1" and smiley "s1" give "[p1:s1]".
        String emotCode = "[" + emotionId + ":" + smileyId + "]";
        // only the path part gets the code substituted, the base url is left as is
        String url = EmotionMallHostConfig.INSTANCE().getBaseUrl()
                + "/emot?code=_codeId_&platform=ANDROID".replaceAll("_codeId_", emotCode);

        String smileyUrl = url;
        String thumbnailUrl = url + "&thumb=1";


        try {
            result.put("smiley", smileyUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            result.put("thumbnail", thumbnailUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获取Smiley包的描述信息<br>
     * 优先获取对应语言（或默认语言）的name、intro和label，若没有则取该Smiley包的值
     *
     * @param emotionPkg 表情包
     * @param language   语言
     * @return Smiley包的描述信息，格式为：
     * <p>
     * {
     * "name": "名称",
     * "intro": "简述"
     * "label": "标签"
     * }
     * </p>
     */
    public static String getEmotionDescribe(EmotionPackage emotionPkg, String language) {
        // An empty string is returned only for a null package; otherwise a JSON object string is
        // always produced.
        String result = "";
        if (emotionPkg == null) {
            return result;
        }

        String name;
        String intro;
        String label;

        // The choice is made for all three fields together. If a language entry is found, its null
        // or empty fields are used as they are and are not filled from the package.
        EmotionLanguage emotionLanguage = getEmotionLanguage(emotionPkg, language);
        if (emotionLanguage != null) {
            name = emotionLanguage.getName();
            intro = emotionLanguage.getIntro();
            label = emotionLanguage.getLabel();
        } else {
            name = emotionPkg.getPkgName();
            intro = emotionPkg.getIntro();
            label = emotionPkg.getLabel();
        }

        JSONObject json = new JSONObject();

        try {
            // With org.json, putting a null value removes the key, so a missing name, intro or
            // label leaves that key out of the output instead of writing null.
            json.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put("intro", intro);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put("label", label);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        result = json.toString();

        return result;
    }

    /**
     * 获取Smiley包的图片资源的绝对路径
     *
     * @param emotionPkg 表情包
     * @return Smiley包的图片资源的绝对路径，格式为：
     * <p>
     * {
     * "normal_img": "一般图",
     * "selected_img": "选中后的图"
     * "banner": "banner图",
     * "cover": "封面图"
     * }
     * </p>
     */
    public static String getEmotionImageResourcePath(EmotionPackage emotionPkg) {
        // Each of the four keys defaults to an empty string, so all of them are always present
        // even when the package has no image info or a field is empty.
        String result = "";
        if (emotionPkg == null) {
            return result;
        }

        String normal_img = "";
        String selected_img = "";
        String banner = "";
        String cover = "";

        EmotionImgs emotionImgs = emotionPkg.getImgs();
        if (emotionImgs != null) {
            String path = emotionPkg.getPath();

            if (!TextUtils.isEmpty(emotionImgs.getNormalImg())) {
                // Each image is taken as a file name relative to the package path, for example
                // "/data/pkg" and "cover.png" give "/data/pkg/cover.png". Existence is not
                // checked.
                normal_img = path + File.separator + emotionImgs.getNormalImg();
            }
            if (!TextUtils.isEmpty(emotionImgs.getSelectedImg())) {
                selected_img = path + File.separator + emotionImgs.getSelectedImg();
            }
            if (!TextUtils.isEmpty(emotionImgs.getBanner())) {
                banner = path + File.separator + emotionImgs.getBanner();
            }
            if (!TextUtils.isEmpty(emotionImgs.getCover())) {
                cover = path + File.separator + emotionImgs.getCover();
            }
        }

        JSONObject json = new JSONObject();
        try {
            json.put("normal_img", normal_img);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("selected_img", selected_img);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("banner", banner);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("cover", cover);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        result = json.toString();

        return result;
    }

    /**
     * 获取EmotionLanguage，若没相应的EmotionLanguage，返回默认语言（def），都没有则返回null
     *
     * @param emotionPkg 表情包
     * @param language   语言
     * @return EmotionLanguage
     */
    public static EmotionLanguage getEmotionLanguage(EmotionPackage emotionPkg, String language) {
        // Returns null when there are no language entries, and getEmotionDescribe then falls back
        // to the package's own fields.
        if (emotionPkg == null || emotionPkg.getLanguages() == null || emotionPkg.getLanguages().isEmpty()) {
            return null;
        }

        EmotionLanguage emotionLanguage = null;
        EmotionLanguage defLanguage = null;

        // A single pass remembers the "def" entry and stops at the first entry whose code matches
        // the request, ignoring case. Entries without a code are skipped. For example, with [def,
        // en, zh], "ZH" returns zh, and "fr" returns def.
        for (EmotionLanguage candidate : emotionPkg.getLanguages()) {
            if (TextUtils.isEmpty(candidate.getLanguage())) {
                continue;
            }

            if (candidate.getLanguage().equalsIgnoreCase("def")) {
                defLanguage = candidate;
            }

            // equalsIgnoreCase with a null language is false, so a null request falls through to
            // the default entry. Asking for "def" matches the default entry itself.
            if (candidate.getLanguage().equalsIgnoreCase(language)) {
                emotionLanguage = candidate;
                break;
            }
        }

        // Falls back to the "def" entry seen before the loop ended. If neither a match nor "def"
        // exists, null is returned.
        if (emotionLanguage == null) {
            emotionLanguage = defLanguage;
        }

        return emotionLanguage;
    }

    /**
     * 判断文件绝对路径对应的文件是否存在
     *
     * @param filePath 文件绝对路径
     * @return true：存在，false：不存在
     */
    private static boolean isFileExists(String filePath) {
        // An empty path counts as missing, so no File is built for it.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        final File file = new File(filePath);
        return file.exists();
    }
}
