/*
 * Holds a serializable VR resource: its id, title, source file name and a list of address strings.
 * The four-argument constructor fills every field directly. The no-argument one leaves them all
 * null for the setters to fill later.
 */
package com.nd.hy.android.lesson.core.model.resource;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class VRResource implements Serializable {
    /**
     * VRID
     */
    String mVRId;
    /**
     * 标题
     */
    String mTitle;
    /**
     * 档案名
     */
    String mSourceFileName;
    /**
     * 资源所在地址
     */
    List<String> mUrls;

    public VRResource(String VRId, String title, String sourceFileName, List<String> urls) {
        mVRId = VRId;
        mTitle = title;
        mSourceFileName = sourceFileName;
        mUrls = urls;
    }

    public VRResource() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getVRId() {
        return mVRId;
    }

    public void setVRId(String VRId) {
        mVRId = VRId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSourceFileName() {
        return mSourceFileName;
    }

    public void setSourceFileName(String sourceFileName) {
        mSourceFileName = sourceFileName;
    }

    /**
     * Returns the stored list itself. It is null when the object was built with the no-argument
     * constructor and never given a list.
     */
    public List<String> getUrls() {
        return mUrls;
    }

    public void setUrls(List<String> urls) {
        mUrls = urls;
    }
}
