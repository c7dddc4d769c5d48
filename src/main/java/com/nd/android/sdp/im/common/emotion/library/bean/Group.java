package com.nd.android.sdp.im.common.emotion.library.bean;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

import java.util.HashMap;
import java.util.Map;

/**
 * A group of emotions, as the emotion panel shows it on one tab. Its type is one bit of the
 * panel's type mask: {@link #TYPE_SYSTEM} and {@link #TYPE_EMOJI} are typed into the text,
 * {@link #TYPE_PICTURE} groups are sent as pictures on their own.
 */
public abstract class Group {

    public static final int TYPE_SYSTEM = 2;
    public static final int TYPE_EMOJI = 4;
    public static final int TYPE_PICTURE = 8;

    private final IFileStragedy mFileStragedy;
    private String mId;
    private String mGroupName;
    private String mNormalImg;
    private String mSelectedImg;
    private int mType;
    private String mExt;
    private String mThumbExt;
    private String mDirName;
    private int mOrder;
    private final Map<String, Emotion> mEmotions = new HashMap<String, Emotion>();
    private Emotion[] mEmotionArrays = new Emotion[0];

    protected Group(IFileStragedy fileStragedy) {
        mFileStragedy = fileStragedy;
    }

    public IFileStragedy getFileStragedy() {
        return mFileStragedy;
    }

    /** Whether a picked emotion goes into the text as its code (else it is sent as a picture). */
    public boolean isTextEmotion() {
        return mType != TYPE_PICTURE;
    }

    public void addEmotion(String id, Emotion emotion) {
        mEmotions.put(id, emotion);
    }

    public Emotion getEmotion(String id) {
        return mEmotions.get(id);
    }

    public Emotion[] getEmotionArrays() {
        return mEmotionArrays;
    }

    public void setEmotionArrays(Emotion[] emotionArrays) {
        mEmotionArrays = emotionArrays;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String groupName) {
        mGroupName = groupName;
    }

    public String getNormalImg() {
        return mNormalImg;
    }

    public void setNormalImg(String normalImg) {
        mNormalImg = normalImg;
    }

    public String getSelectedImg() {
        return mSelectedImg;
    }

    public void setSelectedImg(String selectedImg) {
        mSelectedImg = selectedImg;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getExt() {
        return mExt;
    }

    public void setExt(String ext) {
        mExt = ext;
    }

    public String getThumbExt() {
        return mThumbExt;
    }

    public void setThumbExt(String thumbExt) {
        mThumbExt = thumbExt;
    }

    public String getDirName() {
        return mDirName;
    }

    public void setDirName(String dirName) {
        mDirName = dirName;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        mOrder = order;
    }
}
