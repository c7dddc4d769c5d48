/*
 * Represents one attachment of a microblog post (image, audio, video or vote) as a Jackson-mapped
 * bean with short JSON keys. It also holds UI-only state, such as lock and cover flags, that
 * Jackson ignores. The URL getters turn the stored uri or videoThumbUri into sized download URLs
 * through WbCsUtils, then pass them through WeiboViewUtils.appendExtInfo; the no-argument
 * overloads pass true. The static factories split a MicroblogInfoExt's image ids or audio/video
 * ids into AttachInfo lists. They mark an entry as needing a secret cover by comparing it with the
 * decrypted MicroBlogCipher returned by getMicroBlogCipher.
 */
package com.nd.android.weiboui.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;
import com.nd.android.weibo.bean.microblog.MicroBlogCipher;
import com.nd.android.weibo.bean.microblog.MicroblogVisibility;
import com.nd.android.weiboui.utils.common.WbCsUtils;
import com.nd.android.weiboui.utils.common.JsonUtils2;
import com.nd.android.weiboui.utils.weibo.MicroblogCipherUtils;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AttachInfo extends MicroblogBaseType {

	private static final long serialVersionUID = 1L;

	/**
	 * Codes held in type; TYPE_ADD is negative, so it stays distinct from the media codes 0 to 3.
	 */
	public static final int TYPE_ADD = -1;
	public static final int	TYPE_IMAGE = 0;
	public static final int	TYPE_AUDIO = 1;
	public static final int	TYPE_VIDEO = 2;
	public static final int	TYPE_VOTE =3;

	/**
	 * Serialized under the key "tp"; until a constructor or Jackson sets it, it holds 0, which
	 * equals TYPE_IMAGE.
	 */
	@JsonProperty("tp")
	public int type;

    private int index;

    @JsonProperty
    private String uri;

    //判断是否已经解锁，true解锁，false未解锁
    @JsonIgnore
    private boolean unlock = true;

    @JsonProperty("ie")
    public String imageExt;

    @JsonProperty("wt")
    public int width;

    @JsonProperty("ht")
    public int height;

    @JsonProperty("sz")
    public long size;

    @JsonProperty("du")
    public int duration;

    @JsonProperty("vtu")
    public String videoThumbUri;

    /**
     * The static factories below set this to false on every entry they build.
     */
    @JsonIgnore
    private boolean secretVisible;

    @JsonIgnore
    private MicroblogVisibility microblogVisibility;

    //是否需要遮罩
    @JsonIgnore
    private boolean needSecretCover;

    @JsonIgnore
    private boolean isDeblocked;

    public AttachInfo() {
    }

    /**
     * 构造方法
     * @param type
     */
    public AttachInfo(int type){
        this.type = type;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AttachInfo(int type,String uri){
        this.type = type;
        this.uri = uri;
    }

    public AttachInfo(int type,String uri,int duration){
        this.type = type;
        this.uri = uri;
        this.duration = duration;
    }

    public AttachInfo(int type, String uri, String imageExt){
        this.type = type;
        this.uri = uri;
        this.imageExt = imageExt;
    }

	@JsonIgnore
	public String getVideoImageOriginal() {
		return getVideoImageOriginal(true);
	}

    @JsonIgnore
	public String getVideoImageOriginal(boolean isWebpExt) {
        return WeiboViewUtils.appendExtInfo((WbCsUtils.getDownloadUrlBySize(videoThumbUri, WbCsUtils.ImageSize.SIZE_320)), isWebpExt);
	}

    @JsonIgnore
	public String getVideoImageThumbUrl() {
		return getVideoImageThumbUrl(true);
	}

    @JsonIgnore
	public String getVideoImageThumbUrl(boolean isWebpExt) {
        return WeiboViewUtils.appendExtInfo(WbCsUtils.getDownloadUrlBySize(videoThumbUri, WbCsUtils.ImageSize.SIZE_320), isWebpExt);
	}

    @JsonIgnore
	public String getImageThumbUrl() {
		return getImageThumbUrl(true);
	}

    @JsonIgnore
	public String getImageThumbUrl(boolean isWebpExt) {
        // Thumbnail of the image uri at SIZE_320; the one-argument getImageThumbUrl passes true
        // for isWebpExt.
        return WeiboViewUtils.appendExtInfo(WbCsUtils.getDownloadUrlBySize(uri, WbCsUtils.ImageSize.SIZE_320), isWebpExt);
	}

    @JsonIgnore
    public String getImageThumbUrlWithJpg(){
        return getImageThumbUrlWithJpg(true);
    }

    @JsonIgnore
	public String getImageThumbUrlWithJpg(boolean isWebpExt){
		// Delegates unchanged to getImageThumbUrl, so both methods return the same URL for the
		// same flag.
		return getImageThumbUrl(isWebpExt);
	}

    @JsonIgnore
	public String getImageOriginal() {
		return getImageOriginal(true);
	}

    @JsonIgnore
	public String getImageOriginal(boolean isWebpExt) {
		String result;
		//gif图不缩放
		if(imageExt != null && imageExt.equalsIgnoreCase("gif")){
			result = WbCsUtils.getDownloadUrl(uri);
		}else{
			result =  WbCsUtils.getDownloadUrlBySize(uri, WbCsUtils.ImageSize.SIZE_960);
		}

        // Runs on both branches, so gif URLs also get the extension info.
        result = (WeiboViewUtils.appendExtInfo(result,isWebpExt));

		return result;
	}

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    @JsonIgnore
    private String mAudioOrVideoLocalStorageUri;

    /**
     * 获取录音音频/录像视频离线缓存存储路径
     *
     * @return 本地离线缓存文件路径
     */
    @JsonIgnore
    public String getAudioOrVideoLocalStorageUri() {
        return mAudioOrVideoLocalStorageUri;
    }

    /**
     * 设置录音音频/录像视频离线缓存存储路径
     *
     * @param audioOrVideoLocalStorageUri 本地离线缓存文件路径
     */
    @JsonIgnore
    public void setAudioOrVideoLocalStorageUri(String audioOrVideoLocalStorageUri) {
        mAudioOrVideoLocalStorageUri = audioOrVideoLocalStorageUri;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }

    public boolean isSecretVisible() {
        return secretVisible;
    }

    public void setSecretVisible(boolean secretVisible) {
        this.secretVisible = secretVisible;
    }

    public boolean isNeedSecretCover() {
        return needSecretCover;
    }

    public void setNeedSecretCover(boolean needSecretCover) {
        this.needSecretCover = needSecretCover;
    }

    public MicroblogVisibility getMicroblogVisibility() {
        return microblogVisibility;
    }

    public void setMicroblogVisibility(MicroblogVisibility microblogVisibility) {
        this.microblogVisibility = microblogVisibility;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isDeblocked() {
        return isDeblocked;
    }

    public void setDeblocked(boolean deblocked) {
        isDeblocked = deblocked;
    }

    @Override
    public java.lang.String toString() {
        return "needSecretCover值为：" + needSecretCover;
    }

    /**
     * 生成AttachInfo 实例的List集合
     * @return 生成AttchInfo List集合
     */
    public static List<AttachInfo> generateAttchInfoList(MicroblogInfoExt microblogInfo) {
        // Returns null rather than an empty list when the post has no image ids, so callers must
        // check for null. Each comma-separated id becomes one entry whose type stays 0
        // (TYPE_IMAGE).
        List<AttachInfo> list = new ArrayList<AttachInfo>();
        if(StringUtils.isEmpty(microblogInfo.getImage())) {
            list = null;
        }else{
            String[] imageArray = microblogInfo.getImage().split(",");
            for (int i = 0;i < imageArray.length;i++) {
                String image = imageArray[i];
                AttachInfo attachInfo = new AttachInfo();
                attachInfo.setUri(image);
                attachInfo.setSecretVisible(false);
                // Example: image "a,b" with a cipher image list of "a" flags only the entry for
                // "b" as needing a cover.
                if (AttachInfo.isFakeImage(microblogInfo,image)) {
                    attachInfo.setNeedSecretCover(true);
                }
                list.add(attachInfo);
            }
        }
        return list;
    }

    /**
     * 生成音、视频的AttchInfo List集合
     * @return AudioId，VideoId
     */
    public static List<AttachInfo>  generateAVattchInfoList(MicroblogInfoExt microblogInfo) {
        // Unlike generateAttchInfoList, this always returns a list, which may be empty; an audio
        // entry, when present, comes before the video entry.
        List<AttachInfo> list = new ArrayList<AttachInfo>();
        String audioId = microblogInfo.getAudioId();
        String videoId = microblogInfo.getVideoId();
        if (!StringUtils.isEmpty(audioId)) {
            AttachInfo audioAttachInfo = new AttachInfo();
            audioAttachInfo.setSecretVisible(false);
            audioAttachInfo.setUri(audioId);
            if (isAudioHidden(microblogInfo)){
                audioAttachInfo.setNeedSecretCover(true);
            }
            list.add(audioAttachInfo);
        }

        if (!StringUtils.isEmpty(videoId)){
            AttachInfo videoAttachInfo = new AttachInfo();
            videoAttachInfo.setSecretVisible(false);
            videoAttachInfo.setUri(videoId);
            if (isVideoHidden(microblogInfo)){
                videoAttachInfo.setNeedSecretCover(true);
            }
            list.add(videoAttachInfo);
        }
        return list;
    }

    /**
     * 获取 MicroblogCipher实例
     * @param microblogInfo
     */
    public static MicroBlogCipher getMicroBlogCipher (MicroblogInfoExt microblogInfo) {
        // Prefers the already decrypted cipher held by microblogInfo. Otherwise it decrypts the
        // content with MicroblogCipherUtils and parses the JSON into a MicroBlogCipher. It returns
        // null for a null post or empty cipher content.
        MicroBlogCipher microBlogCipher = null;
        if (microblogInfo!= null){
            String cipherContent = microblogInfo.getMicroBlogCipher();
            if (!utils.StringUtils.isEmpty(cipherContent)) {
                microBlogCipher = microblogInfo.getDecriptedCipher();
                if (microBlogCipher == null) {
                    microBlogCipher = JsonUtils2.fromJson(MicroblogCipherUtils.decryptContent(microblogInfo),MicroBlogCipher.class);
                }
            }
        }
        return microBlogCipher;

    }

    /**
     * 判断音频是否是隐藏的（非真实数据）
     * @param microblogInfo
     * @return
     */
    public static boolean isAudioHidden(MicroblogInfoExt microblogInfo){
        // True only when the category is non-null and lacks "audio" while the cipher holds a
        // non-empty audio id. Example: category "image" with a cipher audio id gives true; a null
        // category gives false.
        MicroBlogCipher microBlogCipher = getMicroBlogCipher(microblogInfo);
        return (microblogInfo.getCategory() != null && !microblogInfo.getCategory().contains("audio") && microBlogCipher != null && !utils.StringUtils.isEmpty(microBlogCipher.getAudioId()));
    }

    /**
     * 判断视频是否是隐藏的（非真实数据）
     * @param microblogInfo
     * @return
     */
    public static boolean isVideoHidden(MicroblogInfoExt microblogInfo){
        // Same rule as isAudioHidden, but it checks "video" in the category against the cipher's
        // vcr id.
        MicroBlogCipher microBlogCipher = getMicroBlogCipher(microblogInfo);
        return (microblogInfo.getCategory() != null && !microblogInfo.getCategory().contains("video") && microBlogCipher != null && !utils.StringUtils.isEmpty(microBlogCipher.getVcrId()));
    }

    /**
     * 判断图片是否是虚假数据
     * @param dentryid
     */
    public static boolean isFakeImage(MicroblogInfoExt microblogInfo, String dentryid) {
        // Returns false when the post has no cipher content, when no MicroBlogCipher can be
        // obtained, or when the cipher lists no images; only otherwise is dentryid looked up.
        boolean result = false;
        String cipherContent = microblogInfo.getMicroBlogCipher();
        if (cipherContent != null){
            MicroBlogCipher microBlogCipher = getMicroBlogCipher(microblogInfo);
            if (microBlogCipher != null && microBlogCipher.getImageList() != null) {
                String trueimageListStr = microBlogCipher.getImageList();
                List<String> trueImageList =  Arrays.asList(trueimageListStr.split(","));
                // The match is exact, so a list entry split from "a, b" is " b", and an id "b"
                // counts as absent and is flagged.
                if (!trueImageList.contains(dentryid)) {
                    result = true;
                }
            }
        }
        return result;
    }
}
