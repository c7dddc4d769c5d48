/*
 * Holds one album entry for the picker: id, optional path, cover media id, display name, file
 * count, and whether the cover is a video. The negative constants INDEX_ALL_MEDIAS and
 * INDEX_ALL_VIDEOS are ids for the entries that cover all images and all videos. Equality and
 * hashing use the id alone. Two entries with the same id therefore match in sets and lists even
 * when their names or counts differ, and the setters never change an entry's identity.
 */
package com.nd.android.sdp.common.photopicker.entity;

import android.support.annotation.Nullable;

import com.nd.sdp.imapp.fix.Hack;

public class PhotoDirectory {
    /**
     * 代表所有图片目录
     */
    public static final int INDEX_ALL_MEDIAS = -1;
    /**
     * 代表所有视频目录
     */
    public static final int INDEX_ALL_VIDEOS = -2;

    /**
     * 目录ID, INDEX_ALL_MEDIAS : 所有图片
     */
    private int id;
    /**
     * May be null, as annotated, and getDirPath returns it unchanged, so callers must check it
     * before use.
     */
    @Nullable
    private String dirPath;
    /**
     * 封面ID
     */
    private long coverId;
    /**
     * 目录名
     */
    private String name;
    /**
     * 文件数量
     */
    private int count;
    /**
     * 封面是否为视频
     */
    private boolean isCoverVideo = false;

    public PhotoDirectory(int id, @Nullable String dirPath, long coverId, String name, int count,
                          boolean isCoverVideo) {
        this.id = id;
        this.dirPath = dirPath;
        this.coverId = coverId;
        this.name = name;
        this.count = count;
        this.isCoverVideo = isCoverVideo;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getCoverId() {
        return coverId;
    }

    public void setCoverId(long coverId) {
        this.coverId = coverId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    /**
     * Only id is compared. For example, PhotoDirectory(5, "/a", 1, "A", 3, false) equals
     * PhotoDirectory(5, null, 9, "B", 0, true).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PhotoDirectory that = (PhotoDirectory) o;

        return id == that.id;

    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public boolean isCoverVideo() {
        return isCoverVideo;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setCoverVideo(boolean coverVideo) {
        isCoverVideo = coverVideo;
    }
}
