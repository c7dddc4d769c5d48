/*
 * Holds one serializable file entry of a document or image group: a type string, a path, a list of
 * image names and a size. Setters keep it mutable, and the list is stored by reference, so anyone
 * sharing that list sees later changes.
 */
package com.nd.hy.android.lesson.core.model.resource;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class DocumentFileItem implements Serializable {
    /**
     * 文档/图片组文件项类型
     */
    public static final String TYPE_IMAGEGROUP = "imagegroup";
    /**
     * These are the values meant for mType, but the constructor and setType accept any string, so
     * nothing here limits mType to these four.
     */
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_PDF = "pdf";
    public static final String TYPE_THREESCREEN = "threescreen";
    /**
     * 类型
     */
    String mType;
    /**
     * 文档/图片组文件项路径
     */
    String mFilePath;
    /**
     * 图片名称列表
     */
    List<String> mFileNames;
    /**
     * 文档/图片组文件项文件尺寸
     */
    long mFileSize;

    public DocumentFileItem(String type, String filePath, List<String> fileNames, long fileSize) {
        mType = type;
        mFilePath = filePath;
        mFileNames = fileNames;
        mFileSize = fileSize;
    }

    /**
     * Every field keeps its default here, so getFileNames and getFilePath return null and
     * getFileSize returns 0 until their setters run.
     */
    public DocumentFileItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long fileSize) {
        mFileSize = fileSize;
    }

    public List<String> getFileNames() {
        return mFileNames;
    }

    public void setFileNames(List<String> fileNames) {
        mFileNames = fileNames;
    }
}
