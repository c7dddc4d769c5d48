package com.nd.android.sdp.im.common.emotion.library.bean;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One emotion of a group. In a text it stands as its code, {@code [groupId:id]}; its picture is
 * the file {@code groupDirName/fileName.ext} of its group's file strategy, and its name is kept
 * per language ("en", "zh_CN", "zh_TW", "in").
 */
public class Emotion {

    private final IFileStragedy mFileStragedy;
    private String mId;
    private String mFileName;
    private String mGroupID;
    private String mGroupDirName;
    private String mExt;
    private String mThumbExt;
    private int mGroupType;
    private final Map<String, String> mLangTexts = new HashMap<String, String>();

    protected Emotion(IFileStragedy fileStragedy) {
        mFileStragedy = fileStragedy;
    }

    /** An emotion read through the given strategy, for a group of the given class. */
    public static Emotion create(IFileStragedy fileStragedy, Class<? extends Group> groupClass) {
        return new Emotion(fileStragedy);
    }

    /** The code that stands for the emotion in a text, e.g. "[sys:1001]". */
    public String getCode() {
        return "[" + mGroupID + ":" + mId + "]";
    }

    /** The emotion's name in the given locale ("zh_CN", "zh_TW", else the language), else English. */
    public String getLangText(Locale locale) {
        String text = mLangTexts.get(locale.getLanguage() + "_" + locale.getCountry());
        if (text == null) {
            text = mLangTexts.get(locale.getLanguage());
        }
        if (text == null && "zh".equals(locale.getLanguage())) {
            text = mLangTexts.get("zh_CN");
        }
        return text != null ? text : mLangTexts.get("en");
    }

    public void putLangText(String lang, String text) {
        mLangTexts.put(lang, text);
    }

    public String getUri() {
        return mFileStragedy.getUri(mGroupDirName, mFileName, mExt);
    }

    public IFileStragedy getFileStragedy() {
        return mFileStragedy;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public String getGroupID() {
        return mGroupID;
    }

    public void setGroupID(String groupID) {
        mGroupID = groupID;
    }

    public String getGroupDirName() {
        return mGroupDirName;
    }

    public void setGroupDirName(String groupDirName) {
        mGroupDirName = groupDirName;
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

    public int getGroupType() {
        return mGroupType;
    }

    public void setGroupType(int groupType) {
        mGroupType = groupType;
    }
}
